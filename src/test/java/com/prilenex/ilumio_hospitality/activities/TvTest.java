/*
 * Runs each TV feature from MainActivity with a paired room. open selects a drawer item through
 * MainMenuNavigator, and next builds the activity the screen started from its intent. The tests
 * then check what the server and its set-top box recorded: box commands, push notifications and
 * charge items. Box and push counts are taken before an action, so that only what the action
 * caused is compared.
 */
package com.prilenex.ilumio_hospitality.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.prilenex.ilumio_hospitality.AppTest;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.vod.VodDetailsActivity;
import com.prilenex.ilumio_hospitality.database.models.ChannelModel;
import com.prilenex.ilumio_hospitality.database.models.ProgrammeModel;
import com.prilenex.ilumio_hospitality.database.repository.ChannelRepository;
import com.prilenex.ilumio_hospitality.database.repository.StreamRepository;
import com.prilenex.ilumio_hospitality.fragments.EpgFragment;
import com.prilenex.ilumio_hospitality.manager.DateFormats;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.model.enums.MainMenuItem;
import com.prilenex.ilumio_hospitality.network.results.EpgResult;
import com.prilenex.ilumio_hospitality.reservation.MainMenuNavigator;
import com.prilenex.ilumio_hospitality.views.StreamProgress;
import com.prilenex.ilumio_hospitality.views.epg.EpgDayListView;
import com.prilenex.ilumio_hospitality.views.epg.EpgProgressLinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import standin.SetTopBox;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Live TV, the TV guide, video on demand and the remote control, each opened from its drawer item
 * with room 101 paired, against the stand-in server and its set-top box.
 */
public class TvTest extends AppTest {

    /**
     * Its last EpgResult supplies the EPG response that the guide test checks the channel cache
     * against.
     */
    private final BusRecorder bus = new BusRecorder();

    private static MainActivity open(MainMenuItem item) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainMenuNavigator.getInstance().openMenuItem(item, main);
        // Idling after openMenuItem runs the posted work, so the item's screen or started activity
        // is in place before the test looks for it.
        shadowOf(getMainLooper()).idle();
        return main;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails unless the started activity is of the expected class, then builds that activity
        // from the same intent so that its extras reach it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A finger down and up on the view, at after ms past now on the event clock. */
    private static void tap(View view, long after) {
        // Event times are on the uptime clock that MotionEvent uses. Taps with after 0 and 100 put
        // the second down 100 ms after the first down and 50 ms after the first up, within the
        // double tap timeout.
        long time = SystemClock.uptimeMillis() + after;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static int status(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void liveTvPlaysTheChosenStreamAndDoubleTapSendsItsChannelToTheRoomTv() throws IOException {
        pair("101");
        SetTopBox box = server().box();
        StreamActivity tv = next(open(MainMenuItem.TV), StreamActivity.class);
        VideoView player = tv.player;
        // The wait ends once the player has been given a URI.
        waitFor(() -> shadowOf(player).getVideoURIString() != null);
        assertEquals(server().url() + "/media/channel1.m3u8", shadowOf(player).getVideoURIString());
        // A 200 from that URL shows the server serves the playlist the player was given.
        assertEquals(200, status(shadowOf(player).getVideoURIString()));
        // The three streams are also cached in the stream repository.
        assertEquals(3, StreamRepository.getInstance().getAll().size());

        ((ViewPager) tv.findViewById(R.id.streams)).getChildAt(1).performClick();
        assertEquals(server().url() + "/media/channel2.m3u8", shadowOf(player).getVideoURIString());
        // Only commands sent after this count are checked, so any sent earlier in the test are
        // ignored.
        int sent = box.commands().size();
        tap(player, 0);
        // The second tap, 100 ms after the first, completes the double tap that sends the current
        // channel to the room's box as change_channel;2.
        tap(player, 100);
        waitFor(() -> box.commands().size() > sent);
        assertEquals("change_channel;2", box.commands().get(sent));
    }

    @Test
    public void liveTvOpensTheStreamAgainWhenTheScreenResumes() {
        pair("101");
        ActivityController<StreamActivity> tv = Robolectric.buildActivity(StreamActivity.class,
                shadowOf(open(MainMenuItem.TV)).getNextStartedActivity()).setup();
        ShadowVideoView player = shadowOf(tv.get().player);
        waitFor(() -> player.getVideoURIString() != null);
        // After pause and resume, the player's previous state is RESUME and its current state
        // START, so the stream is started again.
        tv.pause().resume();
        assertEquals(ShadowVideoView.RESUME, player.getPrevVideoState());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }

    private static ExpandableListView todayList(ViewPager pager) {
        // The first ExpandableListView among the pager's children is the today page; the method
        // returns null if none is there.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof ExpandableListView) {
                return (ExpandableListView) pager.getChildAt(i);
            }
        }
        return null;
    }

