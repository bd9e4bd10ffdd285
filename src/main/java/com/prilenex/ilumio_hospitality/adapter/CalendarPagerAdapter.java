/*
 * Supplies a ViewPager with a fixed number of day pages, where page 0 is today and each later page
 * is one more day ahead. Each page inflates the calendar_day layout, sets up its CalendarView, and
 * is added to the container. The same view object is handed back as the page key, so
 * isViewFromObject and destroyItem work on it directly. Page titles are built from the current
 * date each time they are asked for.
 */
package com.prilenex.ilumio_hospitality.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.views.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Custom pager adapter for some of views which may be displayed in a ViewPager.
 */
public class CalendarPagerAdapter extends PagerAdapter {

  protected Context context;
  /**
   * Day without a leading zero and month with one, so the fifth of March gives "5.03" followed by
   * the year.
   */
  protected SimpleDateFormat dateFormat = new SimpleDateFormat("d.MM.yyyy");
  protected final int pageCount;

  /**
   * Constructor with some custom parameters.
   *
   * @param context    application or activity context
   * @param pageCount  number of pages to display
   */
  public CalendarPagerAdapter(Context context, int pageCount) {
    this.context = context;
    // The count is fixed at construction; it is the number of days shown, counting today.
    this.pageCount = pageCount;
  }

  @Override
  public int getCount() {
    return pageCount;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    Calendar cal = Calendar.getInstance();
    // Moves forward from today by the page index, so position 2 gives the day after tomorrow.
    cal.add(Calendar.DAY_OF_YEAR, position);
    String dayOfWeek = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
    // Capitalises only the first letter of the localised short weekday and adds the formatted
    // date, so a short name "mon" becomes "Mon" followed by a space and the date.
    return dayOfWeek.substring(0, 1).toUpperCase() + dayOfWeek.substring(1) + " " + dateFormat.format(cal.getTime());
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // Inflated without attaching, because the container.addView call below does the attaching.
    View itemView = LayoutInflater.from(context).inflate(R.layout.calendar_day, container, false);
    ((CalendarView) itemView.findViewById(R.id.calendar)).init(48, 1);
    container.addView(itemView);
    return itemView;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public boolean isViewFromObject(View view, Object o) {
    // Pages are identified by their view itself, as returned from instantiateItem.
    return o == view;
  }
}
