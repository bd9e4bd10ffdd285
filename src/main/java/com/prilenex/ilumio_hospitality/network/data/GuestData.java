/*
 * Holds a signed-in guest: names, access token and its expiry, departure date and the ids of
 * surveys already filled. Gson fills every field from JSON. The constructor instead builds a
 * partial instance from names and an expiry given in epoch milliseconds, which is wrapped in a
 * Date. Callers then supply the token through setToken, and the departure date and survey list
 * stay null.
 */
package com.prilenex.ilumio_hospitality.network.data;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class GuestData {

    @SerializedName("access_token_expires_at")
    private Date accessTokenExpiresAt;

    @SerializedName("departure_date")
    private String departureDate;

    @SerializedName("filled_surveys")
    private List<Long> filledSurveys;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("surname")
    private String surname;

    @SerializedName("access_token")
    private String token;

    public GuestData(String firstName, String surname, long accessTokenExpiresAt) {
        this.firstName = firstName;
        this.surname = surname;
        this.accessTokenExpiresAt = new Date(accessTokenExpiresAt);
    }

    public Date getAccessTokenExpiresAt() {
        return accessTokenExpiresAt;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public List<Long> getFilledSurveys() {
        return filledSurveys;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getSurname() {
        return surname;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