    /** The day page of the pager's current item (laid out at its place in the row of pages). */
    private static ListView shownDay(ViewPager pager) {
        // Idles first so that a page change just made has been laid out.
        shadowOf(getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Pages sit side by side, each with its left edge at its index times the pager width;
            // for example, item 2 in a pager 480 wide is the page at left 960.
            if (page instanceof EpgDayListView && page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return (ListView) page;
            }
        }
        return null;
    }

    private static Calendar day(int offset) {
        // Today shifted by offset days on the local calendar, for the isSameDay checks.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offset);
        return day;
    }

    @Test
    public void guideShowsTodayByChannelThenTheChosenChannelByDayAndAProgrammesDetails() {
        pair("101");
        MainActivity main = open(MainMenuItem.EPG);
        ViewPager pager = (ViewPager) main.findViewById(R.id.fragment_pager);
        ExpandableListView today = todayList(pager);
        // Three channels, one group each.
        waitFor(() -> today.getExpandableListAdapter().getGroupCount() == 3);
        List<ChannelModel> cached = ChannelRepository.getInstance().getAll();
        assertEquals(3, cached.size());
        // The first cached channel holds as many programmes as the last EPG response gave it.
        assertEquals(bus.last(EpgResult.class).getResponse().getEpg().get(0).getProgrammes().size(), cached.get(0).getProgrammes().size());
        assertEquals("Aurora News", ((ChannelModel) today.getExpandableListAdapter().getGroup(0)).getName());

        // Clicking group 0 expands it and shows its six programmes.
        today.performItemClick(today.getChildAt(0), 0, today.getItemIdAtPosition(0));
        assertTrue(today.isGroupExpanded(0));
        assertEquals(6, today.getExpandableListAdapter().getChildrenCount(0));
        pager.setCurrentItem(2);
        ListView day = shownDay(pager);
        // Seven rows, of which row 0 is not a programme, so programmes start at row 1; the next
        // test reads row 0 as the channel.
        assertEquals(7, day.getAdapter().getCount());
        ProgrammeModel first = (ProgrammeModel) day.getAdapter().getItem(1);
        assertEquals("Night news loop", first.getName());
        assertTrue(DateFormats.isSameDay(day(2).getTime(), first.getSince()));

        // Row 2, the second programme of that day, opens its details.
        day.performItemClick(day.getChildAt(2), 2, day.getItemIdAtPosition(2));
        EpgProgrammeActivity details = next(main, EpgProgrammeActivity.class);
        View shown = details.findViewById(R.id.epgprogramme_fragment);
        assertEquals("Good morning", text(shown, R.id.programme_name));
        assertEquals("Aurora News", text(shown, R.id.channel_name));
        assertEquals("06:00 - 09:00", text(shown, R.id.programme_time));
        // The show menu is hidden for this programme; for the programme on air in the next test,
        // it is visible.
        assertEquals(View.GONE, shown.findViewById(R.id.programme_menu_show).getVisibility());
    }

