/*
 * Supplies a ViewPager with seven pages: page 0 is today's expandable channel list, and pages 1 to
 * 6 are single-channel lists for later days. The day pages use the parallel dayLists, dayAdapters
 * and dayStates arrays, indexed by page position minus one. List clicks, group changes and
 * scroll-to-bottom changes are passed on to the ProgrammeSource, which owns the channels,
 * programmes and current channel. Scroll state moves between live lists and stored Parcelables:
 * destroyItem saves a page's state, creating a page posts a restore of it, and saveState and
 * restoreState carry it through the pager's Bundle.
 */
package com.prilenex.ilumio_hospitality.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.fragments.ProgrammeSource;
import com.prilenex.ilumio_hospitality.views.epg.EpgDayListView;
import com.prilenex.ilumio_hospitality.views.epg.EpgTodayExpandableListView;
import com.prilenex.ilumio_hospitality.views.epg.OnDayScrollToBottomListener;
import com.prilenex.ilumio_hospitality.views.epg.OnGroupClickEndListener;
import com.prilenex.ilumio_hospitality.views.epg.OnSelectedGroupChangedListener;
import com.prilenex.ilumio_hospitality.views.epg.OnTodayScrollToBottomListener;

public class EpgPagerAdapter extends PagerAdapter {

	/**
	 * Day pages are stored under this prefix plus their array index 0 to 5, so page 3 uses prefix
	 * + 2.
	 */
	private final String todayStateKey = "TodayListViewState";
	private final String dayStateKeyPrefix = "DayListViewState";

	ProgrammeSource fragment;
	EpgTodayExpandableListView todayList;
	
	/**
	 * Index is page position minus one; an entry stays null until that page is first created.
	 */
	private EpgDayListView[] dayLists = new EpgDayListView[6];	

	private EpgTodayAdapter todayAdapter;
	private EpgProgrammeAdapter[] dayAdapters = new EpgProgrammeAdapter[6];

	/**
	 * Filled by destroyItem or restoreState and applied the next time the matching page is
	 * created.
	 */
	Parcelable todayState;
	Parcelable[] dayStates = new Parcelable[6];

	/**
	 * todayAdapter and entries of dayAdapters may be null, and the page builders then create new
	 * adapters. The passed array replaces the six-slot default, so it needs at least six entries.
	 */
	public EpgPagerAdapter(ProgrammeSource fragment, EpgTodayAdapter todayAdapter, EpgProgrammeAdapter[] dayAdapters) {
		this.fragment = fragment;
		this.todayAdapter = todayAdapter;
		this.dayAdapters = dayAdapters;
	}

	/**
	 * Posted rather than applied directly, so the restore runs after the list has been added to
	 * the pager and given its adapter.
	 */
	private void restoreDayState(final EpgDayListView dayList, final int position) {
		if (dayStates[position - 1] != null) {
			dayList.post(new Runnable() {
				@Override
				public void run() {
					dayList.onRestoreInstanceState(dayStates[position - 1]);
				}
			});
		}
	}

