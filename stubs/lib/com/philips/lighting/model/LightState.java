// Stand-in for the Philips Hue SDK's light state, written for this project from the callers in the tree; not the SDK's code.
package com.philips.lighting.model;

/**
 * A light state: on/off, brightness (1-254) and CIE xy colour. Unset values are null and are not sent.
 */
public class LightState {

    private Boolean on;
    private Integer brightness;
    private Float x;
    private Float y;

    public Boolean isOn() {
        return on;
    }

    public void setOn(Boolean on) {
        this.on = on;
    }

    public Integer getBrightness() {
        return brightness;
    }

    public void setBrightness(Integer brightness) {
        this.brightness = brightness;
    }

    public Float getX() {
        return x;
    }

    public void setX(Float x) {
        this.x = x;
    }

    public Float getY() {
        return y;
    }

    public void setY(Float y) {
        this.y = y;
    }
}
