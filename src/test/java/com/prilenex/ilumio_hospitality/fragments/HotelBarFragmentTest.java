/*
 * Robolectric tests of the hotel home screen opened from the main menu, plus static helpers that
 * the other screen tests in this package import. selectHotel fetches the hotel list and puts the
 * chosen hotel into the guest session. open starts MainActivity and routes it to a menu item, and
 * next turns the intent an activity started into a running activity of the expected class. Tests
 * must select a hotel before opening a screen, because homeUrl and the shown content read the
 * session's current hotel.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.prilenex.ilumio_hospitality.AppTest;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.MainActivity;
import com.prilenex.ilumio_hospitality.activities.WebActivity;
import com.prilenex.ilumio_hospitality.database.models.HotelModel;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.model.enums.MainMenuItem;
import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationManager;
import com.prilenex.ilumio_hospitality.network.results.HotelsResult;
import com.prilenex.ilumio_hospitality.reservation.MainMenuNavigator;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HotelBarFragmentTest extends AppTest {

    /** Makes the hotel with that server id the current one, as the hotel list does; an unknown id leaves none. */
    static void selectHotel(long id) {
        // The recorder is made before getHotels is called, and its await returns the HotelsResult
        // whose hotels the loop scans.
        BusRecorder bus = new BusRecorder();
        AuthorizationManager.getInstance().getHotels(ForceUpdate.YES);
        for (HotelModel hotel : bus.await(HotelsResult.class).getResponse().getHotels()) {
            // setHotel runs only on a matching server id, so with no match the session's hotel is
            // not changed here; with several matches the last one stays.
            if (hotel.getServerId() == id) {
                GuestSessionManager.getInstance().setHotel(hotel);
            }
        }
    }

    /** Starts the main screen and opens the drawer item's screen in it. */
    static MainActivity open(MainMenuItem item) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainMenuNavigator.getInstance().openMenuItem(item, activity);
        // Running the main looper's queued tasks lets the work posted by openMenuItem finish
        // before the caller looks up views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Starts the activity that the given one started last, checking its type. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so two calls after two
        // clicks return the two intents in order, as the home test relies on.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the view and its children, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A TextView is collected whole, and views that are neither a TextView nor a ViewGroup add
        // nothing. For a row holding a title TextView and a subtitle TextView, the result is those
        // two strings in child order.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private static String homeUrl() {
        // Reads the hotel selected last, so it must run after selectHotel, and its value differs
        // per hotel.
        return GuestSessionManager.getInstance().getHotel().getHomeUrl();
    }

    @Test
    public void homeShowsTheHotelsSlidesAndItsBookingAndWebsiteLinks() {
        selectHotel(1);
        MainActivity main = open(MainMenuItem.HOME);
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // The slide adapter is filled after the activity is set up, so the count is polled before
        // it is asserted.
        waitFor(() -> pager.getAdapter().getCount() > 0);
        assertEquals(2, pager.getAdapter().getCount());
        // Only the first page is checked: its text views hold the breakfast and restaurant lines,
        // in that order.
        assertEquals(Arrays.asList("Breakfast 7:00-10:30", "Restaurant on the ground floor"), texts(pager.getChildAt(0)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.indicator).getVisibility());

        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_book));
        WebActivity book = next(main, WebActivity.class);
        assertEquals("Hotel Aurora", title(book));
        // The booking link opens a WebActivity whose web view loads the home URL with the "#book"
        // fragment and whose toolbar shows the hotel's name.
        assertEquals(homeUrl() + "#book", shadowOf((WebView) book.findViewById(R.id.web)).getLastLoadedUrl());

        assertTrue(shadowOf(main).clickMenuItem(R.id.action_browser));
        // The browser link is checked only through the URL extra of the started intent; that
        // activity is not set up to load anything.
        assertEquals(homeUrl(), next(main, WebActivity.class).getIntent().getStringExtra("EXTRA_URL"));
    }

    @Test
    public void withoutSlidesHomeShowsTheBookingPageElseTheHotelsHomePage() {
        selectHotel(2);
        // Hotel 2 has no slides, so home shows the booking page and hides the booking link; hotel
        // 3 then gets the plain home page with the browser link hidden.
        assertShowsPage(open(MainMenuItem.HOME), homeUrl() + "#book", R.id.menu_book);

        selectHotel(3);
        assertShowsPage(open(MainMenuItem.HOME), homeUrl(), R.id.action_browser);
    }

    /** The web view shows the page, and the menu link to that same page is hidden. */
    private static void assertShowsPage(MainActivity main, String url, int hiddenLink) {
        WebView web = (WebView) main.findViewById(R.id.web);
        // Any loaded URL ends the wait, and the equality check after it decides whether it was the
        // right one.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        Menu menu = shadowOf(main).getOptionsMenu();
        assertFalse(menu.findItem(hiddenLink).isVisible());
    }
}
