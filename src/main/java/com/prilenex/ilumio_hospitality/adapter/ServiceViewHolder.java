/*
 * Holds a service row's name and image views, kept as the row's tag, along with the adapter that
 * created it.
 */
package com.prilenex.ilumio_hospitality.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ServiceViewHolder {
    final ServiceAdapter adapter;
    TextView nameView;
    ImageView imageView;

    protected ServiceViewHolder(ServiceAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
