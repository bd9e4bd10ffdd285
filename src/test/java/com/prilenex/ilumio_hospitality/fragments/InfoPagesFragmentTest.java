/*
 * Robolectric tests of the hotel's info pages: the list opened from the main menu, a page opened
 * from that list, sub-page lists, action links between pages, lookup by id, and the fallback when
 * a hotel has no pages. Each test selects a hotel and opens screens with the helpers of
 * HotelBarFragmentTest, then follows each click to the InfoPageActivity it starts. awaitList and
 * awaitPage poll until the fragment, shown asynchronously, has its views.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.prilenex.ilumio_hospitality.AppTest;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.InfoPageActivity;
import com.prilenex.ilumio_hospitality.activities.MainActivity;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.model.enums.MainMenuItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.prilenex.ilumio_hospitality.fragments.HotelBarFragmentTest.next;
import static com.prilenex.ilumio_hospitality.fragments.HotelBarFragmentTest.open;
import static com.prilenex.ilumio_hospitality.fragments.HotelBarFragmentTest.selectHotel;
import static com.prilenex.ilumio_hospitality.fragments.HotelBarFragmentTest.texts;
import static com.prilenex.ilumio_hospitality.fragments.HotelBarFragmentTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InfoPagesFragmentTest extends AppTest {

    /** The list once it has rows, laid out so its rows exist as views. */
    private static RecyclerView awaitList(android.app.Activity activity) {
        // The list view exists only once its fragment is added, so its presence is awaited before
        // the cast.
        waitFor(() -> activity.findViewById(R.id.pages) != null);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.pages);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // A RecyclerView creates row views only during layout. measure(0, 0) passes an unspecified
        // spec, and the 480 by 800 layout gives the rows room, so getChildAt returns the first
        // visible rows instead of null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** The page's title once its fragment shows. */
    private static String awaitPage(InfoPageActivity page) {
        waitFor(() -> page.findViewById(R.id.title) != null);
        // The first text found under the title view is the page title, for example "Restaurant".
        return texts(page.findViewById(R.id.title)).get(0);
    }

    private static InfoPageActivity start(int id, boolean external) {
        // The flag tells createIntent whether id is an external id: the same number 101 is found
        // with the flag set and is not found without it.
        return Robolectric.buildActivity(InfoPageActivity.class,
                InfoPageActivity.createIntent(RuntimeEnvironment.getApplication(), id, external)).setup().get();
    }

    @Test
    public void infoPagesListTheHotelsPagesAndAPageLinksToAnother() {
        selectHotel(1);
        MainActivity main = open(MainMenuItem.INFO_PAGES);
        RecyclerView list = awaitList(main);
        assertEquals(Arrays.asList("Restaurant"), texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("Wellness"), texts(list.getChildAt(1)));

        // Clicking the first row starts an InfoPageActivity for it, and both its toolbar and its
        // page title read "Restaurant".
        list.getChildAt(0).performClick();
        InfoPageActivity restaurant = next(main, InfoPageActivity.class);
        assertEquals("Restaurant", awaitPage(restaurant));
        assertEquals("Restaurant", title(restaurant));
        assertEquals(Arrays.asList("See the spa"), texts(restaurant.findViewById(R.id.action1)));

        restaurant.findViewById(R.id.action1).performClick();
        // The page's first action leads to another page, here the spa page.
        assertEquals("Spa", awaitPage(next(restaurant, InfoPageActivity.class)));
    }

    @Test
    public void aPageWithSubPagesListsThemAndOpensOne() {
        selectHotel(1);
        MainActivity main = open(MainMenuItem.INFO_PAGES);
        RecyclerView list = awaitList(main);
        list.getChildAt(1).performClick();
        InfoPageActivity wellness = next(main, InfoPageActivity.class);
        RecyclerView pages = awaitList(wellness);
        assertEquals("Wellness", title(wellness));
        // Wellness shows a list of its two sub-pages instead of a page body.
        assertEquals(2, pages.getAdapter().getItemCount());

        // The pool's page comes without an actions list.
        pages.getChildAt(1).performClick();
        assertEquals("Swimming pool", awaitPage(next(wellness, InfoPageActivity.class)));
    }

    @Test
    public void aPageIsFoundByItsExternalIdAnUnknownOneClosesAndNoPagesShowTheHomePage() {
        selectHotel(1);
        assertEquals("Restaurant", awaitPage(start(101, true)));
        InfoPageActivity unknown = start(101, false);
        // When the id is not found the activity finishes itself, and the poll waits for that.
        waitFor(unknown::isFinishing);

        selectHotel(3);
        // Hotel 3 has no info pages, so this screen shows the hotel's home page in a visible web
        // view.
        WebView web = (WebView) open(MainMenuItem.INFO_PAGES).findViewById(R.id.web);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(GuestSessionManager.getInstance().getHotel().getHomeUrl(), shadowOf(web).getLastLoadedUrl());
        assertTrue(web.isShown());
    }
}
