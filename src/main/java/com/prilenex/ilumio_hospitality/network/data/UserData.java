/*
 * Gson fills and writes the fields by their annotated keys, and the setters let screens edit the
 * profile before it is sent back. The coordinates are boxed so that hasLocation can tell a missing
 * position from zero.
 */
package com.prilenex.ilumio_hospitality.network.data;

import com.google.gson.annotations.SerializedName;

/**
 * The hotel backend's user record, read from the JSON "user" key and sent back under it. The
 * password is also kept locally for the remembered login.
 */
public class UserData {

    @SerializedName("email")
    private String email;
    @SerializedName("password")
    private String password;
    /**
     * Has a setter but no getter; while unset it stays null, and Gson by default leaves null
     * fields out of the JSON it writes.
     */
    @SerializedName("current_password")
    private String currentPassword;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("phone_number")
    private String phoneNumber;
    @SerializedName("authentication_token")
    private String token;
    /**
     * A missing key leaves 0 here, and false for provider_account.
     */
    @SerializedName("vouchers_count")
    private int vouchersCount;
    @SerializedName("provider_account")
    private boolean providerAccount;
    /**
     * Boxed, so an absent key stays null rather than 0.
     */
    @SerializedName("latitude")
    private Double latitude;
    @SerializedName("longitude")
    private Double longitude;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getToken() {
        return token;
    }

    public int getVouchersCount() {
        return vouchersCount;
    }

    public void setVouchersCount(int vouchersCount) {
        this.vouchersCount = vouchersCount;
    }

    public boolean isProviderAccount() {
        return providerAccount;
    }

    public void setIsProviderAccount(boolean providerAccount) {
        this.providerAccount = providerAccount;
    }

    /**
     * Both coordinates must be present; UserSession starts location tracking only while this is
     * false.
     */
    public boolean hasLocation() {
        return latitude != null && longitude != null;
    }

    /**
     * Call only when hasLocation is true; unboxing a null coordinate throws NullPointerException,
     * as in getLongitude.
     */
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
