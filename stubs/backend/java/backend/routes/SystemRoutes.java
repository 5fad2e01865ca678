package backend.routes;

import backend.Data;
import backend.Hosts;
import backend.Reply;
import backend.Router;
import backend.Routes;
import backend.State;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Server clock (GET api /sys/time, cmd 2020002) and the published app versions (the static
 * update JSON files on rcloud that ApiService.checkVersion, Constant.CHECK_VERSION and
 * BuildConfig.UPDATE_URL name).
 */
public class SystemRoutes implements Routes {

    @Override
    public void register(Router router, final State state) {
        // WelcomePresenter reads data.get("currentTime") as the server time in epoch ms.
        router.get(Hosts.API, "/sys/time", "2020002", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("currentTime", state.now());
            return Reply.ok(data);
        });

        // Release list as published (data/versions.json); a test may publish another one into
        // state.versions.
        state.versions = Data.json("versions.json").getAsJsonArray();
        Router.Handler versions = call -> {
            JsonArray published = state.versions;
            return Reply.json(published != null ? published : new JsonArray());
        };
        router.get(Hosts.RCLOUD, "/static/rental_user/json/update_Rental_App.json", null, versions);
        router.get(Hosts.RCLOUD, "/static/app_user/json/update_App.json", null, versions);
        router.get(Hosts.RCLOUD, "/static/sample_user/json/update_Sample_App.json", null, versions);

        // Release packages the version list names (apkUrl), served from data/apk/.
        router.get(Hosts.RCLOUD, "/static/rental_user/apk/*", null, call -> {
            String name = call.path.substring("/static/rental_user/apk/".length());
            if (name.contains("..") || !Data.exists("apk/" + name)) {
                return Reply.status(404, "no package " + name);
            }
            return Reply.bytes("application/vnd.android.package-archive", Data.bytes("apk/" + name));
        });

        // Images the data files name (ads, cars ...).
        router.get(Hosts.IMG, "/images/*", null, call -> {
            String name = call.path.substring("/images/".length());
            if (name.contains("..") || !Data.exists("images/" + name)) {
                return Reply.status(404, "no image " + name);
            }
            String type = name.endsWith(".png") ? "image/png"
                    : name.endsWith(".webp") ? "image/webp" : "image/jpeg";
            return Reply.bytes(type, Data.bytes("images/" + name));
        });
    }
}
