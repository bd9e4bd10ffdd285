/*
 * Holds the signed-in user and a map of per-menu-item switches that decides which main menu
 * entries are enabled. setUser and setVouchersCount rewrite the VOUCHERS switch, and
 * isServiceEnabled reads it.
 */
package com.prilenex.ilumio_hospitality.model;

import android.support.v4.util.ArrayMap;

import com.prilenex.ilumio_hospitality.model.enums.MainMenuItem;
import com.prilenex.ilumio_hospitality.network.data.UserData;

public class UserAccount {

    private UserData user;

    /**
     * A missing key counts as switched on, and only VOUCHERS is ever written here.
     */
    private ArrayMap<MainMenuItem, Boolean> services = new ArrayMap<>();

    public UserData getUser() {
        return user;
    }

    public boolean isServiceEnabled(MainMenuItem service) {
        boolean isEnabled = false;
        switch (service) {
            case VOUCHERS://enabled only if not switched off and the user has vouchers
                // For example, with no entry, or an entry of true, and a user with 3 vouchers, the
                // result is true; with a count of 0 it is false.
                isEnabled = !services.containsKey(service) || services.get(service);
                isEnabled = isEnabled && user != null && user.getVouchersCount() > 0;
                break;
            default://enabled unless switched off
                if (!services.containsKey(service) || services.get(service)) {
                    isEnabled = true;
                }
        }

        return isEnabled;
    }

    public void setUser(UserData user) {
        this.user = user;
        services.put(MainMenuItem.VOUCHERS, user != null && user.getVouchersCount() > 0);
    }

    /**
     * Precondition: setUser must already have been given a non-null user.
     */
    public void setVouchersCount(int vouchersCount) {
        user.setVouchersCount(vouchersCount);
        services.put(MainMenuItem.VOUCHERS, vouchersCount > 0);
    }

}
