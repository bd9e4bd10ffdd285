/*
 * Hosts the navigation drawer. It builds the drawer menu from the user session and the guest
 * session, opens the tapped entry through MainMenuNavigator, and keeps the checked row and the
 * title on the last selectable entry. onContentReady wires the list, the profile view and the
 * drawer toggle, and builds the adapter that onCreate then reads on a restore. Event bus handlers
 * refresh the menu or the unread badge, or log out. Results from the pairing and preferences
 * screens come back through onActivityResult under request codes 1 and 2.
 */
package com.prilenex.ilumio_hospitality.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.InjectView;

import de.greenrobot.event.EventBus;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.core.session.ReloadEvent;
import com.prilenex.ilumio_hospitality.core.ping.PingEvent;
import com.prilenex.ilumio_hospitality.core.reset.ResetEvent;
import com.prilenex.ilumio_hospitality.adapter.DrawerAdapter;
import com.prilenex.ilumio_hospitality.database.repository.MessageRepository;
import com.prilenex.ilumio_hospitality.fragments.InfoDialogFragment;
import com.prilenex.ilumio_hospitality.fragments.vod.VodListFragment;
import com.prilenex.ilumio_hospitality.fragments.vouchers.VouchersFragment;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.manager.UserSession;
import com.prilenex.ilumio_hospitality.model.enums.MainMenuItem;
import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationManager;
import com.prilenex.ilumio_hospitality.network.results.StatusResult;
import com.prilenex.ilumio_hospitality.reservation.MainMenuNavigator;
import com.prilenex.ilumio_hospitality.views.MenuProfileView;
import com.prilenex.ilumio_hospitality.views.ProfileMenuListener;

import java.util.List;

public class MainActivity extends BaseActivity {

    @InjectView(R.id.drawer_layout)
    protected DrawerLayout drawer;
    @InjectView(R.id.list)
    protected ListView listViewDrawerList;
    @InjectView(R.id.left_drawer)
    protected LinearLayout containerDrawer;
    @InjectView(R.id.profile)
    protected MenuProfileView profileView;

    private DrawerAdapter menuAdapter;
    private ActionBarDrawerToggle actionBarToggle;
    /**
     * Index of the last selectable entry; it is saved under "page" and is re-checked when a tapped
     * entry is not selectable.
     */
    private int selectedPosition = 0;
    /**
     * Set on a fresh start or after a successful pairing; onPostResume consumes it once to return
     * to the first entry and open the drawer.
     */
    private boolean refreshOnResume;

    /**
     * Forwards the profile view's options to this activity; clearAuthorization only logs out of
     * AuthorizationManager, while logout also ends the guest and user sessions.
     */
    private ProfileMenuListener profileListener = new ProfileMenuListener() {
        @Override
        public void clearAuthorization() {
            AuthorizationManager.getInstance().logout();
        }

        @Override
        public void logout() {
            MainActivity.this.logout();
        }

        @Override
        public void startPairing() {
            MainActivity.this.startPairing();
        }

        @Override
        public void selectHotel() {
            MainActivity.this.selectHotel();
        }

        @Override
        public void openPreferences() {
            // Request code 2 returns to onActivityResult, where RESULT_OK refreshes the profile
            // view.
            startActivityForResult(PreferencesActivity.createIntent(MainActivity.this), 2);
        }
    };

