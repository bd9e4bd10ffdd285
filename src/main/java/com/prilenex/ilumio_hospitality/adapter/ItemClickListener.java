/*
 * Callback for a tapped list row, given its adapter position and row view.
 */
package com.prilenex.ilumio_hospitality.adapter;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(int position, View view);
}
