package backend;

/**
 * One area's routes (backend/routes/*Routes.java). Backend.ROUTES lists them; each registers
 * its handlers into the router and keeps its data in State.
 */
public interface Routes {
    void register(Router router, State state);
}
