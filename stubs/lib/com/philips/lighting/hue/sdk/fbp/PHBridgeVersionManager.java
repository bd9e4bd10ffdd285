// Stand-in for the Philips Hue SDK's PHBridgeVersionManager, written for this project from the callers in the tree; not the SDK's code.
package com.philips.lighting.hue.sdk.fbp;

import com.philips.lighting.model.IdentifiedItem;
import com.philips.lighting.model.Light;
import com.philips.lighting.model.LightState;
import com.philips.lighting.model.Scene;
import com.philips.lighting.model.Schedule;
import com.philips.lighting.model.rule.Rule;
import com.philips.lighting.sensordata.SensorBase;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Hands out the JSON serializers for the bridge's REST (CLIP) resources. This stand-in knows one
 * API version.
 */
public class PHBridgeVersionManager {

    private static final PHBridgeVersionManager INSTANCE = new PHBridgeVersionManager();

    private final LightSerializer lightSerializer = new LightSerializer();
    private final ScenesSerializer scenesSerializer = new ScenesSerializer();
    private final SchedulesSerializer schedulesSerializer = new SchedulesSerializer();
    private final SensorSerializer sensorSerializer = new SensorSerializer();
    private final RulesSerializer rulesSerializer = new RulesSerializer();

    public static PHBridgeVersionManager getInstance() {
        return INSTANCE;
    }

    public LightSerializer getLightSerializer() {
        return lightSerializer;
    }

    public ScenesSerializer getScenesSerializer() {
        return scenesSerializer;
    }

    public SchedulesSerializer getSchedulesSerializer() {
        return schedulesSerializer;
    }

    public SensorSerializer getSensorSerializer() {
        return sensorSerializer;
    }

    public RulesSerializer getRulesSerializer() {
        return rulesSerializer;
    }

    /** A JSON object of the given name/value pairs; pairs with a null value are left out. */
    private static JSONObject packet(Object... namesAndValues) {
        return new JSONObject(map(namesAndValues));
    }

    private static Map<String, Object> map(Object... namesAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2)
            if (namesAndValues[i + 1] != null)
                map.put((String) namesAndValues[i], namesAndValues[i + 1]);
        return map;
    }

    private static Map<String, Object> stateMap(LightState state) {
        List<Float> xy = state.getX() != null && state.getY() != null ? Arrays.asList(state.getX(), state.getY()) : null;
        return map("on", state.isOn(), "bri", state.getBrightness(), "xy", xy);
    }

    /** Light resources. */
    public static class LightSerializer {

        /** The id/name pairs of a "lights/new" (or "sensors/new") response; "lastscan" is skipped. */
        public List<IdentifiedItem> parseGetAllLightHeaders(String response) throws JSONException {
            List<IdentifiedItem> items = new ArrayList<IdentifiedItem>();
            JSONObject all = new JSONObject(response);
            for (String id : all.keySet()) {
                JSONObject item = all.optJSONObject(id);
                if (item != null)
                    items.add(new IdentifiedItem(id, item.optString("name", null)));
            }
            return items;
        }

        /** {"name": ...} */
        public JSONObject updateLightPacket(Light light) {
            return packet("name", light.getName());
        }

        /** {"on": ..., "bri": ..., "xy": [x, y]} with the values that are set. */
        public JSONObject updateLightStatePacket(LightState state) {
            return new JSONObject(stateMap(state));
        }
    }

    /** Scene resources. */
    public static class ScenesSerializer {

        /** {"name": ..., "lights": [ids]} */
        public JSONObject createScenePacket(Scene scene) {
            return packet("name", scene.getName(), "lights", scene.getLightIdentifiers());
        }

        /** {"scene": id}, the body of a group action that recalls the scene. */
        public JSONObject createActivateScenePacket(String sceneIdentifier) {
            return packet("scene", sceneIdentifier);
        }
    }

    /** Schedule resources. */
    public static class SchedulesSerializer {

        /**
         * {"name", "command": {"address", "method", "body"}, "localtime"}: the body recalls the
         * schedule's scene or sets its light state; the date is written in the bridge's timezone
         * as "localtime", or in UTC as "time" when the bridge has none.
         */
        public JSONObject createSchedulePacket(Schedule schedule, String address, String method, String timezone) {
            Object body = schedule.getSceneIdentifier() != null && schedule.getLightIdentifier() == null && schedule.getGroupIdentifier() == null
                    ? map("scene", schedule.getSceneIdentifier())
                    : schedule.getLightState() != null ? stateMap(schedule.getLightState()) : map();
            boolean local = timezone != null && !timezone.equals("none");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone(local ? timezone : "UTC"));
            String time = schedule.getDate() == null ? null : format.format(schedule.getDate());
            return packet("name", schedule.getName(),
                    "command", map("address", address, "method", method, "body", body),
                    local ? "localtime" : "time", time);
        }

        /** The same packet as createSchedulePacket. */
        public JSONObject updateSchedulePacket(Schedule schedule, String address, String method, String timezone) {
            return createSchedulePacket(schedule, address, method, timezone);
        }
    }

    /** Sensor resources. */
    public static class SensorSerializer {

        /** {"name", "type", "modelid", "manufacturername", "swversion", "uniqueid"} */
        public JSONObject createSensorPacket(SensorBase sensor) {
            return packet("name", sensor.getName(), "type", sensor.getType(), "modelid", sensor.getModelId(),
                    "manufacturername", sensor.getManufacturerName(), "swversion", sensor.getSwVersion(), "uniqueid", sensor.getUniqueId());
        }

        /** {"name": ...} */
        public JSONObject updateSensorPacket(SensorBase sensor) {
            return packet("name", sensor.getName());
        }

        /** The sensor's state attributes. */
        public JSONObject updateSensorStatePacket(SensorBase sensor) {
            return new JSONObject(sensor.getState());
        }

        /** The sensor's config attributes. */
        public JSONObject updateSensorConfigurationPacket(SensorBase sensor) {
            return new JSONObject(sensor.getConfig());
        }
    }

    /** Rule resources. */
    public static class RulesSerializer {

        /** {"name", "conditions", "actions"} */
        public JSONObject createRule(Rule rule) {
            return packet("name", rule.getName(), "conditions", rule.getConditions(), "actions", rule.getActions());
        }
    }
}
