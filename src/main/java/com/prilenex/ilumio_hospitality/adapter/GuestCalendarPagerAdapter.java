/*
 * Pages through dayCount days of guest calendar events, asking the source for each page's date and
 * events when the page is created. The middle page is day offset 0, and toDayOffset and
 * getCenterPosition convert between positions and offsets. setPrimaryItem records the page on
 * screen, saveState stores its scroll offset, and a page created later at that same position
 * restores the offset once laid out. Because getItemPosition always answers POSITION_NONE, every
 * data-set change recreates the pages.
 */
package com.prilenex.ilumio_hospitality.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.fragments.GuestCalendarSource;
import com.prilenex.ilumio_hospitality.manager.DateFormats;
import com.prilenex.ilumio_hospitality.views.GuestCalendarView;

public class GuestCalendarPagerAdapter extends PagerAdapter{
    public GuestCalendarPagerAdapter(GuestCalendarSource fragment, int dayCount){
        this.fragment = fragment;
        this.dayCount = dayCount;
    }

    @Override
    public int getCount(){
        return dayCount;
    }

    @Override
    public boolean isViewFromObject(View v, Object o){
        // Each page object is the inflated view itself, as returned by instantiateItem.
        return o == v;
    }

    @Override
    public int getItemPosition(Object object){
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position){
        return DateFormats.formatWeekday(fragment.getDate(position).toDate());
    }

    public int toDayOffset(int position){
        // Offset in days from the centre page. With dayCount 7 the centre is 3, so position 3
        // gives 0 and position 0 gives -3.
        return position - getCenterPosition();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position){
        // Inflated without attaching; the view is added to the container explicitly below and
        // removed in destroyItem.
        final View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.guest_calendar_day, container, false);
        ((GuestCalendarView)view.findViewById(R.id.calendar)).setDayEvents(fragment.getDayEvents(fragment.getDate(position)));
        container.addView(view);

        // Only the page at the last primary position gets the saved scroll, applied in a posted
        // runnable so it runs after layout; the cast assumes the root of guest_calendar_day is a
        // ScrollView.
        if (selectedPosition == position){
            view.post(new Runnable(){
                @Override
                public void run(){
                    ((ScrollView)view).setScrollY(savedScrollY);
                }
            });
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
        container.removeView((View)object);
    }

    @Override
    public Parcelable saveState(){
        // Scroll is captured only after some page has been made primary; otherwise savedScrollY
        // keeps its earlier value.
        if (currentView != null){
            savedScrollY = ((ScrollView)currentView).getScrollY();
        }

        return super.saveState();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object){
        super.setPrimaryItem(container, position, object);
        // Remembered so saveState can read its scroll and instantiateItem knows which page to
        // restore.
        currentView = (View)object;
        selectedPosition = position;
    }

    public int getCenterPosition(){
        // For dayCount 7 this is 3, with three days on each side. For dayCount 6 it is also 3.
        return dayCount / 2;
    }

    /**
     * Rebuilds every page (getItemPosition answers POSITION_NONE), so each day reads its events
     * again.
     */
    public void refreshPages(){
        notifyDataSetChanged();
    }

    private int dayCount;
    private GuestCalendarSource fragment;
    private View currentView;
    /**
     * Stays -1 until a page becomes primary, so no page restores scroll before then.
     */
    private int selectedPosition = -1;
    /**
     * Vertical scroll in pixels of the primary page at the last saveState.
     */
    int savedScrollY = 0;
}
