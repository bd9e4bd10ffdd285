/*
 * Feeds a ViewPager with one HotelBarView per HotelBarItem, binding each page when it is created
 * in instantiateItem and removing it in destroyItem. The view object itself serves as the page
 * key. setItems swaps in a new list and notifies the pager; because getItemPosition always reports
 * POSITION_NONE, every page on screen is then rebuilt from the new data.
 */
package com.prilenex.ilumio_hospitality.adapter.hotelbar;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.prilenex.ilumio_hospitality.model.hotelbar.HotelBarItem;
import com.prilenex.ilumio_hospitality.views.hotelbar.HotelBarView;

import java.util.ArrayList;
import java.util.List;

public class HotelBarPagerAdapter extends PagerAdapter {
	
	protected List<HotelBarItem> items;

	public HotelBarPagerAdapter() {
		items = new ArrayList<HotelBarItem>();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view as the key object, so identity comparison is enough.
		return object == view;
	}

	// Always recreate pages when the data set changes
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		HotelBarView view = new HotelBarView(container.getContext());

		view.bindItem(items.get(position));

		container.addView(view);

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	public void setItems(List<HotelBarItem> items) {
		// The list is kept by reference, not copied.
		this.items = items;
		notifyDataSetChanged();
	}
}
