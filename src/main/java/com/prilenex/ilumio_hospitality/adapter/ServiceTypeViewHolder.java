/*
 * Holds the views of one reservation type row, looked up once in getView and kept in the row's
 * tag, along with the adapter that created it.
 */
package com.prilenex.ilumio_hospitality.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ServiceTypeViewHolder {
    final ServiceTypeAdapter adapter;
    TextView nameView;
    TextView durationView;
    TextView descriptionView;
    TextView priceView;
    ImageView expandView;
    ImageView iconView;

    ServiceTypeViewHolder(ServiceTypeAdapter adapter) {
        this.adapter = adapter;
    }
}
