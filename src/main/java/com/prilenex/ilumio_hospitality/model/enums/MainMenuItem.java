/*
 * Main menu entries, each with a name string resource, an icon drawable resource and four flags
 * set through a small builder: selectable, only for guests, only for users, and needs login. Flags
 * that are not set keep the builder defaults, which are true for selectable and false for the
 * rest. As a result, each constant spells out only its exceptions. UserAccount.isServiceEnabled
 * uses these constants as keys.
 */
package com.prilenex.ilumio_hospitality.model.enums;

import com.prilenex.ilumio_hospitality.R;

public enum MainMenuItem {

    HOME(new Builder(R.string.menu_home, R.drawable.menu_hotels)),

    INFO_PAGES(new Builder(R.string.menu_info_pages, R.drawable.menu_hotelinfo)),

    /**
     * TV and OTHER_HOTELS are the only entries that are not selectable.
     */
    TV(new Builder(R.string.menu_tv, R.drawable.menu_tv)
            .setSelectable(false)
            .setOnlyForGuests(true)),

    VOD(new Builder(R.string.menu_vod, R.drawable.menu_vod)
            .setOnlyForGuests(true)),

    EPG(new Builder(R.string.menu_epg, R.drawable.menu_epg)
            .setOnlyForGuests(true)),

    MESSAGES(new Builder(R.string.menu_messages, R.drawable.menu_messages)
            .setOnlyForGuests(true)),

    RESERVATIONS(new Builder(R.string.menu_reservations, R.drawable.menu_reservations)
            .setOnlyForGuests(true)),

    CALENDAR(new Builder(R.string.menu_calendar, R.drawable.menu_service)
            .setOnlyForGuests(true)),

    BILL(new Builder(R.string.menu_bill, R.drawable.menu_bill)
            .setOnlyForGuests(true)),

    REMOTE(new Builder(R.string.menu_remote, R.drawable.menu_remote)
            .setOnlyForGuests(true)),

    FLIGHTS(new Builder(R.string.menu_flights, R.drawable.menu_flights)),

    /**
     * This is the only entry needing login, and setSelectable(true) here repeats the default.
     * UserAccount also enables it only when the user holds at least one voucher.
     */
    VOUCHERS(new Builder(R.string.menu_vouchers, R.drawable.menu_vouchers)
            .setSelectable(true)
            .setNeedLogin(true)),

    OTHER_HOTELS(new Builder(R.string.menu_other_hotels, R.drawable.menu_findahotel)
            .setSelectable(false));


    private int nameResourceId;

    private int iconResourceId;

    private boolean isSelectable;

    private boolean isOnlyForGuests;

    /**
     * No constant calls setOnlyForUsers, so this is false for every entry.
     */
    private boolean isOnlyForUsers;

    private boolean needLogin;

    /**
     * Copies each builder field once, and the builder is not kept afterwards.
     */
    MainMenuItem(Builder builder) {
        this.nameResourceId = builder.nameResourceId;
        this.iconResourceId = builder.iconResourceId;
        this.isSelectable = builder.isSelectable;
        this.isOnlyForGuests = builder.isOnlyForGuests;
        this.isOnlyForUsers = builder.isOnlyForUsers;
        this.needLogin = builder.needLogin;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public int getNameResourceId() {
        return nameResourceId;
    }

    public boolean isOnlyForGuests() {
        return isOnlyForGuests;
    }

    public boolean isOnlyForUsers() {
        return isOnlyForUsers;
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    public boolean needLogin() {
        return needLogin;
    }

    /**
     * A fluent builder whose setters return this so they chain inside constant declarations. Its
     * package-private fields are read directly by the enum constructor.
     */
    public static class Builder {
        int nameResourceId;

        int iconResourceId;

        boolean isSelectable = true;

        boolean isOnlyForGuests = false;

        boolean isOnlyForUsers = false;

        boolean needLogin = false;


        public Builder(int nameResourceId, int iconResourceId) {
            this.nameResourceId = nameResourceId;
            this.iconResourceId = iconResourceId;
        }

        public Builder setNeedLogin(boolean needLogin) {
            this.needLogin = needLogin;
            return this;
        }

        public Builder setOnlyForGuests(boolean isOnlyForGuests) {
            this.isOnlyForGuests = isOnlyForGuests;
            return this;
        }

        public Builder setOnlyForUsers(boolean isOnlyForUsers) {
            this.isOnlyForUsers = isOnlyForUsers;
            return this;
        }

        public Builder setSelectable(boolean isSelectable) {
            this.isSelectable = isSelectable;
            return this;
        }
    }
}
