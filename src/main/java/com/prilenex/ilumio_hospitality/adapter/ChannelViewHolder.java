/*
 * Holds the views of one channel header row. EpgProgrammeAdapter fills it once when it inflates
 * the row and stores it as the row's tag, so a reused row skips the view lookups.
 */
package com.prilenex.ilumio_hospitality.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilenex.ilumio_hospitality.views.epg.EpgProgressLinearLayout;

public class ChannelViewHolder {
	TextView channelName;
	ImageView channelLogo;
	TextView programmeName;
	TextView programmeTime;
	ImageView channelExpand;
	EpgProgressLinearLayout programmeProgress;	
	LinearLayout programmeMenu;
	LinearLayout programmeMenuWatching;
	LinearLayout programmeMenuRecording;
	RelativeLayout programmeLayout;
	
	final EpgProgrammeAdapter adapter;
	
	public ChannelViewHolder(EpgProgrammeAdapter adapter) {
		this.adapter = adapter;
	}
}
