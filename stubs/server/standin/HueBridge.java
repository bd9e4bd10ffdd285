/*
 * Stand-in for a Philips Hue bridge, written for this project; not Philips' code. The bridge's
 * REST interface under /api/<username>/, with the lights seeded from the data file
 * ("middleware"/"hue"/"lights").
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Hue bridge: GET /api/&lt;user&gt;/config, GET /api/&lt;user&gt;/lights and
 * PUT /api/&lt;user&gt;/lights/&lt;id&gt;/state (with "on", "bri", "xy"). The lights are numbered
 * 1, 2, ... in the data file's order. As a bridge does, it answers HTTP 200 with an array of
 * {"success": {address: value}} or {"error": {"type", "address", "description"}}; a user other than
 * the data file's gets error type 1 "unauthorized user".
 */
public class HueBridge implements HttpHandler {
    private final String host;
    private final String username;
    private final JsonObject lights = new JsonObject();

    HueBridge(JsonObject hue, String host) {
        this.host = host;
        username = Data.str(hue, "username");
        List<JsonObject> seeds = Data.objects(hue, "lights");
        for (int i = 0; i < seeds.size(); i++) {
            lights.add(String.valueOf(i + 1), seeds.get(i));
        }
    }

    /** A copy of the light's "state" ("on", "bri", "xy"), or null for an unknown light. */
    public synchronized JsonObject state(String id) {
        JsonObject light = lights.getAsJsonObject(id);
        return light == null ? null : Data.copy(light.getAsJsonObject("state"));
    }

    @Override
    public synchronized void handle(HttpExchange exchange) {
        String[] parts = exchange.getRequestURI().getPath().split("/", 4);
        Call call = new Call(exchange, "/" + (parts.length > 3 ? parts[3] : ""));
        if (parts.length < 3 || !parts[2].equals(username)) {
            error(call, 1, "unauthorized user");
        } else if (call.is("GET", "/config")) {
            JsonObject config = new JsonObject();
            config.addProperty("name", "Stand-in bridge");
            config.addProperty("ipaddress", host);
            config.addProperty("timezone", "Europe/Warsaw");
            JsonObject update = new JsonObject();
            update.addProperty("updatestate", 0);
            config.add("swupdate", update);
            call.send(200, config);
        } else if (call.is("GET", "/lights")) {
            call.send(200, lights);
        } else if (call.is("PUT", "/lights/*/state") && lights.has(call.param(0))) {
            JsonObject state = lights.getAsJsonObject(call.param(0)).getAsJsonObject("state");
            JsonArray answer = new JsonArray();
            for (Map.Entry<String, JsonElement> change : call.json().entrySet()) {
                // This stub stores every key and value as sent, unlike a Hue bridge, which answers
                // an error entry for an unknown parameter or an invalid value, such as bri outside
                // 1 to 254.
                state.add(change.getKey(), change.getValue());
                JsonObject success = new JsonObject();
                success.add(call.path + "/" + change.getKey(), change.getValue());
                JsonObject entry = new JsonObject();
                entry.add("success", success);
                answer.add(entry);
            }
            send(call, answer);
        } else {
            error(call, 3, "resource, " + call.path + ", not available");
        }
    }

    private static void error(Call call, int type, String description) {
        JsonObject error = new JsonObject();
        error.addProperty("type", type);
        error.addProperty("address", call.path);
        error.addProperty("description", description);
        JsonObject entry = new JsonObject();
        entry.add("error", error);
        JsonArray answer = new JsonArray();
        answer.add(entry);
        send(call, answer);
    }

    private static void send(Call call, JsonArray answer) {
        call.send(200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