    @Test
    public void dayPagesFollowTheChosenChannelAndTodayShowsTheProgrammeOnAir() {
        pair("101");
        MainActivity main = open(MainMenuItem.EPG);
        EpgFragment guide = (EpgFragment) main.getSupportFragmentManager().findFragmentByTag(EpgFragment.TAG);
        ViewPager pager = (ViewPager) main.findViewById(R.id.fragment_pager);
        ExpandableListView today = todayList(pager);
        waitFor(() -> today.getExpandableListAdapter().getGroupCount() == 3);
        View days = main.findViewById(R.id.days);
        // With no channel chosen, the days bar is not shown.
        assertFalse(guide.hasSelectedChannel());
        assertTrue(days.getVisibility() != View.VISIBLE);

        long now = System.currentTimeMillis();
        for (int channel = 0; channel < 3; channel++) {
            // For each channel, the guide's programme is on air now, is the one at the on-air
            // index of day 0, and is the one the today row shows.
            ProgrammeModel onAir = guide.getProgramme(channel);
            assertTrue(onAir.getSince().getTime() <= now && now < onAir.getTill().getTime());
            assertEquals(onAir, guide.getProgrammes(channel, 0).get(guide.getOnAirProgrammeIndex(channel)));
            // With no group expanded, child i of the list is the row of channel i.
            assertEquals(onAir.getName(), text(today.getChildAt(channel), R.id.programme_name));
        }

        // Clicking the second channel's group selects that channel and shows the days bar.
        today.performItemClick(today.getChildAt(1), 1, today.getItemIdAtPosition(1));
        assertTrue(guide.hasSelectedChannel());
        assertEquals(View.VISIBLE, days.getVisibility());
        ((ViewGroup) days).getChildAt(4).performClick();
        assertEquals(4, pager.getCurrentItem());
        ListView day = shownDay(pager);
        assertEquals("Aurora Sport", ((ChannelModel) day.getAdapter().getItem(0)).getName());
        // One channel row plus five programmes, each starting four days from today.
        assertEquals(5 + 1, day.getAdapter().getCount());
        for (int row = 1; row < day.getAdapter().getCount(); row++) {
            assertTrue(DateFormats.isSameDay(day(4).getTime(), ((ProgrammeModel) day.getAdapter().getItem(row)).getSince()));
        }

        pager.setCurrentItem(0);
        // Flat position of the on-air programme: group 0 is at 0, the expanded group 1 at 1, and
        // its children start at 2. For example, an on-air index of 3 gives position 5.
        int onAir = 1 + 1 + guide.getOnAirProgrammeIndex(1);
        today.performItemClick(today.getChildAt(0), onAir, today.getItemIdAtPosition(onAir));
        View details = next(main, EpgProgrammeActivity.class).findViewById(R.id.epgprogramme_fragment);
        assertEquals(guide.getProgramme(1).getName(), text(details, R.id.programme_name));
        // For a programme on air, the show menu is visible.
        assertEquals(View.VISIBLE, details.findViewById(R.id.programme_menu_show).getVisibility());

        // Clicking the same group again deselects the channel and hides the days bar.
        today.performItemClick(today.getChildAt(1), 1, today.getItemIdAtPosition(1));
        assertFalse(guide.hasSelectedChannel());
        assertEquals(View.GONE, days.getVisibility());
    }

    @Test
    public void detailsOfAProgrammeNoLongerInTheGuideClose() {
        pair("101");
        EpgProgrammeActivity details = Robolectric.buildActivity(EpgProgrammeActivity.class,
                EpgProgrammeActivity.createIntent(RuntimeEnvironment.getApplication(), 1L, 999L)).setup().get();
        assertTrue(details.isFinishing());
    }

