package com.prilenex.ilumio_hospitality.adapter.infopage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.views.TextView;

/**
 * Holds the logo and title views of one info page row, filled by ButterKnife on construction.
 */
class InfoPagesAdapter$ViewHolder extends RecyclerView.ViewHolder {
	@InjectView(R.id.logo) protected ImageView imageViewLogo;
	@InjectView(R.id.title) protected TextView textViewTitle;

    public InfoPagesAdapter$ViewHolder(View v) {
        super(v);
        // Must run in the constructor so both fields are set before any bind touches them.
        ButterKnife.inject(this, v);
    }
}
