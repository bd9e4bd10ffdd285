/*
 * Drives the flights board against the test server. A test picks a hotel, opens the board from the
 * drawer, waits out its refresh and reads each row's texts; the date column is checked against a
 * pattern and then dropped, so the rows compare as fixed lists. The header shows the nearest
 * airport, and a click on flights_type switches the board to arrivals. Clicking the header starts
 * the airport picker; after a row is chosen, back carries the result to the board, which reloads
 * for that airport. A last test checks Flight ordering directly.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.AirportsActivity;
import com.prilenex.ilumio_hospitality.activities.MainActivity;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.model.Flight;
import com.prilenex.ilumio_hospitality.model.enums.MainMenuItem;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.prilenex.ilumio_hospitality.fragments.HotelBarFragmentTest.selectHotel;
import static com.prilenex.ilumio_hospitality.fragments.HotelBarFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FlightsFragmentTest extends GuestScreenTest {

    /** The texts of each row once the list has loaded. */
    private static List<List<String>> rows(ListView list) {
        List<List<String>> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Each row view is built fresh by the adapter, so rows past the visible ones are read too.
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(texts(adapter.getView(i, null, list)));
        }
        return rows;
    }

    /**
     * The board's rows without their dates, once the flights have come. The app posts its
     * setRefreshing calls, so the looper runs first for the wait to see a refresh just started.
     */
    private static List<List<String>> awaitBoard(MainActivity main) {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.fragment_container).findViewById(R.id.swipe);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> !swipe.isRefreshing());
        List<List<String>> rows = rows((ListView) main.findViewById(R.id.flights));
        for (List<String> row : rows) {
            // Index 1 holds the date. remove returns it for the pattern check and takes it out, so
            // each row becomes time, place, airlines, status, terminal and gate.
            assertTrue(row.remove(1).matches("\\d\\d/\\d\\d/\\d{4}"));
        }
        return rows;
    }

    private static List<String> places(List<List<String>> board) {
        List<String> places = new ArrayList<>();
        for (List<String> row : board) {
            // After awaitBoard drops the date, index 1 is the place the flight goes to or comes
            // from.
            places.add(row.get(1));
        }
        return places;
    }

    /**
     * Opens the airport picker from the board's header, leaving the board as Android does, and
     * waits for the picker's list or its empty text.
     */
    private static AirportsActivity openPicker(ActivityController<MainActivity> board) {
        board.get().findViewById(R.id.airport).performClick();
        AirportsActivity picker = next(board, AirportsActivity.class).get();
        // Either a non-empty list or a visible empty view ends the wait, so the same helper serves
        // the case with no airports.
        waitFor(() -> ((ListView) picker.findViewById(R.id.airports)).getAdapter().getCount() > 0
                || picker.findViewById(R.id.emptySwipe).getVisibility() == View.VISIBLE);
        return picker;
    }

    @Test
    public void boardShowsTheNearestAirportsDeparturesThenArrivalsAndAnotherAirportPicked() {
        selectHotel(1);
        openFromDrawer(MainMenuItem.FLIGHTS, FlightsFragment.class);
        MainActivity board = main.get();
        List<List<String>> departures = awaitBoard(board);
        // The header's texts are name, second name, code and distance. For hotel 1 the nearest
        // airport is KRK at 15.2 km.
        assertEquals(Arrays.asList("Kraków Airport", "John Paul II", "KRK", "15.2 km"), texts(board.findViewById(R.id.airport)));
        assertEquals(Arrays.asList("07:15", "Warsaw", "LOT (LO 3904), Lufthansa (LH 5960)", "Departed", "T1 / 5"), departures.get(0));
        assertEquals(Arrays.asList("Warsaw", "London Stansted", "Frankfurt"), places(departures));

        // Switches to arrivals; the board reloads, so awaitBoard waits for the refresh again.
        board.findViewById(R.id.flights_type).performClick();
        assertEquals(Arrays.asList("Warsaw", "Rome"), places(awaitBoard(board)));
        assertEquals(Arrays.asList("Arrivals"), texts(board.findViewById(R.id.flights_type_name)));

        AirportsActivity picker = openPicker(main);
        ListView airports = (ListView) picker.findViewById(R.id.airports);
        assertEquals(Arrays.asList(Arrays.asList("Kraków Airport", "John Paul II", "KRK", "15.2 km"),
                Arrays.asList("Warsaw Chopin Airport", "Frédéric Chopin", "WAW", "252.0 km")), rows(airports));
        // Picks the second, farther airport, WAW. back then hands the picker's result to the board
        // before it resumes.
        shadowOf(airports).performItemClick(1);
        back(main, picker);
        // Index 2 of the header texts is the airport code.
        assertEquals("WAW", texts(board.findViewById(R.id.airport)).get(2));
        assertEquals(Arrays.asList("London Heathrow"), places(awaitBoard(board)));
    }

    @Test
    public void airportsComeNearestFirstAndThePickerSaysWhenThereAreNone() {
        selectHotel(2);
        openFromDrawer(MainMenuItem.FLIGHTS, FlightsFragment.class);
        awaitBoard(main.get());
        assertEquals(Arrays.asList("Gdańsk Airport", "Lech Wałęsa", "GDN", "12.1 km"), texts(main.get().findViewById(R.id.airport)));
        // Row 1 is the second-nearest airport, and its fourth text is the distance.
        assertEquals("290.4 km", rows((ListView) openPicker(main).findViewById(R.id.airports)).get(1).get(3));

        // Swaps the session hotel for one that createHotelModel builds from a loopback address;
        // for that hotel the picker must show its empty text.
        GuestSessionManager.getInstance().setHotel(GuestSessionManager.getInstance().createHotelModel("127.0.0.1"));
        openFromDrawer(MainMenuItem.FLIGHTS, FlightsFragment.class);
        awaitBoard(main.get());
        AirportsActivity picker = openPicker(main);
        assertEquals(Arrays.asList("No airports found"), texts(picker.findViewById(R.id.emptySwipe)));
    }

    @Test
    public void flightsGoInDateAndTimeOrderAndByTimeAloneWithoutADate() {
        // The first two Flight arguments are time and month/day/year date. When dates are present,
        // the date decides before the time: a late flight on a year's last day sorts before an
        // early one the next day, and after an earlier one on the same day.
        Flight lastOfTheYear = new Flight("23:30", "12/31/2026", "Paris", null, null, null);
        assertTrue(lastOfTheYear.compareTo(new Flight("00:15", "01/01/2027", "Rome", null, null, null)) < 0);
        assertTrue(lastOfTheYear.compareTo(new Flight("08:00", "12/31/2026", "Rome", null, null, null)) > 0);
        // With no dates, the times alone are compared.
        assertTrue(new Flight("09:45", null, "Paris", null, null, null).compareTo(new Flight("10:05", null, "Rome", null, null, null)) < 0);
    }
}
