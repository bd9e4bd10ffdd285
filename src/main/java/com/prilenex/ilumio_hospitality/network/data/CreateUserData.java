/*
 * Wraps a UserData under a "user" key so Gson writes it as a nested JSON object in the request
 * body.
 */
package com.prilenex.ilumio_hospitality.network.data;

import com.google.gson.annotations.SerializedName;

public class CreateUserData {
    @SerializedName("user")
    private UserData user;

    public CreateUserData(UserData user) {
        this.user = user;
    }
}
