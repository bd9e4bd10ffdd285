/*
 * Shows one hotel bar entry. The constructor inflates view_hotel_bar into this CoordinatorLayout
 * and binds the background, title and description fields, and bindItem then fills them from a
 * HotelBarItem. bindItem relies on those bound fields, so it works only after construction has
 * finished.
 */
package com.prilenex.ilumio_hospitality.views.hotelbar;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.model.hotelbar.HotelBarItem;
import com.prilenex.ilumio_hospitality.views.TextView;

/**
 * Individual view of the item on the Hotelbar list
 */
public class HotelBarView extends CoordinatorLayout {

    @InjectView(R.id.background)
    protected ImageView imageViewBackground;
    @InjectView(R.id.title)
    protected TextView textViewTitle;
    @InjectView(R.id.description)
    protected TextView textViewDescription;

    public HotelBarView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // With attachToRoot set to true, the inflated children are added directly to this layout,
        // which is where ButterKnife.inject then searches for the ids.
        LayoutInflater.from(getContext()).inflate(R.layout.view_hotel_bar, this, true);
        ButterKnife.inject(this);
    }

    public void bindItem(HotelBarItem hotelBarItem){
        ImageLoader.getInstance().displayImage(hotelBarItem.getBackgroundUrl(), imageViewBackground);
        textViewTitle.setText(hotelBarItem.getLine1());
        textViewDescription.setText(hotelBarItem.getLine2());
    }
}
