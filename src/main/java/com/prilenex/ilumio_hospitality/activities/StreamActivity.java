/*
 * Plays a list of live streams full screen in a VideoView, with a sliding overlay that shows a
 * pager of channels and the programme now airing. onCreate binds the views and requests the
 * streams. Results come in through onEvent(StreamsResult), which stores the list and requests the
 * EPG, and onEvent(EpgResult), which sorts the channels and builds the pager; building the pager
 * starts the requested or first stream. selectStream, playNext and playPrevious move currentIndex
 * and reload the player, while overlayVisible and a single hide timer decide when the overlay
 * slides out and the system bars hide.
 */
package com.prilenex.ilumio_hospitality.activities;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.adapter.ChannelClickListener;
import com.prilenex.ilumio_hospitality.adapter.ChannelPagerAdapter;
import com.prilenex.ilumio_hospitality.database.models.ChannelModel;
import com.prilenex.ilumio_hospitality.database.models.ProgrammeModel;
import com.prilenex.ilumio_hospitality.database.models.StreamModel;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.manager.RemoteCommandSender;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.model.enums.remote.RemoteCommand;
import com.prilenex.ilumio_hospitality.network.ResponseCallback;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareClient;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;
import com.prilenex.ilumio_hospitality.network.response.EpgResponse;
import com.prilenex.ilumio_hospitality.network.response.StreamsResponse;
import com.prilenex.ilumio_hospitality.network.results.EpgResult;
import com.prilenex.ilumio_hospitality.network.results.StreamsResult;
import com.prilenex.ilumio_hospitality.views.GestureCallback;
import com.prilenex.ilumio_hospitality.views.ProgrammeGestureListener;
import com.prilenex.ilumio_hospitality.views.StreamProgress;
import com.prilenex.ilumio_hospitality.views.ViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class StreamActivity extends BaseActivity {

    static final String logTag = AppUtils.tagFor(StreamActivity.class);

    TextView emptyView;

    ProgressBar progressBar;

    RelativeLayout streamLayout;

    VideoView player;

    GestureDetector gestureDetector;

    /**
     * Set from the streams response; null before that response arrives.
     */
    List<StreamModel> streams;

    /**
     * EPG channels, sorted, matched to the current stream by server id in updateProgramme.
     */
    List<ChannelModel> channels;

    private FrameLayout rootView;

    private RelativeLayout topOverlay;

    private LinearLayout bottomOverlay;

    private ViewPager streamPager;

    private TextView nameView;

    private TextView descriptionView;

    private StreamProgress progressView;

    private ChannelPagerAdapter pagerAdapter;

    private Timer hideTimer;

    private TimerTask hideTask;

    /**
     * Time in milliseconds an untouched overlay stays up before hiding itself.
     */
    private final int hideDelayMs = 5000;
    /**
     * Set by showOverlay and hideOverlay; taps and playback start read it to choose between
     * showing the overlay and restarting the countdown.
     */
    boolean overlayVisible = false;

    /**
     * Set by setupPager; single taps are ignored until then.
     */
    boolean pagerReady = false;

    /**
     * Index into streams of the stream playing; -1 before any is chosen, which makes playNext pick
     * index 0.
     */
    int currentIndex = -1;
    /**
     * Cached index into channels for the current stream; -1 means not looked up yet, and
     * selectStream resets it to -1.
     */
    private int channelIndex = -1;
    /**
     * Where the programme search starts; -1 means from the first programme.
     */
    private int programmeIndex = -1;
    /**
     * Stream index from the stream_position extra; -1 when the extra is absent, so setupPager
     * falls back to playNext.
     */
    private int initialPosition = -1;
    /**
     * Only ever widened by hideSystemBars. The system clears the hide-navigation bit itself when the
     * user interacts.
     */
    private int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    /**
     * Handed to ProgrammeGestureListener; previous and next step through the streams, and a
     * channel change sends the current channel to the remote.
     */
    GestureCallback controlListener = new GestureCallback() {
        @Override
        public void onPrevious() {
            playPrevious();
        }

        @Override
        public void onNext() {
            playNext();
        }

        @Override
        public void onReset() {

        }

        @Override
        public void onChannelChange() {
            changeChannel();
        }
    };

    /**
     * Steps back one stream; at index 0 nothing happens.
     */
    final void playPrevious() {
        if (currentIndex - 1 >= 0) {
            selectStream(currentIndex - 1);
        }
    }

    /**
     * Schedules the overlay to hide after hideDelayMs, 5000 ms.
     */
    final void startHideTimer() {
        // Each call cancels the timer of the one before and makes a new Timer, so only one
        // countdown runs.
        cancelHideTimer();
        hideTimer = new Timer();
        hideTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, and views may only be changed
                // on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A tap may already have hidden the overlay, so the flag is checked again
                        // before hiding.
                        if (overlayVisible) {
                            hideOverlay();
                        }
                    }
                });
            }
        };

        hideTimer.schedule(hideTask, hideDelayMs);
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, which is why startHideTimer creates a new
     * Timer each time.
     */
    final void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
    }

    /**
     * Shows the spinner, which the prepared listener hides, then points the player at the current
     * stream's playlist parsed as a URI.
     */
    private void loadCurrentStream() {
        progressBar.setVisibility(View.VISIBLE);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                player.setVideoURI(Uri.parse(streams.get(currentIndex).getPlaylist()));
            }
        });
    }

    /**
     * Fills the name, description and progress views from the programme whose time window contains
     * now, or clears them and hides the progress when none matches.
     */
    private void updateProgramme() {
        long now = Calendar.getInstance().getTimeInMillis();
        ProgrammeModel currentProgramme = null;

        // Find the channel that belongs to the current stream
        if(channelIndex == -1 && channels != null) {
            for ( int i = 0; i< channels.size(); i++){
                // Stream channel ids are strings, parsed to long to compare with each channel's
                // server id; a stream with channel id "12" matches the channel whose server id is
                // 12.
                if(channels.get(i).getServerId() == Long.parseLong(streams.get(currentIndex).getChannelId())){
                    channelIndex = i;
                    break;
                }

            }
        }

        // Find the programme airing right now
        if (channelIndex != -1 && channels.get(channelIndex).getProgrammes() != null) {
            int start = programmeIndex == -1 ? 0 : programmeIndex;
            for (int i = start; i < channels.get(channelIndex).getProgrammes().size(); i++) {
                ProgrammeModel programme = channels.get(channelIndex).getProgrammes().get(i);
                // Both ends are inclusive: with since 1000 and till 2000, now = 2000 matches, and
                // if the next programme also starts at 2000 the earlier one wins because the loop
                // stops at the first hit.
                if (programme.getSince().getTime() <= now && programme.getTill().getTime() >= now) {
                    currentProgramme = programme;
                    break;
                }
            }
        }
        if (currentProgramme != null) {
            nameView.setText(currentProgramme.getName());
            descriptionView.setText(currentProgramme.getShortDescription());
            progressView.setVisibility(View.VISIBLE);
            progressView.setRange(currentProgramme.getSince(), currentProgramme.getTill());
        } else {
            nameView.setText("");
            descriptionView.setText("");
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the remote sender to switch to the current stream's channel; with no stream chosen
     * (currentIndex -1) nothing is sent.
     */
    final void changeChannel() {
        if(currentIndex != -1) {
            RemoteCommandSender.getInstance().sendCommand(RemoteCommand.CHANGE_CHANNEL, streams.get(currentIndex).getChannelId(), new Callback() {
                @Override
                public void failure(RetrofitError error) {
                    // A failure only shows a toast; playback here is left as it is.
                    AppUtils.showToast(R.string.error_occurred);
                }

                @Override
                public void success(Object baseResponse, Response response) {
                    onResult((BaseResponse) baseResponse, response);
                }

                public void onResult(BaseResponse baseResponse, Response response) {

                }
            });
        }
    }

    @Override
    protected boolean useBackground() {
        return false;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, StreamActivity.class);
    }

    @Override
    public void onBackPressed() {
        // Stops a playing stream before the normal back handling closes the activity.
        if (player.isPlaying()) {
            player.stopPlayback();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stream);

        // controlListener goes to ProgrammeGestureListener, and single taps are overridden here to
        // toggle the overlay.
        gestureDetector = new GestureDetector(this, new ProgrammeGestureListener(this, controlListener) {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                // Before setupPager has run there is no pager to show, so the tap is consumed and
                // nothing happens.
                if (pagerReady) {
                    if (!overlayVisible) {
                        showOverlay();
                    } else {
                        // Drops the pending countdown, since the overlay is being hidden right
                        // now.
                        cancelHideTimer();
                        hideOverlay();
                    }
                }
                return true;
            }
        });

        bindViews();

        // The stream_position extra is optional; when present it chooses the first stream to play.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("stream_position")) {
            initialPosition = getIntent().getExtras().getInt("stream_position");
        }

        // Forces a fresh stream list; its result comes back through onEvent(StreamsResult).
        MiddlewareClient.getInstance().getStreams(ForceUpdate.YES);

        rootView = (FrameLayout) findViewById(R.id.root_view);
        // When the navigation bar comes back, because its hide flag is cleared, the overlay
        // reappears with it.
        rootView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                boolean navigationVisible = (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
                if (navigationVisible) {
                    showOverlay();
                }
            }
        });
        // Starts with only LAYOUT_STABLE, so the bars stay visible until the overlay first hides.
        rootView.setSystemUiVisibility(uiFlags);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps a pending hide task from running after the activity is destroyed.
        cancelHideTimer();
    }

    // Hides the status and navigation bars
    final void hideSystemBars() {
        uiFlags |= (View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        rootView.setSystemUiVisibility(uiFlags);
    }

    /**
     * Each stream change clears the cached channel and programme indices so that updateProgramme
     * looks up the new stream's channel again.
     */
    private void selectStream(int position) {
        currentIndex = position;
        channelIndex = -1;
        programmeIndex = -1;
        pagerAdapter.setSelectedPosition(position);
        loadCurrentStream();
    }

    private void bindViews() {
        player = (VideoView) findViewById(R.id.player);
        // No media controller; the overlay and gestures take the place of the standard controls.
        player.setMediaController(null);
        player.requestFocus();
        // Once a stream is ready, this hides the spinner and starts playback, then shows the
        // overlay, or restarts the countdown if the overlay is already up.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                progressBar.setVisibility(View.GONE);
                mediaPlayer.start();
                if (!overlayVisible) {
                    showOverlay();
                } else {
                    cancelHideTimer();
                    startHideTimer();
                }
            }
        });
        player.setOnErrorListener(errorListener);
        // Every touch on the player goes to the gesture detector and is consumed.
        player.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progress);

        bottomOverlay = (LinearLayout) findViewById(R.id.overlay_bottom);
        // Touching the bottom overlay restarts the 5 s countdown, so the overlay stays while it is
        // in use.
        bottomOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                cancelHideTimer();
                startHideTimer();

                return true;
            }
        });
        topOverlay = (RelativeLayout) findViewById(R.id.overlay_top);

        streamPager = (ViewPager) findViewById(R.id.streams);

        nameView = (TextView) findViewById(R.id.name);

        descriptionView = (TextView) findViewById(R.id.description);

        progressView = (StreamProgress) findViewById(R.id.stream_progress);
        // The progress bar gets a third of the screen width, e.g. 360 px on a 1080 px wide
        // display.
        progressView.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels / 3;

        emptyView = (TextView) findViewById(android.R.id.empty);

        streamLayout = (RelativeLayout) findViewById(R.id.stream);
    }

    /**
     * Slides the bottom overlay down and the top overlay up by their own heights over 300 ms, then
     * marks the overlay views GONE and clears overlayVisible.
     */
    final void hideOverlay() {
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                0,
                bottomOverlay.getHeight());
        animate.setDuration(300);
        bottomOverlay.startAnimation(animate);
        bottomOverlay.setVisibility(View.GONE);
        animate = new TranslateAnimation(
                0,
                0,
                0,
                -topOverlay.getHeight());
        animate.setDuration(300);
        // The system bars hide only when the top overlay's slide has ended.
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                hideSystemBars();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        topOverlay.startAnimation(animate);
        topOverlay.setVisibility(View.GONE);
        nameView.setVisibility(View.GONE);
        descriptionView.setVisibility(View.GONE);
        overlayVisible = false;
    }

    /**
     * Refreshes the programme text first, then slides both overlays in from off screen and starts
     * the hide countdown.
     */
    final void showOverlay() {
        updateProgramme();
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                bottomOverlay.getHeight(),
                0);
        animate.setDuration(300);
        bottomOverlay.startAnimation(animate);
        bottomOverlay.setVisibility(View.VISIBLE);
        animate = new TranslateAnimation(
                0,
                0,
                -topOverlay.getHeight(),
                0);
        animate.setDuration(300);
        topOverlay.startAnimation(animate);
        topOverlay.setVisibility(View.VISIBLE);
        nameView.setVisibility(View.VISIBLE);
        descriptionView.setVisibility(View.VISIBLE);
        overlayVisible = true;
        startHideTimer();
    }

    /**
     * Builds the pager from the streams once the EPG is in, then starts the requested stream or,
     * if none was requested, the first one.
     */
    final void setupPager() {

        pagerAdapter = new ChannelPagerAdapter(this, streams);
        pagerAdapter.setChannelClickListener(new ChannelClickListener() {
            @Override
            public void onChannelClick(int position) {
                selectStream(position);
            }
        });
        streamPager.setAdapter(pagerAdapter);
        // Paging is on only above five streams: six enables it, five leaves it off.
        streamPager.setPagingEnabled(streams.size() > 5);
        pagerReady = true;
        if (initialPosition > -1) {
            selectStream(initialPosition);
        } else {
            playNext();
        }
    }

    /**
     * Steps forward one stream; at the last stream nothing happens, and from currentIndex -1 it
     * selects index 0.
     */
    final void playNext() {
        if (currentIndex + 1 < streams.size()) {
            selectStream(currentIndex + 1);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private ResponseCallback<StreamsResponse> streamsCallback = new ResponseCallback<StreamsResponse>() {
        @Override
        public void onSuccess(StreamsResponse result) {
            // A null, missing or empty list shows the empty view instead of the player; otherwise
            // the EPG is requested next.
            if (result == null || result.getStreams() == null || result.getStreams().size() <= 0) {
                streamLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                streams = result.getStreams();
                MiddlewareClient.getInstance().getEpg(ForceUpdate.NO);
            }
        }

        @Override
        public void onError(RetrofitError error) {
            super.onError(error);
            // After the base handling, a failed request closes the screen.
            finish();
        }
    };

    private ResponseCallback<EpgResponse> epgCallback = new ResponseCallback<EpgResponse>() {
        @Override
        public void onSuccess(EpgResponse result) {
            if (result != null && result.getEpg() != null) {
                // The EPG list is cast to ArrayList and sorted in ChannelModel's natural order
                // before it is kept.
                ArrayList<ChannelModel> epg = (ArrayList<ChannelModel>) result.getEpg();
                Collections.sort(epg);
                channels = epg;
                setupPager();
            }
        }

        @Override
        public void onError(RetrofitError error) {
            super.onError(error);
            finish();
        }
    };

    /**
     * Results of the middleware requests arrive here and are passed to the matching callback.
     */
    public void onEvent(EpgResult event) {
        epgCallback.handleResponse(event);
    }

    public void onEvent(StreamsResult event) {
        streamsCallback.handleResponse(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the player while the screen is in the background; onResume opens it again.
        player.suspend();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens what suspend released (nothing before a stream is set).
        player.resume();
        player.start();
    }

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Logs the what and extra codes, tells the user, and closes the screen; returning true
            // marks the error as handled, so the completion listener is not called.
            Log.d(logTag, "MediaPlayer Error: " + what + " " + extra);

            AppUtils.showToast(R.string.stream_playing_failed);

            finish();

            return true;
        }
    };
}
