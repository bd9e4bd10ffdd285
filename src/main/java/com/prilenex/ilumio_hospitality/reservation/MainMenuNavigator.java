/*
 * Holds the drawer logic as a lazily created singleton. getMenuItems filters the MainMenuItem
 * constants against the guest session and the user account. openMenuItem maps a tapped constant to
 * a fragment swap, an activity start or hotel selection on the given MainActivity. The class keeps
 * no state besides its instance, so both methods depend only on their arguments and can be called
 * in any order.
 */
package com.prilenex.ilumio_hospitality.reservation;

import com.prilenex.ilumio_hospitality.activities.MainActivity;
import com.prilenex.ilumio_hospitality.activities.StreamActivity;
import com.prilenex.ilumio_hospitality.fragments.BillFragment;
import com.prilenex.ilumio_hospitality.fragments.EpgFragment;
import com.prilenex.ilumio_hospitality.fragments.FlightsFragment;
import com.prilenex.ilumio_hospitality.fragments.GuestCalendarFragment;
import com.prilenex.ilumio_hospitality.fragments.HotelBarFragment;
import com.prilenex.ilumio_hospitality.fragments.InfoPagesFragment;
import com.prilenex.ilumio_hospitality.fragments.MessagesFragment;
import com.prilenex.ilumio_hospitality.fragments.RemoteControlFragment;
import com.prilenex.ilumio_hospitality.fragments.ReservationServicesFragment;
import com.prilenex.ilumio_hospitality.fragments.vod.VodListFragment;
import com.prilenex.ilumio_hospitality.fragments.vouchers.VouchersFragment;
import com.prilenex.ilumio_hospitality.model.GuestAccount;
import com.prilenex.ilumio_hospitality.model.UserAccount;
import com.prilenex.ilumio_hospitality.model.enums.MainMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Decides which drawer items show and opens the screen of a tapped item in the main activity.
 */
public class MainMenuNavigator {

    /**
     * volatile makes the fully built instance visible to other threads that read it outside the
     * lock in getInstance.
     */
    private static volatile MainMenuNavigator instance;

    private MainMenuNavigator() {
    }

    public static MainMenuNavigator getInstance() {
        // The first check skips the lock once the instance exists. The second check, made under
        // the lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (MainMenuNavigator.class) {
                if (instance == null) {
                    instance = new MainMenuNavigator();
                }
            }
        }
        return instance;
    }

    /**
     * Items in declaration order. Guest items need a guest session whose server services include
     * them; login items (needLogin or onlyForUsers) need a logged-in user whose account enables
     * them (VOUCHERS only with vouchers).
     */
    public List<MainMenuItem> getMenuItems(boolean loggedIn, UserAccount userAccount, boolean hasGuestSession, GuestAccount guestAccount) {
        // Items that are neither guest-only nor login items pass both checks, so they are always
        // listed, in the order of MainMenuItem.values().
        List<MainMenuItem> items = new ArrayList<>();
        for (MainMenuItem item : MainMenuItem.values()) {
            // A guest-only item is dropped unless there is a guest session, a non-null guest
            // account and that account enables the item. A session flag without an account
            // therefore still hides it.
            if (item.isOnlyForGuests() && (!hasGuestSession || guestAccount == null || !guestAccount.isServiceEnabled(item))) {
                continue;
            }
            // An item that is both guest-only and a login item must pass both checks. For
            // instance, loggedIn true with a null userAccount still hides every login item.
            if ((item.needLogin() || item.isOnlyForUsers()) && (!loggedIn || userAccount == null || !userAccount.isServiceEnabled(item))) {
                continue;
            }
            items.add(item);
        }
        return items;
    }

    /**
     * Selectable items replace the fragment in the main activity; TV starts the stream player and
     * OTHER_HOTELS goes back to hotel selection.
     */
    public void openMenuItem(MainMenuItem item, MainActivity activity) {
        // A null item throws NullPointerException here, as switching on a null enum does. A
        // constant with no case matches nothing, and nothing opens.
        switch (item) {
            case HOME:
                activity.addFragment(HotelBarFragment.newInstance(), HotelBarFragment.TAG);
                break;
            case INFO_PAGES:
                activity.addFragment(InfoPagesFragment.newInstance(), InfoPagesFragment.TAG);
                break;
            case TV:
                // TV starts a separate activity instead of swapping a fragment in the main
                // activity.
                activity.startActivity(StreamActivity.createIntent(activity));
                break;
            case VOD:
                activity.addFragment(VodListFragment.newInstance(), VodListFragment.TAG);
                break;
            case EPG:
                // EPG, BILL and REMOTE pass the activity's current intent to their fragments,
                // while the other fragments are created without arguments.
                activity.addFragment(EpgFragment.newInstance(activity.getIntent()), EpgFragment.TAG);
                break;
            case MESSAGES:
                activity.addFragment(MessagesFragment.newInstance(), MessagesFragment.TAG);
                break;
            case RESERVATIONS:
                activity.addFragment(ReservationServicesFragment.newInstance(), ReservationServicesFragment.TAG);
                break;
            case CALENDAR:
                activity.addFragment(GuestCalendarFragment.newInstance(), GuestCalendarFragment.TAG);
                break;
            case BILL:
                activity.addFragment(BillFragment.newInstance(activity.getIntent()), BillFragment.TAG);
                break;
            case REMOTE:
                activity.addFragment(RemoteControlFragment.newInstance(activity.getIntent()), RemoteControlFragment.TAG);
                break;
            case FLIGHTS:
                activity.addFragment(FlightsFragment.newInstance(), FlightsFragment.TAG);
                break;
            case VOUCHERS:
                activity.addFragment(VouchersFragment.newInstance(), VouchersFragment.TAG);
                break;
            case OTHER_HOTELS:
                // OTHER_HOTELS opens no screen of its own here and leaves the step to the
                // activity's selectHotel.
                activity.selectHotel();
                break;
        }
    }
}
