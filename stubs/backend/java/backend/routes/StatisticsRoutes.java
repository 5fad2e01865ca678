package backend.routes;

import backend.Hosts;
import backend.Reply;
import backend.Router;
import backend.Routes;
import backend.State;

/**
 * Tracking: the show (pm) and click (cm) URLs the servers put into ads and cars; the app GETs
 * them as they are with cmd 1010002 (ApiService.sendStatistics) and ignores the answer.
 * The same cmd on POST /command/check is another route.
 */
public class StatisticsRoutes implements Routes {

    /** Base of the tracking URLs the stand-in hands out: TRACKING + kind + "?" + params. */
    public static final String TRACKING = "https://" + Hosts.API + "/statistics/";

    @Override
    public void register(Router router, final State state) {
        for (final String kind : new String[]{"show", "click"}) {
            router.get(Hosts.API, "/statistics/" + kind, "1010002", call -> {
                state.addStatistic(call.url, kind, call.query);
                return Reply.ok(null);
            });
        }
    }
}
