package com.prilenex.ilumio_hospitality.fragments;

import android.support.v4.view.ViewPager;

/**
 * Drives the page indicator from the pager's scroll progress; selection and state changes are
 * ignored.
 */
class HotelBarFragment$1 implements ViewPager.OnPageChangeListener {
    final HotelBarFragment fragment;

    HotelBarFragment$1(HotelBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The fractional offset lets the indicator move smoothly between dots.
        this.fragment.indicator.setScrollPosition(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
    }
}
