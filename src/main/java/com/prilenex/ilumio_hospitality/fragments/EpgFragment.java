/*
 * Shows a programme guide as a pager of days, with a strip of day labels above it that can be
 * tapped. requestUpdate turns the refresh spinner on and asks MiddlewareClient for the EPG. Each
 * EpgResult then reaches onEvent and goes to epgCallback, which fills the ChannelGuide store
 * through showChannels. The pager adapter reads back through the ProgrammeSource overrides (dates,
 * programmes, channels, on-air index) and calls toggleWatching, toggleRecording or
 * selectProgramme. onCreate sets selectedChannel to -1, onViewReady builds the day calendars and
 * the adapter and then reapplies the channel selection, and EPG sync stays registered only between
 * onStart and onStop.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.BaseActivity;
import com.prilenex.ilumio_hospitality.activities.EpgProgrammeActivity;
import com.prilenex.ilumio_hospitality.adapter.EpgPagerAdapter;
import com.prilenex.ilumio_hospitality.adapter.EpgProgrammeAdapter;
import com.prilenex.ilumio_hospitality.adapter.EpgTodayAdapter;
import com.prilenex.ilumio_hospitality.database.models.ChannelModel;
import com.prilenex.ilumio_hospitality.database.models.ProgrammeModel;
import com.prilenex.ilumio_hospitality.database.repository.ChannelRepository;
import com.prilenex.ilumio_hospitality.database.repository.ProgrammeRepository;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.model.enums.SyncDataType;
import com.prilenex.ilumio_hospitality.network.ResponseCallback;
import com.prilenex.ilumio_hospitality.network.SyncScheduler;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareClient;
import com.prilenex.ilumio_hospitality.network.response.EpgResponse;
import com.prilenex.ilumio_hospitality.network.results.EpgResult;
import com.prilenex.ilumio_hospitality.reservation.ChannelGuide;
import com.prilenex.ilumio_hospitality.views.CanScrollCheck;
import com.prilenex.ilumio_hospitality.views.ViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit.RetrofitError;

/**
 * Day pager over the channel guide. Channels come from the EPG response, or from the local
 * repository when the request fails. selectedChannel is -1 until selectChannel stores a channel
 * position. Only while it is set can the pager page and the day strip show.
 */
public class EpgFragment extends SwipeRefreshFragment implements ProgrammeSource
{
    public static final String TAG = AppUtils.tagFor( EpgFragment.class );

    /**
     * onActivityResult matches this code to recognise the return from the programme screen that
     * selectProgramme opens.
     */
    private final int requestCode = 1;

    /**
     * Holds the channels, the calendar for each day slot and the programmes, and every
     * ProgrammeSource getter here reads from it.
     */
    private ChannelGuide epgStore = new ChannelGuide();
    /**
     * Taken once when the fragment is built, and because the instance is retained, the day strip
     * keeps counting from this moment across view recreation.
     */
    private Calendar startDate = Calendar.getInstance();

    @InjectView( R.id.fragment_pager )
    protected ViewPager mPager;

    @InjectView( R.id.days )
    protected LinearLayout mDaysLayout;

    /**
     * Created in onViewReady, so canScrollListener, the page listener and the refreshPage calls
     * assume the view has already been set up.
     */
    EpgPagerAdapter pagerAdapter;

    /**
     * ID of the currently selected day that will be highlighted on the screen.
     */
    int selectedDay = 0;
    /**
     * Lets showDays and hideDays animate only on a real change, and onViewReady restores the
     * strip's visibility from it.
     */
    private boolean daysShown;
    /**
     * Kept between selectProgramme and onActivityResult so the returned flags can be copied onto
     * this same in-memory object.
     */
    private ProgrammeModel selectedProgramme;

    /**
     * The six day adapters and todayAdapter are handed together to EpgPagerAdapter in onViewReady.
     */
    private EpgProgrammeAdapter[] dayAdapters = new EpgProgrammeAdapter[ 6 ];
    private EpgTodayAdapter todayAdapter;
    /**
     * Cleared only by a successful response, so onActivityCreated fetches again after an error or
     * a null response.
     */
    boolean initialLoad = true;
    private int selectedChannel;