    public static Intent createIntent(Context context) {
        Intent i = new Intent(context, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK discards the activities already in the task, so this
        // activity starts as its root.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return i;
    }

    /**
     * The navigator always opens the entry. Only a selectable entry moves the checked row and the
     * title; otherwise the previous row is checked again, so with row 2 selected, tapping a
     * non-selectable row 4 leaves row 2 checked.
     */
    private void selectMenuItem(int position) {
        MainMenuItem menuItem = (MainMenuItem)menuAdapter.getItem(position);

        MainMenuNavigator.getInstance().openMenuItem(menuItem, this);

        if (menuItem.isSelectable()) {
            selectedPosition = position;
            listViewDrawerList.setItemChecked(position, true);
            setTitle(getString(menuItem.getNameResourceId()));
        } else {
            listViewDrawerList.setItemChecked(selectedPosition, true);
        }

        // The drawer closes in both cases.
        drawer.closeDrawer(containerDrawer);
    }

    final void onDrawerItemClick(AdapterView parent, View view, int position, long id) {
        selectMenuItem(position);
    }

    private int getUnreadCount() {
        return MessageRepository.getInstance().getUnreadCount();
    }

    /**
     * The entry list depends on login and guest-session state. The first call creates the adapter
     * with the current unread count; later calls swap the items into the same adapter.
     */
    private void refreshMenu() {
        List<MainMenuItem> menuItems = MainMenuNavigator.getInstance().getMenuItems(
                UserSession.getInstance().isLoggedIn(), UserSession.getInstance().getAccount(),
                GuestSessionManager.getInstance().hasGuestSession(), GuestSessionManager.getInstance().getGuestAccount());
        if (menuAdapter == null) {
            menuAdapter = new DrawerAdapter(this, menuItems, getUnreadCount());
            listViewDrawerList.setAdapter(menuAdapter);
        } else {
            menuAdapter.setItems(menuItems);
            menuAdapter.notifyDataSetChanged();
        }
        profileView.updateContent();
    }

    /**
     * Pairing needs a logged-in user; without one an info dialog is shown and no screen opens.
     */
    final void startPairing() {
        if (!UserSession.getInstance().isLoggedIn()) {
            InfoDialogFragment dialog = InfoDialogFragment.newInstance(null, getString(R.string.login_before_pairing), getString(android.R.string.ok));
            dialog.show(getSupportFragmentManager(), InfoDialogFragment.class.getSimpleName());
        } else {
            // Request code 1 returns to onActivityResult, which refreshes the menu on RESULT_OK.
            startActivityForResult(PairDeviceActivity.createIntent(this), 1);
        }
    }

    /**
     * Ends the guest session and clears the hotel choice before the hotel picker opens; the user
     * session stays.
     */
    public final void selectHotel() {
        GuestSessionManager.getInstance().logout(true);
        GuestSessionManager.getInstance().clearHotelSelection();
        startActivity(SelectHotelActivity.createIntentWithBack(this, false));
    }

    /**
     * Ends the guest session, the hotel choice and the user session, then replaces this screen
     * with the login screen.
     */
    final void logout() {
        GuestSessionManager.getInstance().logout(true);
        GuestSessionManager.getInstance().clearHotelSelection();
        UserSession.getInstance().logout(false);
        finish();
        startActivity(LoginActivity.createIntent(this, true));
    }

    private void showDefaultMenuItem() {
        // The back stack is emptied first, so the first entry is shown with no earlier fragments
        // beneath it.
        popAllFragments();
        selectMenuItem(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // The menu is rebuilt at once for the new guest state, and the flag makes the next
                // resume jump to the first entry with the drawer open.
                refreshMenu();
                refreshOnResume = true;
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                profileView.updateContent();
            }
        } else if (requestCode == 9997) {
            Fragment currentFragment = getCurrentFragment();
            if (currentFragment instanceof VodListFragment) {
                currentFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 9996) {
            Fragment currentFragment = getCurrentFragment();
            if (currentFragment instanceof VouchersFragment) {
                currentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open left drawer; only with the drawer closed does it reach the
        // default handling.
        if (drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle must see configuration changes to keep its indicator correct.
        actionBarToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A restore keeps the saved position. A fresh start sets refreshOnResume so the first
        // resume shows entry 0.
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("page", 0);
            // setContentView has built menuAdapter (onContentReady); a position past its last
            // item falls back to the first.
            if (selectedPosition >= menuAdapter.getCount()) {
                selectedPosition = 0;
            }
        } else {
            refreshOnResume = true;
        }
    }

    /**
     * Any StatusResult on the bus logs the user out, whatever it holds.
     */
    public void onEvent(StatusResult resultEvent) {
        logout();
    }

    public void onEventMainThread(ReloadEvent event) {
        refreshUnreadCount();
        // The sticky event is removed once handled, so a later registration does not receive it
        // again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    public void onEventMainThread(PingEvent event) {
        // A ping only redraws the existing rows; the items stay the same.
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    public void onEventMainThread(ResetEvent event) {
        // The menu is rebuilt only after onContentReady has created the adapter.
        if (menuAdapter != null) {
            refreshMenu();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the taps on the drawer indicator in the toolbar.
        if (actionBarToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after creation makes the indicator match the restored drawer state.
        actionBarToggle.syncState();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (refreshOnResume) {
            // The flag is cleared before acting, so the reset to the first entry runs once each
            // time the flag is set.
            refreshOnResume = false;
            showDefaultMenuItem();
            drawer.openDrawer(Gravity.LEFT);
            actionBarToggle.syncState();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Read back under the same key in onCreate.
        outState.putInt("page", selectedPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
        listViewDrawerList.setOnItemClickListener(this::onDrawerItemClick);
        profileView.setOnOptionSelectedListener(profileListener);
        profileView.updateContent();
        drawer.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        // Both accessibility strings use app_name. Opening or closing the drawer invalidates the
        // options menu so it is rebuilt for the new drawer state.
        actionBarToggle = new ActionBarDrawerToggle(this, drawer, getToolbar(), R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
                syncState();
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
                syncState();
            }
        };
        // With the toggle as the listener, it receives the drawer's slide and state events.
        drawer.setDrawerListener(actionBarToggle);
        // Runs last, after the list and profile view are wired, and creates menuAdapter.
        refreshMenu();
    }

    /**
     * Reads the unread count from MessageRepository; does nothing until the adapter exists.
     */
    public void refreshUnreadCount() {
        if (menuAdapter != null) {
            menuAdapter.setCounter(getUnreadCount());
            menuAdapter.notifyDataSetChanged();
        }
    }

}
