/*
 * Shows streaming channels in a horizontal pager where each page takes a fifth of the width.
 * instantiateItem builds each page from the channel layout, showing the logo through ImageLoader
 * when one exists and the name otherwise, and reports taps to a ChannelClickListener.
 * setSelectedPosition records which channel to highlight and calls notifyDataSetChanged. Because
 * getItemPosition reports every page as gone, that call makes the pager rebuild all pages with the
 * new highlight.
 */
package com.prilenex.ilumio_hospitality.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.database.models.StreamModel;

import java.util.List;

public class ChannelPagerAdapter extends PagerAdapter {

    private List<StreamModel> channels;
    private Context context;
    /**
     * -1 matches no page, so no channel is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    ChannelClickListener listener;

    public ChannelPagerAdapter(Context context, List<StreamModel> list) {

        super();
        this.context = context;
        channels = list;
    }

    public int getCount() {
        return channels.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting each page as removed forces the pager to recreate every page on a data change.
        // Without it, a new selection would never be redrawn.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(android.view.ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.channel, null);
        FrameLayout flChannel = (FrameLayout) view.findViewById(R.id.flChannel);
        ImageView ivChannel = (ImageView) view.findViewById(R.id.ivChannel);
        TextView tvChannel = (TextView) view.findViewById(R.id.tvChannel);
        if (position == selectedPosition) {
            flChannel.setBackgroundResource(R.color.dark_blue);
        } else {
            flChannel.setBackgroundResource(android.R.color.transparent);
        }
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so one set after the page was built
                // still receives clicks. With no listener, taps are ignored.
                if (listener != null) {
                    listener.onChannelClick(position);
                }
            }
        });
        // A null or empty logo falls back to showing the channel name as text.
        if (channels.get(position).getLogo() != null && channels.get(position).getLogo().length()>0) {
            ivChannel.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(channels.get(position).getLogo(), ivChannel);
            tvChannel.setVisibility(View.GONE);
        } else {
            tvChannel.setVisibility(View.VISIBLE);
            tvChannel.setText(channels.get(position).getName());
            ivChannel.setVisibility(View.GONE);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setChannelClickListener(ChannelClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public float getPageWidth(int position) {
        return 0.2f;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
