/*
 * Adapts channel and programme data held by a ProgrammeSource to an expandable EPG list, reading
 * every value from the source on each call instead of keeping a copy. Group rows show a channel
 * with its current programme and carry listeners on their watching and recording menu entries that
 * switch scheduleMode. Child rows show programmes, with a progress range only for the one now
 * airing. In a schedule mode, child rows of the group at getCurrentPosition show checkboxes for
 * programmes still eligible, and ticking one calls toggleWatching or toggleRecording on the
 * source. Eligibility depends on the clock, so isChildSelectable and getChildView can answer
 * differently between calls.
 */
package com.prilenex.ilumio_hospitality.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.database.models.ChannelModel;
import com.prilenex.ilumio_hospitality.database.models.ProgrammeModel;
import com.prilenex.ilumio_hospitality.fragments.ProgrammeSource;
import com.prilenex.ilumio_hospitality.manager.DateFormats;
import com.prilenex.ilumio_hospitality.views.epg.EpgProgressLinearLayout;

import java.util.Calendar;

/**
 * Expandable list whose groups are channels from getChannels() and whose children are programmes
 * from getProgrammes(group, 0). While scheduleMode is set, the current group shows checkboxes
 * instead of schedule icons.
 */
public class EpgTodayAdapter extends BaseExpandableListAdapter{
    /**
     * Keeps only the source; every count, item and id is read from it on demand.
     */
    public EpgTodayAdapter(ProgrammeSource fragment, Calendar today){
        this.fragment = fragment;
    }

    /**
     * Null means no schedule mode. setSelectionMode changes it without refreshing the list, while
     * the menu listeners below also call notifyDataSetChanged.
     */
    ScheduleMode scheduleMode;

    public void setSelectionMode(ScheduleMode mode){
        scheduleMode = mode;
    }

    public boolean hasSelectionMode(){
        return scheduleMode != null;
    }

    public ScheduleMode getSelectionMode(){
        return scheduleMode;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition){
        // Programmes of a group are always read with a second argument of 0, as in every other
        // getProgrammes call in this adapter.
        return fragment.getProgrammes(groupPosition, 0).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition){
        // The programme's server id serves as the child id that hasStableIds promises.
        return fragment.getProgrammes(groupPosition, 0).get(childPosition).getServerId();
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View rowView, ViewGroup parent){
        EpgChildViewHolder holder;

        // First use of a row: inflate against the parent without attaching, look up child views
        // once and keep them on the tag.
        if (rowView == null){
            View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.epg_programme, parent, false);
            holder = new EpgChildViewHolder(this);
            holder.timeView = (TextView)view.findViewById(R.id.programme_time);
            holder.nameView = (TextView)view.findViewById(R.id.programme_name);
            // The inflated root is itself the progress layout, so this cast depends on the root
            // element of epg_programme.
            holder.progress = (EpgProgressLinearLayout)view;
            holder.selectBox = (CheckBox)view.findViewById(R.id.programme_select);
            holder.watchingIcon = (ImageView)view.findViewById(R.id.programme_watching);
            holder.recordingIcon = (ImageView)view.findViewById(R.id.programme_recording);
            view.setTag(holder);
            rowView = view;
        }
        else{
            holder = (EpgChildViewHolder)rowView.getTag();
        }

        ProgrammeModel programme = fragment.getProgrammes(groupPosition, 0).get(childPosition);
        holder.timeView.setText(DateFormats.formatTimeMillis(programme.getSince().getTime()));
        holder.nameView.setText(programme.getName());

        ProgrammeModel currentProgramme = fragment.getProgramme(groupPosition);
        // The listener is removed before any setChecked below, so rebinding a recycled checkbox
        // does not fire a toggle for the old or the new programme.
        holder.selectBox.setOnCheckedChangeListener(null);

        // Only the programme whose server id matches the channel's current programme gets a time
        // range; the others are given null times instead of whatever range the recycled row last
        // showed.
        if (currentProgramme != null && programme.getServerId().equals(currentProgramme.getServerId())){
            holder.progress.setTimeRange(programme.getSince(), programme.getTill());
        }
        else{
            holder.progress.setTimeRange(null, null);
        }

