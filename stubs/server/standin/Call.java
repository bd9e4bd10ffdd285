/*
 * Stand-in server, written for this project; not the hotel's code. One HTTP request to the stand-in:
 * its method, path, query, headers and body, with matching of path patterns and JSON answers.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request: {@link #is} matches the method and a path pattern ("*" takes one segment into
 * {@link #param}), and {@link #reply}/{@link #error} answer with a JSON object.
 */
public class Call {
    /** Error codes the app knows (ResponseError and its callers) plus the stand-in's own. */
    public static final int UNKNOWN_EMAIL = -2;
    public static final int WRONG_PASSWORD = -3;
    public static final int INVALID = -4;
    public static final int NOT_FOUND = -5;
    public static final int NOT_ALLOWED = -6;
    public static final int SLOT_TAKEN = -7;
    public static final int SURVEY_FILLED = -94;
    public static final int NOTHING_TO_DO = -98;
    public static final int UNAUTHORIZED = -101;
    public static final int MISSING_HEADERS = -103;
    public static final int AUTH_EXPIRED = -104;
    public static final int API_NOT_SUPPORTED = -105;

    public final HttpExchange exchange;
    /** Path inside the API, e.g. "/hotels/1/info_pages" (no prefix, no query). */
    public final String path;
    private final Map<String, String> query;
    private final List<String> params = new ArrayList<>();
    private String body;
    private boolean answered;

    public Call(HttpExchange exchange, String path) {
        this.exchange = exchange;
        this.path = path;
        this.query = decodeForm(exchange.getRequestURI().getRawQuery());
    }

    public String method() {
        return exchange.getRequestMethod();
    }

    /** True when the method matches and the path matches the pattern; "*" segments are kept as params. */
    public boolean is(String method, String pattern) {
        if (!method.equalsIgnoreCase(method())) {
            return false;
        }
        String[] want = trim(pattern).split("/");
        String[] have = trim(path).split("/");
        if (want.length != have.length) {
            return false;
        }
        List<String> found = new ArrayList<>();
        for (int i = 0; i < want.length; i++) {
            if (want[i].equals("*")) {
                found.add(have[i]);
            } else if (!want[i].equals(have[i])) {
                return false;
            }
        }
        params.clear();
        params.addAll(found);
        return true;
    }

    public String param(int index) {
        return params.get(index);
    }

    /** The "*" segment as a number, or -1 when it is not one. */
    public long longParam(int index) {
        try {
            return Long.parseLong(params.get(index));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public String query(String name) {
        return query.get(name);
    }

    /** A request header, or "" when absent. */
    public String header(String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value.trim();
    }

    public String body() {
        if (body == null) {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                body = new String(out.toByteArray(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                body = "";
            }
        }
        return body;
    }

    /** The body as a JSON object; an empty object when it is empty or not an object. */
    public JsonObject json() {
        try {
            JsonElement element = new JsonParser().parse(body());
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** A field of a form-encoded body, or null. */
    public String form(String name) {
        return decodeForm(body()).get(name);
    }

    public boolean answered() {
        return answered;
    }

    /** Answers HTTP 200 with the payload plus error_code 0. */
    public void reply(JsonObject payload) {
        payload.addProperty("error_code", 0);
        payload.add("errors", new JsonArray());
        send(200, payload);
    }

    /** Answers HTTP 200 with a negative error_code, the way the app reads middleware and session errors. */
    public void error(int code, String message) {
        error(200, code, message);
    }

    /** Answers with an HTTP error status and a BaseResponse body (read by the app's RetrofitError.getBodyAs). */
    public void error(int status, int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error_code", code);
        answer.addProperty("error_message", message);
        JsonArray errors = new JsonArray();
        errors.add(new JsonPrimitive(message));
        answer.add("errors", errors);
        send(status, answer);
    }

    public void send(int status, JsonObject answer) {
        send(status, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    public void send(int status, String contentType, byte[] bytes) {
        answered = true;
        try {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            boolean head = "HEAD".equalsIgnoreCase(method());
            exchange.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
            if (!head) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        } catch (IOException e) {
            // the client went away; nothing to do
        } finally {
            exchange.close();
        }
    }

    private static String trim(String path) {
        String p = path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private static Map<String, String> decodeForm(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return values;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                values.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                values.put(key, value);
            }
        }
        return values;
    }
}
