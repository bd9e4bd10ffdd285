package com.prilenex.ilumio_hospitality.views;

/**
 * Actions behind the buttons of MenuProfileView: pair/unpair (the latter is a new hotel selection,
 * which ends the guest session), sign out on the server, sign in again, and edit the profile.
 */
public interface ProfileMenuListener {
    /**
     * Signs out on the server; its result then clears the local sessions.
     */
    void clearAuthorization();

    /**
     * Clears the local sessions and opens the login screen.
     */
    void logout();

    /**
     * Starts pairing; unpairing goes through selectHotel and ends the guest session.
     */
    void startPairing();

    /**
     * Leaves the guest session and asks for a hotel again.
     */
    void selectHotel();

    /**
     * Opens the profile editing screen.
     */
    void openPreferences();
}
