/*
 * Base RecyclerView holder that fills its annotated view fields from the item view through
 * ButterKnife.inject when constructed.
 */
package com.prilenex.ilumio_hospitality.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }
}
