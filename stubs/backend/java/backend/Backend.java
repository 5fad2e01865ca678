package backend;

import backend.routes.HomeRoutes;
import backend.routes.StatisticsRoutes;
import backend.routes.SystemRoutes;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Stand-in for the app's own servers and Google's map REST endpoints: one in-process HTTPS
 * tunnel proxy on 127.0.0.1 (random port) whose certificate covers every host the app calls,
 * and a plain-HTTP proxy port beside it, both answering from the same Router and State.
 * The app reaches it through JVM settings only (https/http proxy, trust store); no URL changes.
 *
 * Use: Backend.startOnce() before the Application starts (BackendRunner does it for each test,
 * or call it in a @BeforeClass); Backend.state() for what the servers hold.
 */
public final class Backend {

    /** Route classes, one per area; later work appends its own. */
    static Routes[] routes() {
        return new Routes[]{
                new SystemRoutes(),
                new HomeRoutes(),
                new StatisticsRoutes(),
                new backend.routes.MyOrderRoutes(), new backend.routes.CarRoomRoutes(), new backend.routes.LongRentRoutes(),
                new backend.routes.SearchRoutes(),
                new backend.routes.MarketRoutes(),
                new backend.routes.GoogleMapsRoutes(),
                new backend.routes.AccountRoutes(),
                new backend.routes.OrderPlaceRoutes(), new backend.routes.PayRoutes(),
        };
    }

    private static final String TLS_DIR_PROPERTY = "backend.tls.dir";
    private static final char[] STORE_PASSWORD = "backend".toCharArray();
    /** Kept so the level set below is not lost when the logger is collected. */
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    private static Backend running;

    public final State state = new State();
    public final Router router = new Router(state);
    private final MockWebServer httpsServer = new MockWebServer();
    private final MockWebServer httpServer = new MockWebServer();
    private Path trustStore;

    private Backend() {
    }

    /**
     * Starts the stand-in the first time (per Robolectric sandbox) and points the JVM settings
     * at it every time, so a test run that mixes sandboxes still reaches its own stand-in.
     */
    public static synchronized Backend startOnce() {
        if (running == null) {
            Backend b = new Backend();
            try {
                b.start();
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
            running = b;
        }
        running.applySettings();
        return running;
    }

    /** startOnce() with a fresh State: what BackendRunner does before each test. */
    public static Backend startFresh() {
        Backend b = startOnce();
        b.state.awaitQuiet(250, 1_500);
        b.state.reset();
        return b;
    }

    /** The State of the running stand-in (started if needed). */
    public static State state() {
        return startOnce().state;
    }

    private void start() throws Exception {
        SERVER_LOG.setLevel(Level.WARNING);
        for (Routes r : routes()) {
            r.register(router, state);
        }
        HeldCertificate certificate = certificate();
        HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder()
                .heldCertificate(certificate)
                .build();
        httpsServer.useHttps(new ServerSocketFactory(serverCertificates), true);
        httpsServer.setDispatcher(router.dispatcher(true));
        httpsServer.start(InetAddress.getByName("127.0.0.1"), 0);
        httpServer.setDispatcher(router.dispatcher(false));
        httpServer.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    /** Proxy and trust-store properties; what the app's OkHttp and HttpURLConnection read. */
    public void applySettings() {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(httpsServer.getPort()));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(httpServer.getPort()));
        System.setProperty("javax.net.ssl.trustStore", trustStore.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(STORE_PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    public int httpsPort() {
        return httpsServer.getPort();
    }

    public int httpPort() {
        return httpServer.getPort();
    }

    /**
     * One certificate per JVM: made by the first stand-in and kept in a temporary directory
     * named by a system property, so stand-ins in other Robolectric sandboxes (other class
     * loaders) serve the same certificate and the trust store never changes under the app.
     */
    private HeldCertificate certificate() throws Exception {
        synchronized (System.getProperties()) {
            String dir = System.getProperty(TLS_DIR_PROPERTY);
            if (dir != null && Files.exists(Paths.get(dir, "key.pk8"))) {
                Path d = Paths.get(dir);
                X509Certificate cert;
                try (InputStream in = Files.newInputStream(d.resolve("cert.der"))) {
                    cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
                }
                PrivateKey key = KeyFactory.getInstance(cert.getPublicKey().getAlgorithm())
                        .generatePrivate(new PKCS8EncodedKeySpec(Files.readAllBytes(d.resolve("key.pk8"))));
                trustStore = d.resolve("trust.p12");
                return new HeldCertificate(new KeyPair(cert.getPublicKey(), key), cert);
            }
            HeldCertificate.Builder builder = new HeldCertificate.Builder()
                    .commonName("backend stand-in")
                    .duration(2, TimeUnit.DAYS);
            for (String name : Hosts.CERTIFICATE_NAMES) {
                builder.addSubjectAlternativeName(name);
            }
            HeldCertificate held = builder.build();
            Path d = Files.createTempDirectory("backend-tls");
            d.toFile().deleteOnExit();
            Files.write(d.resolve("cert.der"), held.certificate().getEncoded());
            Files.write(d.resolve("key.pk8"), held.keyPair().getPrivate().getEncoded());
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, STORE_PASSWORD);
            store.setCertificateEntry("backend", held.certificate());
            trustStore = d.resolve("trust.p12");
            try (OutputStream out = new FileOutputStream(trustStore.toFile())) {
                store.store(out, STORE_PASSWORD);
            }
            for (String f : new String[]{"cert.der", "key.pk8", "trust.p12"}) {
                d.resolve(f).toFile().deleteOnExit();
            }
            System.setProperty(TLS_DIR_PROPERTY, d.toString());
            return held;
        }
    }

    /**
     * The server's TLS sockets, made from an SSLContext created at the first connection: the
     * stand-in starts before Robolectric installs its security provider (Conscrypt) for the test,
     * and a context made earlier would come from a provider that no longer works after that.
     */
    private static final class ServerSocketFactory extends SSLSocketFactory {
        private final HandshakeCertificates certificates;
        private SSLSocketFactory delegate;

        ServerSocketFactory(HandshakeCertificates certificates) {
            this.certificates = certificates;
        }

        private synchronized SSLSocketFactory delegate() throws IOException {
            if (delegate == null) {
                try {
                    SSLContext context = SSLContext.getInstance("TLS");
                    context.init(new KeyManager[]{certificates.keyManager()},
                            new TrustManager[]{certificates.trustManager()}, null);
                    delegate = context.getSocketFactory();
                } catch (GeneralSecurityException e) {
                    throw new IOException(e);
                }
            }
            return delegate;
        }

        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            return delegate().createSocket(s, host, port, autoClose);
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return delegate().createSocket(host, port);
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return delegate().createSocket(host, port, localHost, localPort);
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return delegate().createSocket(host, port);
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return delegate().createSocket(address, port, localAddress, localPort);
        }

        @Override
        public String[] getDefaultCipherSuites() {
            try {
                return delegate().getDefaultCipherSuites();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public String[] getSupportedCipherSuites() {
            try {
                return delegate().getSupportedCipherSuites();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Stops this sandbox's stand-in (a later startOnce() starts a new one). */
    public static synchronized void stop() throws IOException {
        if (running != null) {
            running.httpsServer.shutdown();
            running.httpServer.shutdown();
            running = null;
        }
    }
}
