/*
 * Lists one day's programmes for the channel currently selected in the ProgrammeSource. Row 0 is a
 * channel header and the following rows are programmes, all read from the source on each call
 * rather than cached. selectionMode switches programme rows between scheduled-state icons and a
 * checkbox. Checkbox changes call the source's toggle methods with the current channel, dayIndex
 * and the programme index stored in the checkbox tag.
 */
package com.prilenex.ilumio_hospitality.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class EpgProgrammeAdapter extends BaseAdapter {

	ProgrammeSource fragment;
	/**
	 * Day offset passed to every programme lookup in the source.
	 */
	int dayIndex;
	/**
	 * Null shows scheduled icons; Watching or Recording shows checkboxes for that kind of
	 * schedule.
	 */
	ScheduleMode selectionMode;

	private View.OnClickListener watchingClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Tapping Watching turns it on from null or Recording and turns it off when already
			// active; notifyDataSetChanged redraws every row in the new mode.
			if(selectionMode != ScheduleMode.Watching) {
				selectionMode = ScheduleMode.Watching;
				notifyDataSetChanged();
			} else {
				selectionMode = null;
				notifyDataSetChanged();
			}
		}
	};

	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			// Tag is the programme index written by getView, that is, row position minus one.
			int position = (Integer) button.getTag();
			// Any mode other than Watching, including null, is routed to toggleRecording.
			if(selectionMode == ScheduleMode.Watching) {
				fragment.toggleWatching(fragment.getCurrentPosition(), dayIndex, position);
			} else {
				fragment.toggleRecording(fragment.getCurrentPosition(), dayIndex, position);
			}
		}		
	};

	private View.OnClickListener recordingClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Same toggle as Watching, for Recording.
			if(selectionMode != ScheduleMode.Recording) {
				selectionMode = ScheduleMode.Recording;
				notifyDataSetChanged();
			} else {
				selectionMode = null;
				notifyDataSetChanged();
			}
		}
	};

	public EpgProgrammeAdapter(ProgrammeSource fragment, int dayIndex) {
		this.fragment = fragment;
		this.dayIndex = dayIndex;
	}

	public boolean hasSelectionMode() {
		return selectionMode != null; 
	}	

	public ScheduleMode getSelectionMode() {
		return selectionMode;
	}

	/**
	 * Two view types keep header and programme rows in separate recycling pools, so a reused view
	 * always carries the holder type its position expects.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public int getCount() {
		// Counts one header row plus the programmes, so 5 programmes give 6 rows. It gives 0 rows
		// whenever hasSelectedChannel() is false.
		return fragment.hasSelectedChannel() ? fragment.getProgrammes(fragment.getCurrentPosition(), dayIndex).size() + 1 : 0;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 returns a ChannelModel and later rows a ProgrammeModel; for example, position
		// 3 returns programme 2.
		return position == 0 ? fragment.getChannels().get(fragment.getCurrentPosition()) : fragment.getProgrammes(fragment.getCurrentPosition(), dayIndex).get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the server ids of the channel or programme.
		return position == 0 ? fragment.getChannels().get(fragment.getCurrentPosition()).getServerId() : fragment.getProgrammes(fragment.getCurrentPosition(), dayIndex).get(position - 1).getServerId();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			if (position == 0) {
				view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.epg_channel, null);				
				ChannelViewHolder holder = new ChannelViewHolder(this);
				holder.channelName = (TextView) view.findViewById(R.id.channel_name);
				holder.channelLogo = (ImageView) view.findViewById(R.id.channel_logo); 
				holder.programmeName = (TextView) view.findViewById(R.id.programme_name);
				holder.programmeTime = (TextView) view.findViewById(R.id.programme_time);
				holder.channelExpand = (ImageView) view.findViewById(R.id.channel_expand);
				holder.programmeProgress = (EpgProgressLinearLayout) view.findViewById(R.id.programme_progress);
				holder.programmeMenu = (LinearLayout) view.findViewById(R.id.programme_menu);
				holder.programmeMenuWatching = (LinearLayout) view.findViewById(R.id.programme_menu_watching);
				holder.programmeMenuRecording = (LinearLayout) view.findViewById(R.id.programme_menu_recording);
				holder.programmeLayout = (RelativeLayout) view.findViewById(R.id.programme);
				view.setTag(holder);
				// The header row is disabled so it does not act as a selectable programme.
				view.setEnabled(false);
			} else {
				view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.epg_programme, null);
				ProgrammeViewHolder holder = new ProgrammeViewHolder(this);	
				holder.time = (TextView) view.findViewById(R.id.programme_time);					
				holder.name = (TextView) view.findViewById(R.id.programme_name);
				holder.progress = (EpgProgressLinearLayout) view.findViewById(R.id.programme_progress);
				holder.select = (CheckBox) view.findViewById(R.id.programme_select);
				holder.watching = (ImageView) view.findViewById(R.id.programme_watching);
				holder.recording = (ImageView) view.findViewById(R.id.programme_recording);
				view.setTag(holder);
			}
		}
		if (position == 0) {
			ChannelModel channel = fragment.getChannels().get(fragment.getCurrentPosition()); 
			fragment.getProgramme(fragment.getCurrentPosition());
			ChannelViewHolder holder = (ChannelViewHolder) view.getTag();
			holder.channelName.setText(channel.getName());		
			// A non-empty icon URL shows the logo in place of the text name; otherwise only the
			// name shows.
			if(channel.getIconUrl() != null && channel.getIconUrl().length() > 0) {
				holder.channelName.setVisibility(View.GONE);
				holder.channelLogo.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(channel.getIconUrl(), holder.channelLogo);
			} else {
				holder.channelName.setVisibility(View.VISIBLE);
				holder.channelLogo.setVisibility(View.GONE);
			}
			// The header hides programme details and the menu, leaving the name or logo plus the
			// progress view.
			holder.channelExpand.setVisibility(View.GONE);
			holder.programmeMenu.setVisibility(View.GONE);
			holder.programmeName.setVisibility(View.GONE);
			holder.programmeTime.setVisibility(View.GONE);
			holder.programmeProgress.setVisibility(View.VISIBLE);
		} else {
			ProgrammeViewHolder holder = (ProgrammeViewHolder) view.getTag();
			ProgrammeModel programme = fragment.getProgrammes(fragment.getCurrentPosition(), dayIndex).get(position - 1);
			holder.time.setText(DateFormats.formatTimeMillis(programme.getSince().getTime()));
			holder.name.setText(programme.getName());
			// Detached before setChecked so rebinding a reused row does not fire toggle calls with
			// the previous programme's index.
			holder.select.setOnCheckedChangeListener(null);
			if(selectionMode != null) {
				holder.select.setVisibility(View.VISIBLE);
				holder.watching.setVisibility(View.GONE);
				holder.recording.setVisibility(View.GONE);
				// The checkbox shows the scheduled flag that matches the active mode.
				holder.select.setChecked(selectionMode == ScheduleMode.Watching ? programme.isWatchingScheduled() : programme.isRecordingScheduled());
			} else {
				if(programme.isWatchingScheduled()) {
					holder.watching.setVisibility(View.VISIBLE);
				} else {
					holder.watching.setVisibility(View.GONE);
				}
				if(programme.isRecordingScheduled()) {
					holder.recording.setVisibility(View.VISIBLE);
				} else {
					holder.recording.setVisibility(View.GONE);
				}
				holder.select.setVisibility(View.GONE);
			}
			// Reattached only after the check state is set, with the tag updated so a later tap
			// reports this row's programme index.
			holder.select.setOnCheckedChangeListener(checkedChangeListener);
			holder.select.setTag(position - 1);
		}
		return view;
	}	
}
