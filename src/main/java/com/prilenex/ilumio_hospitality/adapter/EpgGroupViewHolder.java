/*
 * Caches the views of one channel header row for EpgTodayAdapter.getGroupView: name or logo,
 * current programme name, time and progress, expand icon, and watching and recording menu entries.
 */
package com.prilenex.ilumio_hospitality.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilenex.ilumio_hospitality.views.epg.EpgProgressLinearLayout;

public class EpgGroupViewHolder{
    public EpgGroupViewHolder(EpgTodayAdapter owner){
        this.owner = owner;
    }

    final EpgTodayAdapter owner;

    TextView channelName;
    ImageView logo;
    TextView programmeName;
    TextView programmeTime;
    ImageView expandIcon;
    EpgProgressLinearLayout progress;
    LinearLayout menu;
    LinearLayout menuWatching;
    LinearLayout menuRecording;
    RelativeLayout programme;
}
