package com.prilenex.ilumio_hospitality.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.InjectView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.views.StarsView;
import com.prilenex.ilumio_hospitality.views.TextView;

/**
 * Holds the hotel row views, filled in by the matching view injector.
 */
class SelectHotelAdapter$ViewHolder extends BaseViewHolder {

    @InjectView(R.id.logo)
    protected ImageView imageViewLogo;

    @InjectView(R.id.name)
    protected TextView textViewName;

    @InjectView(R.id.stars)
    protected StarsView starsView;

    public SelectHotelAdapter$ViewHolder(View itemView) {
        super(itemView);
    }
}
