/*
 * Caches the views of one programme row. EpgProgrammeAdapter stores it as the row's tag and
 * rebinds it whenever the row is reused.
 */
package com.prilenex.ilumio_hospitality.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilenex.ilumio_hospitality.views.epg.EpgProgressLinearLayout;

public class ProgrammeViewHolder {	
	TextView time;
	TextView name;
	EpgProgressLinearLayout progress;
	CheckBox select;
	ImageView watching;
	ImageView recording;
	
	final EpgProgrammeAdapter adapter;
	
	public ProgrammeViewHolder(EpgProgrammeAdapter adapter) {
		this.adapter = adapter;
	}
	
}