        // Outside a schedule mode, or in any group other than the current one, rows show the
        // scheduled icons and no checkbox.
        if (scheduleMode == null || fragment.getCurrentPosition() != groupPosition){
            if (programme.isWatchingScheduled()){
                holder.watchingIcon.setVisibility(View.VISIBLE);
            }
            else{
                holder.watchingIcon.setVisibility(View.GONE);
            }

            if (programme.isRecordingScheduled()){
                holder.recordingIcon.setVisibility(View.VISIBLE);
            }
            else{
                holder.recordingIcon.setVisibility(View.GONE);
            }

            holder.selectBox.setVisibility(View.GONE);
        }
        else{
            holder.watchingIcon.setVisibility(View.GONE);
            holder.recordingIcon.setVisibility(View.GONE);

            // Watching hides the checkbox for programmes starting at or before now, while
            // Recording hides it only once the end is before now. For example, at 20:30 a 20:00 to
            // 21:00 programme can still be ticked for recording but not for watching.
            if ((scheduleMode == ScheduleMode.Watching && programme.getSince().getTime() <= Calendar.getInstance().getTimeInMillis())
                    || (scheduleMode == ScheduleMode.Recording && fragment.getProgrammes(groupPosition, 0).get(childPosition).getTill().getTime() < Calendar.getInstance().getTimeInMillis())){
                holder.selectBox.setVisibility(View.GONE);
            }
            else{
                holder.selectBox.setVisibility(View.VISIBLE);
                // The tick reflects only the flag that belongs to the active mode.
                holder.selectBox.setChecked(scheduleMode == ScheduleMode.Watching ? programme.isWatchingScheduled() : programme.isRecordingScheduled());
            }
        }

