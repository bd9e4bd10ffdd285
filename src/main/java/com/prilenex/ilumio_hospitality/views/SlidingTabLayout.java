package com.prilenex.ilumio_hospitality.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontally scrolling strip of tabs over a ViewPager, one per page, titled with the adapter's
 * getPageTitle. The selected tab is marked by an indicator (a bar under it, or a block filling it)
 * that slides with the pager, and the strip scrolls to keep that tab centred; a tap on a tab
 * selects its page. Tabs are stretched to fill the width when they fit.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final TabStrip tabStrip;

    private final List<android.widget.TextView> titleViews = new ArrayList<>();

    private final List<ColorStateList> titleColors = new ArrayList<>();

    private final ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener();

    private int tabViewLayoutId;

    private int tabViewTextViewId;

    private ViewPager viewPager;

    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // With fill viewport, the strip is at least as wide as this view, so the weighted tabs
        // stretch when they fit. When they do not fit they keep their own width and the strip
        // scrolls.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        // HorizontalScrollView accepts a single child, so every tab goes into tabStrip.
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCustomTabColorizer(CalendarColorizer colorizer) {
        tabStrip.setColorizer(colorizer);
    }

    /**
     * Each tab is inflated from layoutResId and its title goes into the TextView with textViewId
     * (which may be the layout's root).
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    /**
     * Whether a thin line is drawn along the whole bottom of the strip.
     */
    public void setBottomUnderlineVisible(boolean visible) {
        tabStrip.setBottomUnderlineVisible(visible);
    }

    /**
     * True makes the indicator fill the selected tab's full height, with the title shown in white
     * over it, instead of a bar along its bottom.
     */
    public void setIndicatorHeightFilledToItem(boolean filled) {
        tabStrip.setIndicatorFilled(filled);
        // Recolours the titles immediately. With no pager yet, tab 0 is taken as selected; with no
        // tabs the loop does nothing.
        updateSelectedTab(viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    /**
     * Builds the tabs from the pager's current adapter, so it must be called after the adapter is
     * set; calling it again rebuilds them.
     */
    public void setViewPager(ViewPager pager) {
        // Detached from the old pager so its paging no longer moves this strip.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        // Children, titleViews and titleColors are cleared and refilled together, so index i in
        // each refers to page i.
        tabStrip.removeAllViews();
        titleViews.clear();
        titleColors.clear();

        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageChangeListener);
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter the strip stays empty until setViewPager is called again after one is
        // set.
        if (adapter == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            android.widget.TextView title;
            if (tabViewLayoutId != 0) {
                tab = inflater.inflate(tabViewLayoutId, tabStrip, false);
                // findViewById also matches the root itself. If no view has that id, title is
                // null: the tab is still added and clickable, just untitled and never recoloured.
                title = (android.widget.TextView) tab.findViewById(tabViewTextViewId);
            } else {
                title = createDefaultTabView();
                tab = title;
            }
            if (title != null) {
                title.setText(adapter.getPageTitle(i));
            }
            titleViews.add(title);
            // The original colours are kept so a title turned white can get its own colours back
            // when deselected.
            titleColors.add(title != null ? title.getTextColors() : null);

            final int position = i;
            // position is a per-iteration copy, so each tab selects its own page.
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));

            // Zero extra width is taken from wrap_content; weight 1 shares any spare width equally
            // among the tabs.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            tabStrip.addView(tab, params);
        }

        int current = viewPager.getCurrentItem();
        // Places the indicator on the current page without animation.
        tabStrip.setSelection(current, 0f);
        updateSelectedTab(current);
    }

    private android.widget.TextView createDefaultTabView() {
        android.widget.TextView view = new android.widget.TextView(getContext());
        // 16 dp; with density 1.5 this is 24 px of padding on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        return view;
    }

    final void updateSelectedTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            boolean selected = i == position;
            tabStrip.getChildAt(i).setSelected(selected);

            // Relies on titleViews having one entry per child, which populateTabStrip keeps.
            android.widget.TextView title = titleViews.get(i);
            if (title != null && titleColors.get(i) != null) {
                // Only the filled indicator turns the selected title white. Otherwise the stored
                // colour list is restored, and it can still react to setSelected.
                if (selected && tabStrip.isIndicatorFilled()) {
                    title.setTextColor(Color.WHITE);
                } else {
                    title.setTextColor(titleColors.get(i));
                }
            }
        }
    }

    /**
     * Scrolls so the point between the tab at position and the next one, at the given fraction,
     * sits in the middle of the strip.
     */
    final void scrollToTab(int position, float offset) {
        View tab = tabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Example: a tab at left 100 with width 200 has centre 200. If the next centre is 400 and
        // offset is 0.25, the point is 250. A strip 300 wide then scrolls to 100.
        float center = tab.getLeft() + tab.getWidth() / 2f;
        View next = tabStrip.getChildAt(position + 1);
        if (next != null && offset > 0f) {
            float nextCenter = next.getLeft() + next.getWidth() / 2f;
            center += offset * (nextCenter - center);
        }
        // HorizontalScrollView keeps the value within its scroll range, so the first and last tabs
        // cannot be centred.
        scrollTo((int) (center - getWidth() / 2f), 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The tabs have their positions only now, so the first scroll to the selected tab (for
        // example today in the middle of many pages) happens here.
        if (viewPager != null && scrollState == ViewPager.SCROLL_STATE_IDLE) {
            // Only when idle, so a layout pass during a swipe does not pull the strip back from
            // where onPageScrolled put it.
            scrollToTab(viewPager.getCurrentItem(), 0f);
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Ignores pages that have no tab, for example when the adapter's count changed without
            // setViewPager being called again.
            if (position < 0 || position >= tabStrip.getChildCount()) {
                return;
            }
            tabStrip.setSelection(position, positionOffset);
            scrollToTab(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // While dragging, onPageScrolled already moves the indicator; a jump (tab tap or
            // setCurrentItem without smooth scroll) moves it here.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.setSelection(position, 0f);
                scrollToTab(position, 0f);
            }
            updateSelectedTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Read by onPageSelected and onLayout to tell a drag from a jump.
            scrollState = state;
        }
    }

    /**
     * The row of tabs; draws the indicator, the dividers between tabs and the bottom line under
     * its children.
     */
    private static class TabStrip extends LinearLayout {

        private static final int DEFAULT_INDICATOR_COLOR = 0xFF33B5E5;

        private static final int DEFAULT_DIVIDER_COLOR = 0x20000000;

        private static final int BOTTOM_BORDER_COLOR = 0x26000000;

        private final Paint indicatorPaint = new Paint();

        private final Paint bottomBorderPaint = new Paint();

        private final Paint dividerPaint = new Paint();

        private final int indicatorThickness;

        private final int bottomBorderThickness;

        private CalendarColorizer colorizer;

        private boolean bottomUnderlineVisible = true;

        private boolean indicatorFilled;

        private int selectedPosition;

        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; without this the indicator, dividers and
            // bottom line are never drawn.
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
            float density = getResources().getDisplayMetrics().density;
            // 3 dp; with density 2.0 this is 6 px.
            indicatorThickness = (int) (3 * density);
            // Kept at 1 px or more: with density 0.75 the cast gives 0.
            bottomBorderThickness = Math.max(1, (int) density);
            bottomBorderPaint.setColor(BOTTOM_BORDER_COLOR);
            dividerPaint.setStrokeWidth(Math.max(1, (int) density));
        }

        void setColorizer(CalendarColorizer colorizer) {
            this.colorizer = colorizer;
            invalidate();
        }

        void setBottomUnderlineVisible(boolean visible) {
            bottomUnderlineVisible = visible;
            invalidate();
        }

        void setIndicatorFilled(boolean filled) {
            indicatorFilled = filled;
            invalidate();
        }

        boolean isIndicatorFilled() {
            return indicatorFilled;
        }

        void setSelection(int position, float offset) {
            selectedPosition = position;
            selectionOffset = offset;
            invalidate();
        }

        private int indicatorColor(int position) {
            return colorizer != null ? colorizer.getIndicatorColor(position) : DEFAULT_INDICATOR_COLOR;
        }

        private int dividerColor(int position) {
            return colorizer != null ? colorizer.getDividerColor(position) : DEFAULT_DIVIDER_COLOR;
        }

        /**
         * Mixes two colours, ratio 1 giving the first and 0 the second.
         */
        private static int blend(int color1, int color2, float ratio) {
            float inverse = 1f - ratio;
            // Each channel is truncated by the cast. Example: 255 and 0 at ratio 0.5 give 127.
            return Color.argb(
                    (int) (Color.alpha(color1) * ratio + Color.alpha(color2) * inverse),
                    (int) (Color.red(color1) * ratio + Color.red(color2) * inverse),
                    (int) (Color.green(color1) * ratio + Color.green(color2) * inverse),
                    (int) (Color.blue(color1) * ratio + Color.blue(color2) * inverse));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = getHeight();
            int childCount = getChildCount();

            if (bottomUnderlineVisible) {
                canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);
            }

            if (childCount > 0) {
                // Clamped because selectedPosition can be left over from a build with more tabs.
                int position = Math.min(Math.max(selectedPosition, 0), childCount - 1);
                View selected = getChildAt(position);
                float left = selected.getLeft();
                float right = selected.getRight();
                int color = indicatorColor(position);

                // The last tab has no neighbour, so nothing is interpolated past it.
                if (selectionOffset > 0f && position < childCount - 1) {
                    View next = getChildAt(position + 1);
                    int nextColor = indicatorColor(position + 1);
                    if (color != nextColor) {
                        // Offset 0 keeps the current tab's colour and 1 gives the next tab's
                        // colour.
                        color = blend(nextColor, color, selectionOffset);
                    }
                    // Linear interpolation of both edges. Example: left 0, next left 200, offset
                    // 0.25 gives 50.
                    left = selectionOffset * next.getLeft() + (1f - selectionOffset) * left;
                    right = selectionOffset * next.getRight() + (1f - selectionOffset) * right;
                }

                indicatorPaint.setColor(color);
                // The filled indicator starts at the top; the bar uses only the bottom
                // indicatorThickness pixels.
                float top = indicatorFilled ? 0 : height - indicatorThickness;
                canvas.drawRect(left, top, right, height, indicatorPaint);
            }

            // Half-height dividers between neighbouring tabs.
            int dividerTop = height / 4;
            // The dividers cover the middle half: with height 48 they run from 12 to 36.
            int dividerBottom = height - height / 4;
            // Draws childCount - 1 dividers, so there are none with zero or one tab.
            for (int i = 0; i < childCount - 1; i++) {
                View child = getChildAt(i);
                dividerPaint.setColor(dividerColor(i));
                canvas.drawLine(child.getRight(), dividerTop, child.getRight(), dividerBottom, dividerPaint);
            }
        }
    }
}
