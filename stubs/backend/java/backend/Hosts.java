package backend;

/**
 * The hosts the app calls (grep "https://" in src/main/java), as route host patterns, and the
 * names the stand-in's certificate covers.
 */
public final class Hosts {
    private Hosts() {
    }

    /** Absolute ApiService URLs; the bare host routes by the cmd header. */
    public static final String API = "api.rental.example";
    /** Retrofit's base URL (BuildConfig.URL): the relative ApiService paths ("/startup" ...). */
    public static final String BASE = "api.sample-app.example";
    public static final String PORTAL = "portal.rental.example";
    /** Static version files (ApiService.checkVersion, Constant.CHECK_VERSION, BuildConfig.UPDATE_URL). */
    public static final String RCLOUD = "rcloud.rental.example,rcloud.sample-app.example";
    public static final String STORE_API = "store-api.rental.example";
    public static final String STORE_CMS = "store-cms.rental.example";
    public static final String OMS = "oms-data.rental.example";
    public static final String PAY = "pay.rental.example";
    /** Images the stand-in's data names (ads, cars ...), served from data/images/. */
    public static final String IMG = "img.rental.example";
    public static final String GOOGLE_MAPS = "maps.googleapis.com";

    /** The app's API servers: they check the session token (not the static files or images). */
    public static final String SESSIONS = API + "," + BASE + "," + PORTAL + "," + PAY + ","
            + STORE_API + "," + STORE_CMS + "," + OMS;

    /** Subject alternative names of the one certificate: every host above and the H5 hosts. */
    static final String[] CERTIFICATE_NAMES = {
            "*.rental.example", "rental.example",
            "*.sample-app.example", "sample-app.example",
            "*.sample-rental.example",
            "*.carrental.example",
            "*.app.example",
            "*.rentalapp.example",
            "profit.example", "*.profit.example",
            "maps.googleapis.com",
            // wildcards cover these; named too for clients that match names only
            "api.rental.example", "portal.rental.example", "rcloud.rental.example",
            "store-api.rental.example", "store-cms.rental.example", "oms-data.rental.example",
            "pay.rental.example", "img.rental.example", "h5.rental.example", "m.rental.example",
            "wg.rental.example", "api.sample-app.example", "m.sample-app.example",
            "store-api.sample-app.example", "store-cms.sample-app.example",
            "oms-data.sample-app.example", "pay.sample-app.example", "rcloud.sample-app.example",
            "portal.sample-app.example", "h5.sample-rental.example", "h5.carrental.example",
            "h5.app.example", "www.rentalapp.example",
    };
}
