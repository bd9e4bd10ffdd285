/*
 * Callback that receives the page position of a tapped channel.
 */
package com.prilenex.ilumio_hospitality.adapter;

public interface ChannelClickListener {
    public void onChannelClick(int position);
}
