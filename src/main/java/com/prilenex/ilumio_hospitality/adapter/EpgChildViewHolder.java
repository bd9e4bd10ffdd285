/*
 * Caches the views of one programme row so EpgTodayAdapter.getChildView can rebind them without
 * repeated lookups; progress is the row view itself.
 */
package com.prilenex.ilumio_hospitality.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilenex.ilumio_hospitality.views.epg.EpgProgressLinearLayout;

public class EpgChildViewHolder{
    public EpgChildViewHolder(EpgTodayAdapter owner){
        this.owner = owner;
    }

    final EpgTodayAdapter owner;

    TextView timeView;
    TextView nameView;
    EpgProgressLinearLayout progress;
    CheckBox selectBox;
    ImageView watchingIcon;
    ImageView recordingIcon;
}
