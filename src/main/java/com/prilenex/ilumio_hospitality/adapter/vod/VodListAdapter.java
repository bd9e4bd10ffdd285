/*
 * Feeds a RecyclerView grid with one cell per VodData: the cover loads through Universal Image
 * Loader, the title is set as text, and the cell's alpha comes from GuestSessionManager each time
 * it is bound. setItems swaps the whole list. refresh redraws the same list, so a change in the
 * session's watched VOD shows without new data.
 */
package com.prilenex.ilumio_hospitality.adapter.vod;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.adapter.ItemClickListener;
import com.prilenex.ilumio_hospitality.adapter.BaseRecyclerAdapter;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.network.data.vod.VodData;

import java.util.ArrayList;
import java.util.List;

/**
 * VOD grid cells: cover and title. Only one VOD may be watched per stay, so once one is watched
 * every other cell is dimmed (GuestSessionManager.matchesWatchedVod is false for them).
 */
public class VodListAdapter extends BaseRecyclerAdapter<VodListAdapter.ViewHolder> {

    /**
     * Alpha for cells whose id does not match the watched VOD. At 0.4 they stay visible but faded,
     * while matching cells are drawn at 1.
     */
    private static final float LOCKED_ALPHA = 0.4f;

    /**
     * Starts empty, so getItemCount returns 0 before the first setItems. A list passed in later is
     * held by reference, not copied.
     */
    private List<VodData> items = new ArrayList<>();

    public VodListAdapter(ItemClickListener listener) {
        super(listener);
    }

    /**
     * A null list shows nothing.
     */
    public void setItems(List<VodData> items) {
        // Keeping the field non-null lets getItemCount and onBindViewHolder run without null
        // checks.
        this.items = items != null ? items : new ArrayList<VodData>();
        notifyDataSetChanged();
    }

    /**
     * Redraws the cells, e.g. after a VOD was watched.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the cell itself; the parent only
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vod, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        VodData vod = items.get(position);
        // The cover is loaded asynchronously into this holder's ImageView, so the title and alpha
        // below are set before the image appears.
        ImageLoader.getInstance().displayImage(vod.getCoverUrl(), holder.cover);
        holder.title.setText(vod.getTitle());
        // Alpha is set on every bind, the 1f branch included, because a recycled view keeps the
        // alpha of its previous item. Without it a reused faded cell would stay faded.
        holder.itemView.setAlpha(GuestSessionManager.getInstance().matchesWatchedVod(vod.getId()) ? 1f : LOCKED_ALPHA);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;

        /**
         * Child views are looked up once per holder, not on every bind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.cover);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
