/*
 * Holds the email and names read from a Facebook profile, together with the FacebookManager that
 * built it.
 */
package com.prilenex.ilumio_hospitality.manager;

public class FacebookUser {
    private String email;
    private String firstName;
    private String lastName;
    final FacebookManager facebookManager;

    public FacebookUser(FacebookManager facebookManager, String email, String firstName, String lastName) {
        this.facebookManager = facebookManager;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
    }
}
