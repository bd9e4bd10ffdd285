/*
 * Reply holding the token from "access_token"; getAccessToken returns null when the key is absent.
 */
package com.prilenex.ilumio_hospitality.network.response;

import com.google.gson.annotations.SerializedName;

public class RefreshTokenResponse extends BaseResponse {

    @SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
