/*
 * Wraps a UserData under a "user" key so Gson writes it as a nested JSON object.
 */
package com.prilenex.ilumio_hospitality.network.data;

import com.google.gson.annotations.SerializedName;

public class RemindPasswordData {
    @SerializedName("user")
    private UserData user;

    public RemindPasswordData(UserData user) {
        this.user = user;
    }
}