        // Reattached only after every setChecked in this bind, so from here on only user taps
        // reach it.
        holder.selectBox.setOnCheckedChangeListener(checkedChangeListener);
        // Stores the child index, not the group; the listener pairs it with getCurrentPosition.
        holder.selectBox.setTag(childPosition);
        return rowView;
    }

    @Override
    public int getChildrenCount(int groupPosition){
        return fragment.getProgrammes(groupPosition, 0).size();
    }

    @Override
    public Object getGroup(int groupPosition){
        return fragment.getChannels().get(groupPosition);
    }

    @Override
    public int getGroupCount(){
        // A null channel list counts as zero groups; the other group methods read the list without
        // this check.
        return fragment.getChannels() != null ? fragment.getChannels().size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition){
        return fragment.getChannels().get(groupPosition).getServerId();
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View groupRowView, ViewGroup parent){
        View rowView = groupRowView;
        EpgGroupViewHolder holder;

        if (rowView == null){
            rowView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.epg_channel, null);
            holder = new EpgGroupViewHolder(this);
            holder.channelName = (TextView)rowView.findViewById(R.id.channel_name);
            holder.logo = (ImageView)rowView.findViewById(R.id.channel_logo);
            holder.programmeName = (TextView)rowView.findViewById(R.id.programme_name);
            holder.programmeTime = (TextView)rowView.findViewById(R.id.programme_time);
            holder.expandIcon = (ImageView)rowView.findViewById(R.id.channel_expand);
            holder.progress = (EpgProgressLinearLayout)rowView.findViewById(R.id.programme_progress);
            holder.menu = (LinearLayout)rowView.findViewById(R.id.programme_menu);
            holder.menuWatching = (LinearLayout)rowView.findViewById(R.id.programme_menu_watching);
            holder.menuRecording = (LinearLayout)rowView.findViewById(R.id.programme_menu_recording);
            holder.programme = (RelativeLayout)rowView.findViewById(R.id.programme);
            rowView.setTag(holder);
        }
        else{
            holder = (EpgGroupViewHolder)rowView.getTag();
        }

        ChannelModel channel = fragment.getChannels().get(groupPosition);
        ProgrammeModel currentProgramme = fragment.getProgramme(groupPosition);
        holder.channelName.setText(channel.getName());

        // A non-empty icon URL shows the logo loaded by ImageLoader in place of the name;
        // otherwise the name is shown and the logo hidden.
        if(channel.getIconUrl() != null && channel.getIconUrl().length() > 0){
            holder.channelName.setVisibility(View.GONE);
            holder.logo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(channel.getIconUrl(), holder.logo);
        }
        else{
            holder.channelName.setVisibility(View.VISIBLE);
            holder.logo.setVisibility(View.GONE);
        }

        // A channel without programmes hides the expand icon and blocks focus for its children,
        // making the header focusable itself; with programmes, children may take focus first and
        // the header does not. The casts assume the root of epg_channel is a LinearLayout.
        if (getChildrenCount(groupPosition) == 0){
            holder.expandIcon.setVisibility(View.GONE);
            ((LinearLayout)rowView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            rowView.setFocusable(true);
        }
        else{
            ((LinearLayout)rowView).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            holder.expandIcon.setVisibility(View.VISIBLE);
            rowView.setFocusable(false);
        }

        if (isExpanded){
            holder.expandIcon.setImageResource(R.drawable.collapse);
        }
        else{
            holder.expandIcon.setImageResource(R.drawable.expand);
        }

        // Each bind starts with the menu hidden and progress shown, so a recycled header never
        // keeps the menu visible.
        holder.menu.setVisibility(View.GONE);
        holder.progress.setVisibility(View.VISIBLE);

        // Without a current programme the name and time are hidden and progress gets null times.
        if (currentProgramme != null){
            holder.programmeName.setVisibility(View.VISIBLE);
            holder.programmeTime.setVisibility(View.VISIBLE);
            holder.programmeName.setText(currentProgramme.getName());
            holder.programmeTime.setText(DateFormats.formatTimeMillis(currentProgramme.getSince().getTime()) + " - " + DateFormats.formatTimeMillis(currentProgramme.getTill().getTime()));
            holder.progress.setTimeRange(currentProgramme.getSince(), currentProgramme.getTill());
        }
        else{
            holder.programmeName.setVisibility(View.GONE);
            holder.programmeTime.setVisibility(View.GONE);
            holder.progress.setTimeRange(null, null);
        }

        // The group position is stored as each menu entry's tag on every bind, so the tag follows
        // row recycling.
        holder.menuWatching.setOnClickListener(watchingClickListener);
        holder.menuRecording.setOnClickListener(recordingClickListener);
        holder.menuWatching.setTag(groupPosition);
        holder.menuRecording.setTag(groupPosition);
        return rowView;
    }

    @Override
    public boolean hasStableIds(){
        // Group and child ids come from server ids, so they follow the item rather than its
        // position.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition){
        // Applies the same time rules as the checkbox in getChildView, but for any group; with no
        // mode every child is selectable.
        if (scheduleMode == ScheduleMode.Watching){
            if (fragment.getProgrammes(groupPosition, 0).get(childPosition).getSince().getTime() <= Calendar.getInstance().getTimeInMillis()){
                return false;
            }
        }
        else if (scheduleMode == ScheduleMode.Recording){
            if (fragment.getProgrammes(groupPosition, 0).get(childPosition).getTill().getTime() < Calendar.getInstance().getTimeInMillis()){
                return false;
            }
        }

        return true;
    }

    /**
     * Selecting Watching while another mode or none is active sets it; selecting it again returns
     * to null. Either way the whole list rebinds so the checkboxes appear or vanish.
     */
    private View.OnClickListener watchingClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            if (scheduleMode != ScheduleMode.Watching){
                scheduleMode = ScheduleMode.Watching;
                notifyDataSetChanged();
            }
            else{
                scheduleMode = null;
                notifyDataSetChanged();
            }
        }
    };

    /**
     * Same toggle for Recording; switching straight from Watching lands on Recording without
     * passing through null.
     */
    private View.OnClickListener recordingClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            if (scheduleMode != ScheduleMode.Recording){
                scheduleMode = ScheduleMode.Recording;
                notifyDataSetChanged();
            }
            else{
                scheduleMode = null;
                notifyDataSetChanged();
            }
        }
    };

    /**
     * Runs only for user ticks and unticks, because binds detach it before calling setChecked.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
            // Child index from the tag set in getChildView.
            int position = (Integer)buttonView.getTag();

            if (scheduleMode == ScheduleMode.Watching){
                // Uses the current position, not the checkbox's own group. Checkboxes are shown
                // only in the current group. Any mode other than Watching goes to toggleRecording.
                fragment.toggleWatching(fragment.getCurrentPosition(), 0, position);
            }
            else{
                fragment.toggleRecording(fragment.getCurrentPosition(), 0, position);
            }
        }
    };

    /**
     * Data source, also supplying the Context used to inflate rows.
     */
    ProgrammeSource fragment;
}
