/*
 * Lists hotels in a RecyclerView. setHotels swaps the list and refreshes, and onCreateViewHolder
 * inflates select_hotel_item into a ViewHolder whose fields are filled by injection. bindHotel
 * first runs BaseRecyclerAdapter's binding, which was given the ItemClickListener, then shows each
 * hotel's image, name and star rating.
 */
package com.prilenex.ilumio_hospitality.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.database.models.HotelModel;
import com.prilenex.ilumio_hospitality.views.StarsView;
import com.prilenex.ilumio_hospitality.views.TextView;

import java.util.ArrayList;
import java.util.List;

import butterknife.InjectView;

public class SelectHotelAdapter extends BaseRecyclerAdapter {

    /**
     * Starts empty, and setHotels swaps null for an empty list, so it is never null and
     * getItemCount needs no check.
     */
    private List<HotelModel> hotels = new ArrayList<HotelModel>();

    public SelectHotelAdapter(ItemClickListener listener) {
        super(listener);
    }

    @Override
    public int getItemCount() {
        return hotels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHotelViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHotel((ViewHolder) viewHolder, position);
    }

    public void bindHotel(ViewHolder holder, int position){
        super.onBindViewHolder(holder, position);
        HotelModel hotel = hotels.get(position);
        ImageLoader.getInstance().displayImage(hotel.getHotelImageUrl(), holder.imageViewLogo);
        holder.textViewName.setText(hotel.getName());
        holder.starsView.setStars(hotel.getStars());
        // The row's current adapter position is written into its tag on every bind, so a recycled
        // row never carries an old position.
        holder.itemView.setTag(position);
    }

    public void setHotels(List<HotelModel> hotels) {
        // The caller's list is kept as given, not copied, so later changes to it appear after the
        // next refresh.
        this.hotels = hotels;
        if (this.hotels == null) {
            this.hotels = new ArrayList<HotelModel>();
        }
        notifyDataSetChanged();
    }

    public ViewHolder createHotelViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.select_hotel_item, parent, false));
    }

    static class ViewHolder extends BaseViewHolder {

        @InjectView(R.id.logo)
        protected ImageView imageViewLogo;

        @InjectView(R.id.name)
        protected TextView textViewName;

        @InjectView(R.id.stars)
        protected StarsView starsView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
