/*
 * Package-visible fields for a row's logo, title, subtitle and detail texts, three icons,
 * container, content layout and overlay; nothing here sets them.
 */
package com.prilenex.ilumio_hospitality.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holder that contains references to row views.
 */
public class RowViews{
    ImageView logo;
    TextView titleView;
    TextView subtitleView;
    TextView detailView;
    LinearLayout container;
    ImageView firstIcon;
    ImageView secondIcon;
    ImageView thirdIcon;
    RelativeLayout contentLayout;
    FrameLayout overlay;
}
