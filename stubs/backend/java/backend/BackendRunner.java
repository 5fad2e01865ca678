package backend;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * RobolectricTestRunner that starts the backend stand-in (state fresh for each test) and sets its
 * JVM settings before each test's Application is created (the app's network clients read them
 * when first built), and starts each test as a new app process (FreshProcess: the statics of the
 * app and its stand-ins set back).
 * Use @RunWith(BackendRunner.class); inside the test, Backend.state() is the stand-in's State.
 */
public class BackendRunner extends RobolectricTestRunner {

    public BackendRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // Backend as loaded inside the test's sandbox, so the test sees the same State.
        sandbox.bootstrappedClass(Backend.class).getMethod("startFresh").invoke(null);
        // Each test is a new app process: no statics left by the test before.
        Method reset = sandbox.bootstrappedClass(FreshProcess.class).getDeclaredMethod("reset");
        reset.setAccessible(true);
        reset.invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
