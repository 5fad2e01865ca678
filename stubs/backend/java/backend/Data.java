package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The stand-in's data files: stubs/backend/data/** on the test class path as "data/...".
 * Each call parses a fresh copy, so a route may change what it got without touching the file's
 * other users.
 */
public final class Data {
    private Data() {
    }

    public static byte[] bytes(String name) {
        String path = "data/" + name;
        InputStream in = Data.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            throw new IllegalStateException("backend data file missing: " + path);
        }
        try (InputStream s = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = s.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + path, e);
        }
    }

    public static boolean exists(String name) {
        return Data.class.getClassLoader().getResource("data/" + name) != null;
    }

    public static JsonElement json(String name) {
        return JsonParser.parseString(new String(bytes(name), StandardCharsets.UTF_8));
    }
}
