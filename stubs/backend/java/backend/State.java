package backend;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory state of the backend stand-in: everything the servers would keep in their databases
 * during one run. Route classes read and change it; tests read it (for example the SMS code sent
 * to a phone, or the statistics events the app reported). One instance per started stand-in.
 */
public final class State {

    /** Every request the stand-in answered (headers and body included), oldest first. */
    public final List<Call> requests = Collections.synchronizedList(new ArrayList<>());

    /**
     * Sessions: token -> userId, made at login. A request to the app's servers that carries a
     * token not in here is answered with code 432 (session expired).
     */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();

    /** Statistics events (show/click tracking URLs) the app reported with cmd 1010002. */
    public final List<StatEvent> statistics = Collections.synchronizedList(new ArrayList<>());

    /**
     * Difference between the server clock and this machine's clock, in ms (0: same clock).
     * A test may move the server clock to check the app's clock-skew warning.
     */
    public volatile long clockOffsetMillis;

    /** Published app releases (data/versions.json at start), as the version file lists them. */
    public volatile JsonArray versions;

    /** When the last request came (this machine's clock, ms; 0: none yet). */
    volatile long lastRequestMillis;

    /** What the area stores run on reset() to forget their own data (see onReset). */
    private final List<Runnable> resetHooks = new ArrayList<>();

    /** The server's current time in epoch ms. */
    public long now() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    /** The requests whose "METHOD host path [cmd:x]" text starts with the given one. */
    public List<Call> requests(String prefix) {
        List<Call> out = new ArrayList<>();
        synchronized (requests) {
            for (Call c : requests) {
                if (c.toString().startsWith(prefix)) {
                    out.add(c);
                }
            }
        }
        return out;
    }

    /** Statistics events whose path is /statistics/&lt;kind&gt; ("show", "click"). */
    public List<StatEvent> statistics(String kind) {
        List<StatEvent> out = new ArrayList<>();
        synchronized (statistics) {
            for (StatEvent e : statistics) {
                if (e.kind.equals(kind)) {
                    out.add(e);
                }
            }
        }
        return out;
    }

    /**
     * Waits until no request has come for quietMillis (at most maxMillis): the app of the test
     * before may still have calls on the way (its network threads outlive it), and they must
     * reach the servers before reset(), not count for the next test.
     */
    void awaitQuiet(long quietMillis, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (lastRequestMillis != 0 && System.currentTimeMillis() - lastRequestMillis < quietMillis
                && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Back to the state of a fresh server (BackendRunner does it before each test). */
    public synchronized void reset() {
        requests.clear();
        tokens.clear();
        statistics.clear();
        clockOffsetMillis = 0;
        versions = Data.json("versions.json").getAsJsonArray();
        for (Runnable hook : new ArrayList<>(resetHooks)) {
            hook.run();
        }
    }

    /**
     * Has reset() also run the given action: an area store (orders, accounts, likes ...) keeps
     * its own data and forgets it with it when the servers start fresh.
     */
    public synchronized void onReset(Runnable hook) {
        resetHooks.add(hook);
    }

    /** One reported tracking event. */
    public static final class StatEvent {
        public final String url;
        public final String kind;
        public final Map<String, String> params;
        public final long time;

        StatEvent(String url, String kind, Map<String, String> params, long time) {
            this.url = url;
            this.kind = kind;
            this.params = Collections.unmodifiableMap(new LinkedHashMap<>(params));
            this.time = time;
        }

        @Override
        public String toString() {
            return kind + " " + url;
        }
    }

    /** Records a tracking event; used by StatisticsRoutes. */
    public StatEvent addStatistic(String url, String kind, Map<String, String> params) {
        StatEvent e = new StatEvent(url, kind, params, now());
        statistics.add(e);
        return e;
    }
}
