// Stand-in for the Philips Hue SDK's PHMessageType, written for this project from the callers in the tree; not the SDK's code.
package com.philips.lighting.hue.sdk;

/**
 * Kinds of cache update reported through PHSDKListener.onCacheUpdated.
 */
public final class PHMessageType {

    public static final Integer LIGHTS_CACHE_UPDATED = 1;
    public static final Integer SCENE_CACHE_UPDATED = 2;
    public static final Integer SCHEDULES_CACHE_UPDATED = 3;
    public static final Integer SENSOR_CACHE_UPDATED = 4;
    public static final Integer RULE_CACHE_UPDATED = 5;

    private PHMessageType() {
    }
}
