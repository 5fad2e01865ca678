package backend.routes;

import backend.Data;
import backend.Hosts;
import backend.Reply;
import backend.Router;
import backend.Routes;
import backend.State;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/**
 * Home area on the base host: the start-up ad (GET /startup, cmd 2040001) from data/startup.json.
 */
public class HomeRoutes implements Routes {

    /** The servers' zone: ad days (from/until) are Beijing days. */
    static final ZoneId SERVER_ZONE = ZoneId.of("Asia/Shanghai");

    @Override
    public void register(Router router, final State state) {
        // WelcomeActivity shows data[0] (img, pm, cm, lp); an empty list means "no ad".
        router.get(Hosts.BASE, "/startup", "2040001", call -> {
            String position = call.query("positionCode");
            if (position == null || position.isEmpty()) {
                return Reply.fail(400, call.english() ? "positionCode required" : "缺少参数 positionCode");
            }
            return Reply.ok(ads(Data.json("startup.json").getAsJsonObject().getAsJsonArray("ads"),
                    position, call.query("cityNo"), state.now()));
        });
    }

    /**
     * The ads of one position running in a city on the server's day, highest weight first, as
     * HotCar objects with their tracking URLs.
     */
    static JsonArray ads(JsonArray all, String position, String cityNo, long now) {
        LocalDate today = Instant.ofEpochMilli(now).atZone(SERVER_ZONE).toLocalDate();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : all) {
            JsonObject ad = e.getAsJsonObject();
            if (!position.equals(ad.get("positionCode").getAsString())) {
                continue;
            }
            JsonArray cities = ad.has("cities") ? ad.getAsJsonArray("cities") : new JsonArray();
            boolean inCity = cities.size() == 0;
            for (JsonElement c : cities) {
                inCity |= c.getAsString().equals(cityNo);
            }
            if (!inCity) {
                continue;
            }
            if (ad.has("from") && today.isBefore(LocalDate.parse(ad.get("from").getAsString()))) {
                continue;
            }
            if (ad.has("until") && today.isAfter(LocalDate.parse(ad.get("until").getAsString()))) {
                continue;
            }
            hits.add(ad);
        }
        hits.sort((a, b) -> Integer.compare(weight(b), weight(a)));
        JsonArray out = new JsonArray();
        for (JsonObject ad : hits) {
            int mid = ad.get("mid").getAsInt();
            JsonObject car = new JsonObject();
            car.addProperty("mid", mid);
            car.addProperty("pid", Integer.parseInt(position));
            car.addProperty("img", ad.get("img").getAsString());
            car.addProperty("lp", ad.has("lp") ? ad.get("lp").getAsString() : "");
            car.addProperty("title", ad.has("title") ? ad.get("title").getAsString() : "");
            car.addProperty("titleEn", ad.has("titleEn") ? ad.get("titleEn").getAsString() : "");
            String params = "mid=" + mid + "&positionCode=" + position + "&cityNo=" + encode(cityNo);
            car.addProperty("pm", StatisticsRoutes.TRACKING + "show?" + params);
            car.addProperty("cm", StatisticsRoutes.TRACKING + "click?" + params);
            out.add(car);
        }
        return out;
    }

    private static int weight(JsonObject ad) {
        return ad.has("weight") ? ad.get("weight").getAsInt() : 0;
    }

    private static String encode(String s) {
        return s == null ? "" : URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
