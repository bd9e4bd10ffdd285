/*
 * Callback that receives a selected position as a single int index.
 */
package com.prilenex.ilumio_hospitality.adapter;

public interface OnPositionSelectedListener{
    void onPositionSelected(int position);
}
