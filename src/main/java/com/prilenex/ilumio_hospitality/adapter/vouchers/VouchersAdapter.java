/*
 * Supplies a RecyclerView with one item_voucher row per VoucherData. The image is filled
 * asynchronously by Universal Image Loader and the title as text. setItems replaces the whole list
 * and redraws every row.
 */
package com.prilenex.ilumio_hospitality.adapter.vouchers;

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
import com.prilenex.ilumio_hospitality.network.data.vouchers.VoucherData;

import java.util.ArrayList;
import java.util.List;

/**
 * Voucher rows: image and localized title.
 */
public class VouchersAdapter extends BaseRecyclerAdapter<VouchersAdapter.ViewHolder> {

    /**
     * Starts empty, so the list shows no rows until setItems is called.
     */
    private List<VoucherData> items = new ArrayList<>();

    public VouchersAdapter(ItemClickListener listener) {
        super(listener);
    }

    /**
     * A null list shows nothing.
     */
    public void setItems(List<VoucherData> items) {
        // The given list is kept by reference. Changes made to it elsewhere appear only after
        // another notify.
        this.items = items != null ? items : new ArrayList<VoucherData>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false since the RecyclerView attaches rows itself, while the parent
        // still gives the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voucher, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        VoucherData voucher = items.get(position);
        // The image is fetched off the main thread and lands in this holder's ImageView later.
        ImageLoader.getInstance().displayImage(voucher.getImageUrl(), holder.image);
        holder.title.setText(voucher.getTitle());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        /**
         * Views are found once per holder and reused on every bind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
