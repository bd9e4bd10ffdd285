/*
 * Exercises the hotel list screen. awaitList waits for rows and lays the RecyclerView out so that
 * rows exist as child views, name reads a row's text, and pull calls the refresh listener
 * directly. The tests cover tapping a hotel, the list after a refresh, and when the Pair button
 * shows.
 */
package com.prilenex.ilumio_hospitality.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prilenex.ilumio_hospitality.AppTest;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.manager.UserSession;
import com.prilenex.ilumio_hospitality.network.data.UserData;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SelectHotelActivityTest extends AppTest {

    private static SelectHotelActivity start() {
        return Robolectric.buildActivity(SelectHotelActivity.class).setup().get();
    }

    /** The list once it has rows, laid out so its rows exist as views. */
    private static RecyclerView awaitList(SelectHotelActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.hotels);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Both specs of 0 are MeasureSpec UNSPECIFIED with size 0. Measuring and then laying out
        // at 480 by 800 makes the RecyclerView create child views; without that, getChildAt
        // returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.name)).getText().toString();
    }

    /** What the swipe gesture ends in: the layout's refresh listener. */
    private static void pull(View swipe) throws Exception {
        // mListener is SwipeRefreshLayout's private listener field; calling its onRefresh skips
        // the gesture itself.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void tapSelectsTheHotelAndPullToRefreshLeavesItOut() throws Exception {
        SelectHotelActivity activity = start();
        RecyclerView list = awaitList(activity);
        // Three hotels load at first.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Hotel Aurora", name(list, 0));

        list.getChildAt(0).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Hotel Aurora", GuestSessionManager.getInstance().getHotel().getName());

        // After a hotel has been selected, a refresh leaves it out: two rows remain, and another
        // hotel comes first.
        pull(activity.findViewById(R.id.swipe));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Laid out again so the rows are rebound to the refreshed data.
        list.layout(0, 0, 480, 800);
        assertEquals("Seaside Resort", name(list, 0));
    }

    @Test
    public void pairButtonShowsOnlyForALoggedInUserWhoIsNotPaired() {
        // With no user logged in, the button is hidden.
        assertEquals(View.GONE, start().findViewById(R.id.pair).getVisibility());

        // An empty UserData is enough to count as logged in for this button.
        UserSession.getInstance().login(new UserData(), false);
        assertEquals(View.VISIBLE, start().findViewById(R.id.pair).getVisibility());

        // Once the device is paired, the button hides again.
        PairDeviceActivityTest.pairRoom101();
        assertEquals(View.GONE, start().findViewById(R.id.pair).getVisibility());
    }
}
