package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * One request as a route handler sees it: method, host, path, query, headers, body and the
 * stand-in's State. Works for requests that came through the HTTPS tunnel (HTTP/1.1 Host header
 * or HTTP/2 :authority) and for plain proxied requests (absolute URL in the request line).
 */
public final class Call {
    public final String method;
    public final String scheme;
    public final String host;
    public final String path;
    /** Full URL as the app asked for it (scheme://host/path?query). */
    public final String url;
    public final Map<String, String> query;
    public final Headers headers;
    public final byte[] body;
    public final State state;

    private Call(String method, HttpUrl url, Headers headers, byte[] body, State state) {
        this.method = method;
        this.scheme = url.scheme();
        this.host = url.host();
        this.path = url.encodedPath();
        this.url = url.toString();
        Map<String, String> q = new LinkedHashMap<>();
        for (String name : url.queryParameterNames()) {
            q.put(name, url.queryParameter(name));
        }
        this.query = Collections.unmodifiableMap(q);
        this.headers = headers;
        this.body = body;
        this.state = state;
    }

    /** Builds the call from what MockWebServer read; https tells which server received it. */
    static Call of(RecordedRequest request, boolean https, State state) {
        String line = request.getRequestLine();
        String[] parts = line.split(" ");
        String target = parts.length > 1 ? parts[1] : "/";
        HttpUrl url;
        if (target.startsWith("http://") || target.startsWith("https://")) {
            url = HttpUrl.parse(target);
        } else {
            String host = request.getHeader("Host");
            if (host == null) {
                host = request.getHeader(":authority");
            }
            if (host == null) {
                host = "unknown.host";
            }
            url = HttpUrl.parse((https ? "https://" : "http://") + host + target);
        }
        if (url == null) {
            url = HttpUrl.parse("http://unknown.host/");
        }
        byte[] body = request.getBody().readByteArray();
        return new Call(request.getMethod(), url, request.getHeaders(), body, state);
    }

    public String header(String name) {
        return headers.get(name);
    }

    /** The cmd header the app uses to name an operation on the api host (null if absent). */
    public String cmd() {
        return headers.get("cmd");
    }

    /** The value of the app's authorization header, "" when the app sent none or an empty one. */
    public String token() {
        String t = headers.get("authorization");
        return t == null ? "" : t;
    }

    /** True when the app asked for English (its language header is "en"). */
    public boolean english() {
        return "en".equals(headers.get("language"));
    }

    public String query(String name) {
        return query.get(name);
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body parsed as JSON, or null when it is empty or not JSON. */
    public JsonElement json() {
        String text = bodyText().trim();
        if (text.isEmpty()) {
            return null;
        }
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The body as a JSON object ({} when the body is empty or not an object). */
    public JsonObject jsonObject() {
        JsonElement e = json();
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** A string member of the JSON body, or null. */
    public String bodyString(String name) {
        JsonElement e = jsonObject().get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    @Override
    public String toString() {
        String cmd = cmd();
        return method + " " + host + path + (cmd != null ? " cmd:" + cmd : "");
    }
}
