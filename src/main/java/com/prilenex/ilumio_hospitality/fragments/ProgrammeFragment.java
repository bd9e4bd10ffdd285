/*
 * Shows the details of one programme: the channel logo or name, the title, the time range,
 * progress while it is airing, the description and an action menu. onCreate loads the programme
 * from ProgrammeRepository by the server ID in the arguments and builds a gesture detector whose
 * swipe callback finishes the activity. onViewCreated fills the layout from that programme and
 * routes touches on the scroll view to the detector. setRetainInstance keeps the loaded programme
 * on the instance across configuration changes.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.BaseActivity;
import com.prilenex.ilumio_hospitality.database.models.ProgrammeModel;
import com.prilenex.ilumio_hospitality.database.repository.ProgrammeRepository;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.manager.DateFormats;
import com.prilenex.ilumio_hospitality.views.GestureCallback;
import com.prilenex.ilumio_hospitality.views.ProgrammeGestureListener;
import com.prilenex.ilumio_hospitality.views.TextView;
import com.prilenex.ilumio_hospitality.views.epg.EpgProgressLinearLayout;

import java.util.Calendar;

public class ProgrammeFragment extends BaseFragment {
    private static final String TAG = AppUtils.tagFor(ProgrammeFragment.class);
    /**
     * May be null; onCreate and onViewCreated both check it and its channel, and everything after
     * those checks assumes both are present.
     */
    ProgrammeModel programme;
    Long channelId;
    GestureDetector gestureDetector;
    /**
     * Swipe handler given to ProgrammeGestureListener; a swipe finishes the whole hosting
     * activity, not just this fragment.
     */
    GestureCallback gestureListener = new GestureCallback() {
        public void onSwipe() {
            getActivity().finish();
        }
    };
    /**
     * Kept as fields because the update background methods recolour these rows, so those methods
     * may only be called after onViewCreated has looked them up.
     */
    private LinearLayout watchingMenu;
    private LinearLayout recordingMenu;
    private LinearLayout showMenu;
    View.OnClickListener watchingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    View.OnClickListener recordingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    View.OnClickListener showClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Builds the arguments from the intent with BaseActivity.toBundle; onCreate reads
     * EXTRA_PROGRAMME_ID and EXTRA_CHANNEL_ID from them, and Bundle.getLong yields 0 for a missing
     * key.
     */
    public static ProgrammeFragment newInstance(Intent intent) {

        Bundle args = BaseActivity.toBundle(intent);
        ProgrammeFragment fragment = new ProgrammeFragment();
        fragment.setArguments(args);
        fragment.setRetainInstance(true);
        return fragment;
    }

    /**
     * Highlights the watching row with the selected-menu colour when a watch is scheduled and
     * clears it to transparent otherwise; requires programme and watchingMenu to be set.
     */
    final void updateWatchingBackground() {
        if (programme.isWatchingScheduled()) {
            watchingMenu.setBackgroundColor(getResources().getColor(R.color.epg_selectedmenubutton_background));
        } else {
            watchingMenu.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
    }

    /**
     * Same rule as the watching row, driven by isRecordingScheduled and applied to recordingMenu.
     */
    final void updateRecordingBackground() {
        if (programme.isRecordingScheduled()) {
            recordingMenu.setBackgroundColor(getResources().getColor(R.color.epg_selectedmenubutton_background));
        } else {
            recordingMenu.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing ID arrives as 0 and is still looked up; the result is checked for null just
        // below.
        programme = ProgrammeRepository.getInstance().getByServerId(getArguments().getLong("EXTRA_PROGRAMME_ID"));
        channelId = getArguments().getLong("EXTRA_CHANNEL_ID");
        // finish() does not stop this method, so the gesture detector is still built; the
        // fragment still gets its view, which onViewCreated then leaves unfilled.
        if (programme == null || programme.channel == null) {
            Log.i(TAG, "Invalid arguments");
            getActivity().finish();
        }
        gestureDetector = new GestureDetector(getActivity(), new ProgrammeGestureListener(getActivity(), gestureListener));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_epg_programme, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Everything below dereferences programme and programme.channel, so this guard has to stay
        // first.
        if (programme == null || programme.channel == null) {
            return;
        }
        ScrollView layout = (ScrollView) view.findViewById(R.id.layout);
        TextView channelName = (TextView) view.findViewById(R.id.channel_name);
        TextView programmeName = (TextView) view.findViewById(R.id.programme_name);
        TextView programmeTime = (TextView) view.findViewById(R.id.programme_time);
        ImageView channelLogo = (ImageView) view.findViewById(R.id.channel_logo);
        EpgProgressLinearLayout progress = (EpgProgressLinearLayout) view.findViewById(R.id.programme_progress);
        TextView programmeDetailsName = (TextView) view.findViewById(R.id.programme_details_name);
        TextView programmeDetailsDescription = (TextView) view.findViewById(R.id.programme_details_description);
        LinearLayout menu = (LinearLayout) view.findViewById(R.id.programme_menu);
        View bottomSeparator = view.findViewById(R.id.programme_menu_bottom_separator);
        watchingMenu = (LinearLayout) view.findViewById(R.id.programme_menu_watching);
        recordingMenu = (LinearLayout) view.findViewById(R.id.programme_menu_recording);
        showMenu = (LinearLayout) view.findViewById(R.id.programme_menu_show);
        // A non-empty icon URL shows the logo and hides the name; otherwise the name is shown. The
        // name text is set in both cases.
        if (programme.channel.getIconUrl() != null && programme.channel.getIconUrl().length() > 0) {
            channelName.setVisibility(View.GONE);
            channelLogo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(programme.channel.getIconUrl(), channelLogo);
        } else {
            channelName.setVisibility(View.VISIBLE);
            channelLogo.setVisibility(View.GONE);
        }
        channelName.setText(programme.channel.getName());
        programmeName.setText(programme.getName());
        // Start and end come from getSince and getTill as epoch milliseconds, each formatted by
        // DateFormats.formatTimeMillis and joined with " - ".
        programmeTime.setText(DateFormats.formatTimeMillis(programme.getSince().getTime()) + " - "
                + DateFormats.formatTimeMillis(programme.getTill().getTime()));

        // One timestamp serves both checks below so they agree. Example: for 20:00 to 21:00, a
        // time of 20:30 is inside, so progress gets the range and the show row appears; 21:00
        // exactly still counts because both bounds are inclusive.
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        if (currentTimeMillis >= programme.getSince().getTime()
                && currentTimeMillis <= programme.getTill().getTime()) {
            progress.setTimeRange(programme.getSince(), programme.getTill());
            showMenu.setVisibility(View.VISIBLE);
            showMenu.setOnClickListener(showClickListener);
        } else {
            progress.setTimeRange(null, null);
            showMenu.setVisibility(View.GONE);
        }
        programmeDetailsName.setText(programme.getName());
        programmeDetailsDescription.setText(programme.getDescription());
        // Both rows are hidden unconditionally, so from here the menu can show at most the show
        // row.
        watchingMenu.setVisibility(View.GONE);
        recordingMenu.setVisibility(View.GONE);
        // showMenu was hidden above for any time outside since..till, so the menu and its
        // separator remain only while the programme is airing; at 19:59 for a 20:00 start both are
        // hidden.
        if (currentTimeMillis > programme.getTill().getTime() || showMenu.getVisibility() == View.GONE) {
            menu.setVisibility(View.GONE);
            bottomSeparator.setVisibility(View.GONE);
        }
        // Returning the detector's result lets the ScrollView go on handling touches the detector
        // does not consume, so scrolling still works.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }
}