    @Test
    public void progressBarsDrawTheEndMarkerOverTheBarAndDrawWithoutARangeOrWithAnEmptyOne() {
        pair("101");
        MainActivity main = open(MainMenuItem.EPG);
        ExpandableListView today = todayList((ViewPager) main.findViewById(R.id.fragment_pager));
        waitFor(() -> today.getExpandableListAdapter().getGroupCount() == 3);
        EpgProgressLinearLayout bar = (EpgProgressLinearLayout) today.getChildAt(0).findViewById(R.id.programme_progress);
        Bitmap shot = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        List<String> drawn = new ArrayList<>();
        // The Canvas subclass records only which kind of draw happens, to check the order: the
        // bar's bitmap first, then the marker rectangle over it.
        bar.draw(new Canvas(shot) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                drawn.add("bar");
            }

            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                drawn.add("marker");
            }
        });
        assertEquals("[bar, marker]", drawn.toString());
        long now = System.currentTimeMillis();
        // A range whose start equals its end must still draw without throwing.
        bar.setTimeRange(new Date(now), new Date(now));
        bar.draw(new Canvas(shot));

        // Built in code with no attributes and laid out to the bar's size. It is drawn first with
        // no range set, then with an empty range.
        StreamProgress stream = new StreamProgress(main, null);
        stream.layout(0, 0, bar.getWidth(), bar.getHeight());
        stream.draw(new Canvas(shot));
        stream.setRange(new Date(now), new Date(now));
        stream.draw(new Canvas(shot));
    }

    private static RecyclerView vodGrid(MainActivity main) {
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.vodList);
        // The grid is ready once it shows three cells.
        waitFor(() -> grid.getChildCount() == 3);
        return grid;
    }

    private static VodDetailsActivity details(MainActivity main, int position) {
        vodGrid(main).getChildAt(position).performClick();
        // Runs the work posted by the click before next reads the started intent.
        shadowOf(getMainLooper()).idle();
        return next(main, VodDetailsActivity.class);
    }

    private static void confirm() {
        // Presses the positive button of the latest dialog, the confirmation shown before
        // watching.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void videoOnDemandIsWatchedAfterConfirmingAndPlaysTheTitlesFile() throws IOException {
        pair("101");
        VodDetailsActivity details = details(open(MainMenuItem.VOD), 0);
        assertEquals("The Mountain", text(details.findViewById(R.id.fragment_container), R.id.title));
        // The title's year and length, joined by a bar.
        assertEquals("2014 | 1 h 30 min", text(details.findViewById(R.id.fragment_container), R.id.details));

        details.findViewById(R.id.watch).performClick();
        // Watching needs the confirmation; once it is given, the video screen starts.
        confirm();
        VideoActivity video = next(details, VideoActivity.class);
        String path = shadowOf((VideoView) video.findViewById(R.id.video)).getVideoURIString();
        assertEquals(server().url() + "/media/vod1.mp4", path);
        assertEquals(200, status(path));
        // The details screen sets RESULT_OK once the title is watched.
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        // Watching is charged: the wait ends when a charge item of type VOD appears.
        waitFor(() -> server().middleware().chargeItems(1).stream().anyMatch(item -> "VOD".equals(item.get("charge_type").getAsString())));
    }

    @Test
    public void onceATitleIsWatchedOnlyThatTitleStaysWatchable() {
        pair("101");
        MainActivity main = open(MainMenuItem.VOD);
        VodDetailsActivity watched = details(main, 0);
        watched.findViewById(R.id.watch).performClick();
        confirm();
        shadowOf(watched).getNextStartedActivity();
        // The watched title's id, 1, is kept in the app's private preferences; the default of -1
        // would mean none.
        assertEquals(1, watched.getSharedPreferences(watched.getPackageName(), 0).getInt("WATCHED_VOD_ID", -1));

        // Any other title can no longer be watched: its watch button is gone.
        assertEquals(View.GONE, details(main, 1).findViewById(R.id.watch).getVisibility());
        // Clears the recorded dialogs, so the check below sees only a dialog the second watch
        // would open.
        ShadowAlertDialog.reset();
        VodDetailsActivity again = details(main, 0);
        again.findViewById(R.id.watch).performClick();
        // The title already watched plays again without a confirmation.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(VideoActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Remote buttons, in the same order as the box commands expected from them below.
     */
    private static final int[] KEYS = {R.id.remote_power, R.id.remote_back, R.id.remote_channel_down,
            R.id.remote_channel_up, R.id.remote_down, R.id.remote_home, R.id.remote_left, R.id.remote_mute,
            R.id.remote_ok, R.id.remote_right, R.id.remote_up, R.id.remote_volume_down, R.id.remote_volume_up};

    @Test
    public void remoteKeysReachTheSetTopBoxOneAtATime() {
        pair("101");
        SetTopBox box = server().box();
        MainActivity main = open(MainMenuItem.REMOTE);
        int sent = box.commands().size();
        for (int id : KEYS) {
            View key = main.findViewById(id);
            key.performClick();
            // A key stays disabled while its command is under way. Waiting for it to be enabled
            // again before the next click sends the commands one at a time.
            assertFalse(key.isEnabled());
            waitFor(key::isEnabled);
        }
        // The 13 commands after the recorded count match the keys, in click order.
        assertEquals(Arrays.asList("toggle_power", "back", "channel_down", "channel_up", "down", "home", "left",
                "toggle_mute", "ok", "right", "up", "volume_down", "volume_up"), box.commands().subList(sent, sent + KEYS.length));
        // No key reported a failure.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void remoteKeyByPushIsAnsweredAtOnceWithoutTheBox() {
        pair("103", 2);
        String mac = GuestSessionManager.getInstance().getGuestAccount().getMac();
        // The key goes out through the push channel, so the test waits until that channel is
        // connected for the guest's token.
        waitFor(() -> server().push().connected(GuestSessionManager.getInstance().getGuestAccount().getToken()));
        SetTopBox box = server().box();
        View ok = open(MainMenuItem.REMOTE).findViewById(R.id.remote_ok);
        int sent = box.commands().size();
        int pushed = server().push().notifications().size();
        ok.performClick();
        // Unlike a box command, the key is enabled again right after the click.
        assertTrue(ok.isEnabled());
        waitFor(() -> server().push().notifications().size() > pushed);
        JsonObject notification = server().push().notifications().get(pushed);
        assertEquals("KEY_ENTER", notification.get("type").getAsString());
        // The notification carries the key as KEY_ENTER and the paired account's MAC.
        assertEquals(mac, notification.get("mac").getAsString());
        // No command reached the box.
        assertEquals(sent, box.commands().size());
    }

    @Test
    public void remoteKeyTheBoxDoesNotTakeReportsTheFailure() {
        pair("101");
        // Pointing the guest account at another box address makes the command fail.
        GuestSessionManager.getInstance().getGuestAccount().setBoxIp("127.0.0.2");
        MainActivity main = open(MainMenuItem.REMOTE);
        View ok = main.findViewById(R.id.remote_ok);
        ok.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.command_failed), ShadowToast.getTextOfLatestToast());
        // After the failure, the key is enabled again.
        assertTrue(ok.isEnabled());
    }
}
