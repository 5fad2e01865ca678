package backend;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * Routes the app's requests to handlers by method, host, path and the cmd header.
 * <ul>
 * <li>host: one name ("api.rental.example"), a comma list, "*.rental.example" for every name
 * under that domain, or "*" for any host;</li>
 * <li>path: exact ("/sys/time"; "/" for the bare api host), or a prefix ending in "/*";</li>
 * <li>cmd: the cmd header's value, or null when the route takes any (or no) cmd.
 * cmd 1010002 is used twice (POST /command/check and GET tracking URLs), so a cmd never
 * routes on its own.</li>
 * </ul>
 * Of the routes that match, one naming a cmd wins over one that does not, an exact path over a
 * prefix, and then the one registered first. Also answers the CONNECT of the HTTPS tunnel.
 * A request to the app's API servers with a token no session holds gets code 432.
 */
public final class Router {

    /** A route handler; it may throw, which answers HTTP 500 with the exception text. */
    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] hosts;
        final String path;
        final String cmd;
        final Handler handler;

        Route(String method, String hosts, String path, String cmd, Handler handler) {
            this.method = method;
            this.hosts = hosts.split("\\s*,\\s*");
            this.path = path;
            this.cmd = cmd;
            this.handler = handler;
        }

        /** -1 if it does not match, else a score: higher is more specific. */
        int score(Call call) {
            if (!method.equals("*") && !method.equalsIgnoreCase(call.method)) {
                return -1;
            }
            if (!hostMatches(hosts, call.host)) {
                return -1;
            }
            int score = 0;
            if (path.endsWith("/*")) {
                String prefix = path.substring(0, path.length() - 1);
                if (!call.path.startsWith(prefix)) {
                    return -1;
                }
            } else if (path.equals(call.path)) {
                score += 1;
            } else {
                return -1;
            }
            if (cmd != null) {
                if (!cmd.equals(call.cmd())) {
                    return -1;
                }
                score += 2;
            }
            return score;
        }
    }

    static boolean hostMatches(String[] patterns, String host) {
        for (String h : patterns) {
            if (h.equals("*") || h.equalsIgnoreCase(host)
                    || (h.startsWith("*.") && host.toLowerCase().endsWith(h.substring(1).toLowerCase()))) {
                return true;
            }
        }
        return false;
    }

    private static final String[] SESSION_HOSTS = Hosts.SESSIONS.split(",");

    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final State state;

    Router(State state) {
        this.state = state;
    }

    public Router on(String method, String hosts, String path, String cmd, Handler handler) {
        routes.add(new Route(method, hosts, path, cmd, handler));
        return this;
    }

    public Router get(String hosts, String path, String cmd, Handler handler) {
        return on("GET", hosts, path, cmd, handler);
    }

    public Router post(String hosts, String path, String cmd, Handler handler) {
        return on("POST", hosts, path, cmd, handler);
    }

    /**
     * The MockWebServer dispatcher over these routes. https: the server is the HTTPS tunnel proxy,
     * which asks (peek) before reading each CONNECT whether TLS starts after it.
     */
    Dispatcher dispatcher(final boolean https) {
        return new Dispatcher() {
            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }

            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("CONNECT".equals(request.getMethod())) {
                    return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END).clearHeaders();
                }
                Call call = Call.of(request, https, state);
                state.requests.add(call);
                state.lastRequestMillis = System.currentTimeMillis();
                return answer(call).toResponse();
            }
        };
    }

    /** Finds the most specific route and runs it (after the session check). */
    private Reply answer(Call call) {
        Route best = null;
        int bestScore = -1;
        for (Route r : routes) {
            int s = r.score(call);
            if (s > bestScore) {
                best = r;
                bestScore = s;
            }
        }
        if (best == null) {
            System.err.println("[backend] no route for " + call + " (" + call.url + ")");
            return Reply.status(404, "no route for " + call);
        }
        // The app sends its stored token with every request; the servers refuse one they do not
        // know (expired, or from before a server restart), whatever the operation.
        String token = call.token();
        if (!token.isEmpty() && hostMatches(SESSION_HOSTS, call.host) && !state.tokens.containsKey(token)) {
            return Reply.fail(432, call.english() ? "Your login has expired, please log in again" : "登录已失效，请重新登录");
        }
        try {
            Reply reply = best.handler.handle(call);
            return reply != null ? reply : Reply.status(500, "route answered nothing: " + call);
        } catch (Exception e) {
            System.err.println("[backend] " + call + " failed: " + e);
            e.printStackTrace();
            return Reply.status(500, String.valueOf(e));
        }
    }
}
