/*
 * Holds a username and password set together; hasCredentials is true only when both are non-null
 * and non-empty, as TextUtils.isEmpty checks them.
 */
package com.prilenex.ilumio_hospitality.reservation;

import android.text.TextUtils;

public class Credentials {
    private String username;
    private String password;

    public Credentials() {
    }

    public void setCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public boolean hasCredentials() {
        return (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password));
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
