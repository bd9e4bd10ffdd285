/*
 * Carries the HueData object from "hue_data". Unlike most responses here it has a setter, so the
 * object can be replaced after parsing.
 */
package com.prilenex.ilumio_hospitality.network.response;

import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.network.data.HueData;

public class HueConfigurationResponse extends BaseResponse {

    @SerializedName("hue_data")
    private HueData hueData;

    public HueData getHueData() {
        return hueData;
    }

    public void setHueData(HueData hueData) {
        this.hueData = hueData;
    }
}
