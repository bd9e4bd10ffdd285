/*
 * User-account reply carrying the UserData object from the "user" key alongside the inherited
 * error fields.
 */
package com.prilenex.ilumio_hospitality.network.response;

import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.network.data.UserData;

public class UserAccountResponse extends BaseResponse {

    @SerializedName("user")
    private UserData user;

    public UserData getUser() {
        return user;
    }
}
