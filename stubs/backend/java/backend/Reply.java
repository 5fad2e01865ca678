package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * What a route answers. Most answers use the servers' envelope
 * {"code":200,"msg":"…","data":…}; a few endpoints (static JSON files, tracking pixels,
 * images) answer a bare body; an HTTP status other than 200 is possible too.
 */
public final class Reply {
    /** Gson for answers: nulls kept, so "data":null reaches the app as the servers send it. */
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final int status;
    final String contentType;
    final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** Envelope with code 200. data may be a JsonElement, a bean, a Map, a List or null. */
    public static Reply ok(Object data) {
        return envelope(200, "success", data);
    }

    public static Reply ok(String msg, Object data) {
        return envelope(200, msg, data);
    }

    /** Envelope with a business error code (HTTP status stays 200, as the servers do). */
    public static Reply fail(int code, String msg) {
        return envelope(code, msg, null);
    }

    public static Reply envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return json(o);
    }

    /** A bare JSON body (no envelope). */
    public static Reply json(Object value) {
        String text = value instanceof JsonElement ? GSON.toJson((JsonElement) value) : GSON.toJson(value);
        return new Reply(200, "application/json;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** An HTTP error status with a short text body. */
    public static Reply status(int status, String text) {
        return new Reply(status, "text/plain;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    public int status() {
        return status;
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    MockResponse toResponse() {
        return new MockResponse()
                .setResponseCode(status)
                .setHeader("Content-Type", contentType)
                .setBody(new Buffer().write(body));
    }
}
