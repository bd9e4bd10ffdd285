// Stand-in for the Philips Hue SDK's PHCLIPParserBase, written for this project from the callers in the tree; not the SDK's code.
package com.philips.lighting.hue.sdk.clip.serialisation;

import com.philips.lighting.model.BridgeConfiguration;
import com.philips.lighting.model.BridgeError;
import com.philips.lighting.model.Light;
import com.philips.lighting.model.LightState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the bridge's REST (CLIP) responses. A write answers with an array of
 * {"success":{address:value}} and {"error":{...}} entries; a read answers with an object.
 * Text that is not JSON throws JSONException.
 */
public class PHCLIPParserBase {

    private static final PHCLIPParserBase INSTANCE = new PHCLIPParserBase();

    public PHCLIPParserBase() {
    }

    public static PHCLIPParserBase getInstance() {
        return INSTANCE;
    }

    /** The "error" entries of a response; empty when there are none or the response is an object. */
    public List<BridgeError> parseError(String response) throws JSONException {
        List<BridgeError> errors = new ArrayList<BridgeError>();
        JSONArray entries = entries(response);
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            JSONObject error = entry == null ? null : entry.optJSONObject("error");
            if (error != null)
                errors.add(new BridgeError(error.optInt("type"), error.optString("address", null), error.optString("description", null)));
        }
        return errors;
    }

    /** Whether the response holds at least one "success" entry. */
    public boolean parseIsSuccess(String response) throws JSONException {
        JSONArray entries = entries(response);
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            if (entry != null && entry.has("success"))
                return true;
        }
        return false;
    }

    /** The "success" entries merged into one map, e.g. "/lights/1/state/on" to "true", or "id" to "3". */
    public Map<String, String> parseSuccess(String response) throws JSONException {
        Map<String, String> success = new LinkedHashMap<String, String>();
        JSONArray entries = entries(response);
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            JSONObject values = entry == null ? null : entry.optJSONObject("success");
            if (values == null)
                continue;
            for (String key : values.keySet())
                success.put(key, String.valueOf(values.get(key)));
        }
        return success;
    }

    /** The lights of a GET "lights" response, with their last known state. */
    public List<Light> parseLights(String response) throws JSONException {
        List<Light> lights = new ArrayList<Light>();
        JSONObject all = new JSONObject(response);
        for (String id : all.keySet()) {
            JSONObject item = all.optJSONObject(id);
            if (item == null)
                continue;
            Light light = new Light(id, item.optString("name", null), item.optString("modelid", null));
            JSONObject state = item.optJSONObject("state");
            if (state != null) {
                LightState lightState = new LightState();
                lightState.setOn(state.optBoolean("on"));
                if (state.has("bri"))
                    lightState.setBrightness(state.getInt("bri"));
                JSONArray xy = state.optJSONArray("xy");
                if (xy != null && xy.length() == 2) {
                    lightState.setX((float) xy.getDouble(0));
                    lightState.setY((float) xy.getDouble(1));
                }
                light.setLastKnownLightState(lightState);
            }
            lights.add(light);
        }
        return lights;
    }

    /** The configuration of a GET "config" response; ipAddress is the address the bridge was reached at. */
    public BridgeConfiguration parseBridgeConfiguration(String response, String ipAddress) throws JSONException {
        JSONObject config = new JSONObject(response);
        JSONObject swUpdate = config.optJSONObject("swupdate");
        return new BridgeConfiguration(ipAddress, config.optString("timezone", null), swUpdate == null ? 0 : swUpdate.optInt("updatestate"));
    }

    private static JSONArray entries(String response) throws JSONException {
        String text = response.trim();
        if (text.startsWith("["))
            return new JSONArray(text);
        new JSONObject(text);
        return new JSONArray();
    }
}