    /**
     * Lets the swipe layout start a pull-to-refresh only when the current day's list is scrolled
     * to its top; otherwise the vertical drag goes to the list.
     */
    CanScrollCheck canScrollListener = new CanScrollCheck() {
        @Override
        public boolean canScrollUp() {
            return !pagerAdapter.isAtTop( selectedDay );
        }
    };

    OnPageChangeListener pageChangeListener = new OnPageChangeListener()
    {
        @Override
        public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels )
        {
        }

        @Override
        public void onPageSelected( int position )
        {
            // The highlight moves first, then the strip is shown or hidden depending on whether
            // the new page is at its bottom.
            selectDay( position );
            updateDaysVisibility( position );
            if ( position != 0 )
            {
                pagerAdapter.refreshPage( position, true );
            }
        }

        @Override
        public void onPageScrollStateChanged( int state )
        {
            // Pull-to-refresh is switched off while the pager is dragging or settling and back on
            // once it is idle, so a sideways swipe cannot start a refresh.
            if ( state != ViewPager.SCROLL_STATE_IDLE )
            {
                getActiveSwipe().setEnabled( false );
            }
            else
            {
                getActiveSwipe().setEnabled( true );
            }
        }
    };

    /**
     * onEvent passes every EpgResult to this callback through handleResponse.
     */
    private ResponseCallback<EpgResponse> epgCallback = new ResponseCallback<EpgResponse>()
    {
        @Override
        public void onStart()
        {
            // Turns off the spinner that requestUpdate turned on.
            getActiveSwipe().setRefreshing( false );
        }

        @Override
        public void onSuccess( EpgResponse response )
        {
            // A null body or a detached fragment leaves the data untouched and initialLoad still
            // true.
            if ( response != null && response.getEpg() != null && getActivity() != null )
            {
                initialLoad = false;
                showChannels( ( ArrayList<ChannelModel> ) response.getEpg() );
            }
        }

        @Override
        public void onError( RetrofitError error )
        {
            super.onError( error );
            // On failure the locally stored channels are shown instead, and initialLoad is not
            // cleared.
            showChannels( ( ArrayList<ChannelModel> ) ChannelRepository.getInstance().getAll() );
        }
    };

    /**
     * The intent is turned into arguments, and the retained instance keeps fields such as
     * startDate, selectedDay, selectedChannel and daysShown across configuration changes.
     */
    public static EpgFragment newInstance( Intent intent )
    {
        EpgFragment fragment = new EpgFragment();
        fragment.setArguments( BaseActivity.toBundle( intent ) );
        fragment.setRetainInstance( true );

        return fragment;
    }

    /**
     * Highlights the selected day in the header and stores its position
     * @param day position of the day to select
     */
    final void selectDay( int day )
    {
        // The old label is reset to transparent so that only one day stays highlighted; the reset
        // is skipped when selectedDay is -1.
        if ( selectedDay != -1 )
        {
            mDaysLayout.getChildAt( selectedDay ).setBackgroundColor( getActivity().getResources().getColor( android.R.color.transparent ) );
        }
        selectedDay = day;
        mDaysLayout.getChildAt( selectedDay ).setBackgroundColor( getActivity().getResources().getColor( R.color.epg_day_selected_background ) );
    }

    /**
     * updates days visibility depending on their position in the horizontal calendar
     * @param position ID of the day
     */
    final void updateDaysVisibility( int position )
    {
        // showDays and hideDays do nothing when the strip is already in the requested state, so
        // this may run on every page change.
        if ( pagerAdapter.isAtBottom( position ) )
        {
            hideDays();
        }
        else
        {
            showDays();
        }
    }

    private View.OnClickListener dayClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick( View v )
        {
            // The tag is the child index set in onViewReady, so tapping label 3 moves to page 3,
            // and onPageSelected then does the highlighting.
            mPager.setCurrentItem( ( int ) v.getTag(), true );
        }
    };

    /**
     * Gets the date for the selected day
     *
     * @param dayId id of the day for which should be the date returned
     */
    @Override
    public Calendar getDate( int dayId )
    {
        // Returns the calendar that onViewReady stored for that slot, which is startDate plus
        // dayId days.
        return epgStore.getCalendar( dayId );
    }

    /**
     * Gets the programmes of a channel for a day.
     *
     * @param channelPosition channel position
     * @param dayId id of the day
     */
    @Override
    public List<ProgrammeModel> getProgrammes( int channelPosition, int dayId )
    {
        return epgStore.getProgrammes( channelPosition, dayId );
    }

    /**
     * Forces a refresh of the EPG data
     */
    @Override
    public void onRefresh()
    {
        requestUpdate( ForceUpdate.YES );
    }

    @Override
    public void toggleWatching( int channelPosition, int dayId, int programmePosition )
    {
        // programmePosition indexes the list for that channel and day; the flag is flipped, saved,
        // and only that day's page is redrawn.
        ProgrammeModel programme = getProgrammes( channelPosition, dayId ).get( programmePosition );
        programme.setWatchingScheduled( !programme.isWatchingScheduled() );
        programme.save();
        pagerAdapter.refreshPage( dayId, false );
    }

    public void requestUpdate( ForceUpdate forceUpdate )
    {
        // Nothing comes back from getEpg here; the data arrives later through onEvent.
        getActiveSwipe().setRefreshing( true );
        MiddlewareClient.getInstance().getEpg( forceUpdate );
    }

    /**
     * Shows the given channels
     */
    public void showChannels( ArrayList<ChannelModel> channels )
    {
        epgStore.setChannels( channels );

        updateEmptyView();
        // An empty list only updates the empty view, and the today page is notified only when
        // there are channels.
        if ( epgStore.getChannels().size() > 0 )
        {
            pagerAdapter.notifyTodayChanged();
        }
    }

    @Override
    protected void onViewReady()
    {
        super.onViewReady();
        // swipe comes from the parent class.
        swipe.setCanScrollListener( canScrollListener );
        //add 'Days' menu and associate with respective OnClickListeners
        for ( int i = 0; i < mDaysLayout.getChildCount(); i++ )
        {
            mDaysLayout.getChildAt( i ).setTag( i );
            mDaysLayout.getChildAt( i ).setOnClickListener( dayClickListener );

            //create calendar with preset values
            Calendar c = Calendar.getInstance();
            // Copying startDate before add leaves it unchanged; add rolls over months, so 30
            // January plus 2 days gives 1 February.
            c.setTimeInMillis( startDate.getTimeInMillis() );
            c.add( Calendar.DATE, i );

            //store created calendar in the EPG store
            epgStore.setCalendar( i, c );

            //get day name
            String dayName = c.getDisplayName( Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault() );

            ( ( TextView ) mDaysLayout.getChildAt( i ) ).setText( dayName.substring( 0, 1 ).toUpperCase() + dayName.substring( 1 ) );
        }
        // INVISIBLE keeps the strip's space, while hideDays uses GONE.
        mDaysLayout.setVisibility( daysShown ? View.VISIBLE : View.INVISIBLE );

        // The adapter must be set before setCurrentItem restores the retained day, and selectDay
        // then matches the highlight to that page.
        pagerAdapter = new EpgPagerAdapter( this, todayAdapter, dayAdapters );
        mPager.setAdapter( pagerAdapter );
        // Paging stays off until selectChannel confirms a channel is selected.
        mPager.setPagingEnabled( false );
        mPager.setOnPageChangeListener( pageChangeListener );
        mPager.setCurrentItem( selectedDay, true );
        selectDay( selectedDay );

        // Reapplies the retained channel selection to the new views, which turns paging and the
        // strip back on when a channel was chosen.
        selectChannel( selectedChannel );
    }

    @Override
    public void selectChannel( int channelPosition )
    {
        selectedChannel = channelPosition;
        if ( hasSelectedChannel() )
        {
            // With a channel chosen, paging is enabled, the strip slides in and the adapter's
            // saved day states are cleared.
            mPager.setPagingEnabled( true );
            showDays();
            pagerAdapter.clearDayStates();
        }
        else
        {
            // Any value of -1 locks the pager and hides the strip.
            mPager.setPagingEnabled( false );
            hideDays();
        }
    }

    @Override
    public void toggleRecording( int channelPosition, int dayId, int programmePosition )
    {
        // Switches the recording flag the same way toggleWatching switches watching.
        ProgrammeModel programme = getProgrammes( channelPosition, dayId ).get( programmePosition );
        programme.setRecordingScheduled( !programme.isRecordingScheduled() );
        programme.save();
        pagerAdapter.refreshPage( dayId, false );
    }

    @Override
    public ProgrammeModel getProgramme( int channelPosition )
    {
        // Returns the programme the store reports as current for that channel.
        return epgStore.getCurrentProgramme( channelPosition );
    }

    @Override
    public List<ChannelModel> getChannels()
    {
        return epgStore.getChannels();
    }

    /**
     * Method is called when a programme is selected for action
     *
     * @param channelPosition channel position
     * @param dayId   day id
     * @param programmePosition programme position
     */
    @Override
    public void selectProgramme( int channelPosition, int dayId, int programmePosition )
    {
        // Stored before launching so that onActivityResult can update it; the screen receives the
        // server ids of the channel and the programme.
        selectedProgramme = getProgrammes( channelPosition, dayId ).get( programmePosition );
        startActivityForResult(
                EpgProgrammeActivity.createIntent( getContext(), epgStore.getChannels().get( channelPosition ).getServerId(), selectedProgramme.getServerId() ), requestCode );

    }

    @Override
    public int getOnAirProgrammeIndex( int channelPosition )
    {
        return epgStore.getCurrentProgrammeIndex( channelPosition );
    }

    @Override
    public Context getContext()
    {
        // Returns the host activity, which is null while the fragment is detached.
        return getActivity();
    }

    @Override
    protected int getEmptyMessageRes()
    {
        return R.string.no_channels;
    }

    @Override
    protected boolean isListEmpty()
    {
        // The parent class uses this check together with getEmptyMessageRes to show the
        // no-channels message.
        return epgStore.getChannels().isEmpty();
    }

    @Override
    protected boolean isEventBusEnabled()
    {
        // onEvent relies on the event bus being turned on here.
        return true;
    }

    @Override
    public int getCurrentPosition()
    {
        // Returns -1 when no channel is selected.
        return selectedChannel;
    }

    @Override
    public boolean hasSelectedChannel()
    {
        // A value of -1 from onCreate means no channel is chosen.
        return selectedChannel != -1;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );
        // The first attach asks without forcing an update, and a retained instance that already
        // loaded only refreshes its empty view.
        if ( initialLoad )
        {
            requestUpdate( ForceUpdate.NO );
        }
        else
        {
            updateEmptyView();
        }
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        if ( requestCode == this.requestCode && resultCode == Activity.RESULT_OK && selectedProgramme != null )
        {
            // The saved copy is read back by server id, and its two flags are copied onto the
            // object the adapter shows before the current day's page is redrawn.
            ProgrammeModel model = ProgrammeRepository.getInstance().getByServerId( selectedProgramme.getServerId() );
            selectedProgramme.setRecordingScheduled( model.isRecordingScheduled() );
            selectedProgramme.setWatchingScheduled( model.isWatchingScheduled() );
            pagerAdapter.refreshPage( selectedDay, false );
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // A retained instance does not run onCreate again on a configuration change, so the
        // selection survives rotation.
        selectedChannel = -1;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        return inflater.inflate( R.layout.fragment_epg, container, false );
    }

    public void onEvent( EpgResult epg )
    {
        epgCallback.handleResponse( epg );
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Paired with unregister in onStop, so EPG syncing applies only while the fragment is
        // started.
        SyncScheduler.getInstance().register( getClass(), SyncDataType.EPG );
    }

    @Override
    public void onStop()
    {
        super.onStop();
        SyncScheduler.getInstance().unregister( getClass(), SyncDataType.EPG );
    }

    @Override
    /**
     * Shows the date menu under the 'Days' header
     */
    public void showDays()
    {
        // Slides the strip up from one strip height below over 300 ms, only when a channel is
        // selected and the strip is hidden.
        if ( hasSelectedChannel() && !daysShown )
        {
            TranslateAnimation animation = new TranslateAnimation( 0, 0, mDaysLayout.getHeight(), 0 );
            animation.setDuration( 300 );
            mDaysLayout.startAnimation( animation );
            mDaysLayout.setVisibility( View.VISIBLE );
            daysShown = true;
        }
    }

    @Override
    /**
     * Hides the date menu under the 'Days' header
     */
    public void hideDays()
    {
        if ( daysShown )
        {
            // Slides the strip down by its own height over 300 ms and sets it to GONE.
            TranslateAnimation animation = new TranslateAnimation( 0, 0, 0, mDaysLayout.getHeight() );
            animation.setDuration( 300 );
            mDaysLayout.startAnimation( animation );
            mDaysLayout.setVisibility( View.GONE );
            daysShown = false;
        }
    }
}