	private View createDayPage(final int position) {
		View page = LayoutInflater.from(fragment.getContext()).inflate(R.layout.epg_day_page, null);
		final EpgDayListView dayList = (EpgDayListView) page;
		dayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
				// Row 0 is the channel header, so row n maps to programme n - 1; for example,
				// tapping row 2 passes programme 1.
				if(itemPosition != 0) {
					EpgProgrammeAdapter adapter = (EpgProgrammeAdapter) parent.getAdapter();
					if(adapter.hasSelectionMode()) {					
						if(adapter.getSelectionMode() == ScheduleMode.Watching) {
							// Arguments are current channel, day offset (the page position) and
							// programme index.
							fragment.toggleWatching(fragment.getCurrentPosition(), position, itemPosition - 1);
						} else {
							fragment.toggleRecording(fragment.getCurrentPosition(), position, itemPosition - 1);
						}
					} else {
						fragment.selectProgramme(fragment.getCurrentPosition(), position, itemPosition - 1);
					}
				}						
			}
		});
		dayList.setOnScrollToBottomListener(new OnDayScrollToBottomListener() {  
			@Override
			public void onStateChanged(boolean scrolledToBottom) {
				// At the bottom the days are hidden; leaving the bottom shows them again.
				if(scrolledToBottom) {
					fragment.hideDays();
				} else {
					fragment.showDays();
				}
			}
		}); 		
		// A new adapter is bound to this page position as its day offset.
		dayList.setAdapter(dayAdapters[position - 1] != null ? dayAdapters[position - 1] : new EpgProgrammeAdapter(fragment, position));
		dayLists[position - 1] = dayList;
		restoreDayState(dayList, position);
		return page;
	}

	private View createTodayPage() {
		View page = LayoutInflater.from(fragment.getContext()).inflate(R.layout.epg_today_page, null);
		todayList = (EpgTodayExpandableListView) page;
						
		// A new adapter gets the source's date for offset 0.
		final EpgTodayAdapter adapter = todayAdapter != null ? todayAdapter : new EpgTodayAdapter(fragment, fragment.getDate(0));					
		todayList.setOnSelectedGroupChangedListener(new OnSelectedGroupChangedListener() {
			@Override
			public void onGroupSelected(int groupPosition) {
				fragment.selectChannel(groupPosition);
				// Changing channel drops any watching or recording selection mode.
				adapter.setSelectionMode(null);
			}
		});
		todayList.setOnScrollToBottomListener(new OnTodayScrollToBottomListener() {
			@Override
			public void onStateChanged(boolean scrolledToBottom) {
				if(scrolledToBottom) {
					fragment.hideDays();
				} else {
					fragment.showDays();
				}
			}
		}); 
		todayList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView listView, View selectedView, int groupPosition, int childPosition, long id) {
				if(adapter.hasSelectionMode()) {					
					if(adapter.getSelectionMode() == ScheduleMode.Watching) {
						fragment.toggleWatching(groupPosition, 0, childPosition);
					} else {
						fragment.toggleRecording(groupPosition, 0, childPosition);
					}
				} else {
					fragment.selectProgramme(groupPosition, 0, childPosition);
				}
				// Returning false leaves the click unconsumed, so the list's default child-click
				// handling still runs.
				return false;
			}
		});
		todayList.setOnGroupClickEndListener(new OnGroupClickEndListener() {
			@Override
			public void onStateChanged(final boolean expanded) {
				// Posted so it runs after the expand or collapse has updated the list. When
				// expanded, it selects flat row currentPosition + on-air index, for example 2 + 3
				// = row 5.
				todayList.post(new Runnable() {          
					@Override
					public void run() {
						if(expanded) {
							todayList.setSelectionFromTop(fragment.getCurrentPosition() + fragment.getOnAirProgrammeIndex(fragment.getCurrentPosition()), 0);
						}
					}
				});
			}
		});
		todayList.setAdapter(adapter);
		restoreTodayState();
		return page;
	}

	private void restoreTodayState() {
		if (todayState != null) {
			todayList.post(new Runnable() {
				@Override
				public void run() {
					todayList.onRestoreInstanceState(todayState);
				}
			});
		}
	}

	@Override
	public int getCount() {
		// Today plus six later days, matching the six-slot arrays.
		return 7;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page;
		// For day pages the page position doubles as the day offset.
		if (position == 0) {
			page = createTodayPage();
			((ViewPager) container).addView(page);
		} else {
			page = createDayPage(position);
			((ViewPager) container).addView(page);
		}
		return page;
	}

	public void refreshPage(int dayOffset, boolean onlyIfNotNavigated) {
		// Offsets above 6 have no page and are ignored, as is a day page the pager has not
		// created yet; it reads the data when it is created.
		if(dayOffset > 6) return;
		// Offset 0 always notifies the today adapter, whatever onlyIfNotNavigated says.
		if(dayOffset == 0) {
			notifyTodayChanged();
		} else if(dayLists[dayOffset - 1] != null && (!onlyIfNotNavigated || dayLists[dayOffset - 1].needsRefresh())) {
			EpgDayListView dayList = dayLists[dayOffset - 1];
			((EpgProgrammeAdapter)dayList.getAdapter()).notifyDataSetChanged();
			dayList.setSelection(0);
			dayList.setNeedsRefresh(false);
		}
	}

	@Override
	public void restoreState(Parcelable bundle, ClassLoader loader) {
		super.restoreState(bundle, loader);
		// Assumes the Parcelable is the Bundle built by saveState.
		Bundle savedBundle = (Bundle) bundle;
		if (savedBundle.containsKey(todayStateKey)) {
			todayState = savedBundle.getParcelable(todayStateKey);
		}
		// Only keys present are read; days without a key keep their current stored state.
		for (int day = 0; day < dayLists.length; ++day) {
			if (savedBundle.containsKey(dayStateKeyPrefix + day)) {
				dayStates[day] = savedBundle.getParcelable(dayStateKeyPrefix + day);
			}
		}		
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		if (position == 0) {
			// Saved before removal so recreating the page restores its scroll position.
			todayState = ((EpgTodayExpandableListView) object).onSaveInstanceState();
		} else {
			dayStates[position - 1] = ((EpgDayListView) object).onSaveInstanceState();
		}
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View page, Object object) {
		return page == object;
	}

	@Override
	public Parcelable saveState() {
		Bundle bundle = new Bundle();
		// A live today list wins over the last stored state.
		if(todayList != null) {
			bundle.putParcelable(todayStateKey, todayList.onSaveInstanceState());
		} else if(todayState != null) {
			bundle.putParcelable(todayStateKey, todayState);			
		}
		for (int day = 0; day < dayLists.length; ++day) {
			// lists waiting for a refresh fall back to the last stored state
			if (dayLists[day] != null && !dayLists[day].needsRefresh()) {
				bundle.putParcelable(dayStateKeyPrefix + day, dayLists[day].onSaveInstanceState());
			} else {				
				if(dayStates[day] != null) bundle.putParcelable(dayStateKeyPrefix + day, dayStates[day]);
			}
		}
		return bundle;
	}
	
	/**
	 * Page 0 requires the today page to exist; a day page not yet created counts as at top.
	 */
	public boolean isAtTop(int dayOffset) {
		if(dayOffset == 0) {
			return todayList.isAtTop();
		} else {
			EpgDayListView dayList = dayLists[dayOffset - 1];
			return dayList != null ? dayList.isAtTop() : true;
		}
	}
	
	/**
	 * Requires the today page to have been created, since todayList is read directly.
	 */
	public void notifyTodayChanged() {
		((EpgTodayAdapter)todayList.getExpandableListAdapter()).notifyDataSetChanged();
	}
	
	public boolean isAtBottom(int dayOffset) {
		if(dayOffset == 0) {
			return todayList.isAtBottom();
		} else {
			EpgDayListView dayList = dayLists[dayOffset - 1];
			// A day page not yet created counts as not at bottom.
			return dayList != null ? dayList.isAtBottom() : false;
		}
	}

	/**
	 * Flags live lists for the next refreshPage call and drops stored states, so recreated pages
	 * start without a restore and saveState skips the flagged lists.
	 */
	public void clearDayStates() {
		for (int i = 0; i < dayLists.length; ++i) {
			if (dayLists[i] != null) {
				dayLists[i].setNeedsRefresh(true);
			}
			if (dayStates[i] != null) {
				dayStates[i] = null;
			}
		}		
	}
}
