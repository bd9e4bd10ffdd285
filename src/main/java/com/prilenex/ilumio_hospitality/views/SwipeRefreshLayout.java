/*
 * Extends the support library's pull-to-refresh layout with the app's refresh colour, an optional
 * CanScrollCheck that decides whether the child can still scroll up, and a posted setRefreshing.
 */
package com.prilenex.ilumio_hospitality.views;

import android.content.Context;
import android.util.AttributeSet;

import com.prilenex.ilumio_hospitality.R;

public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout
{

    private CanScrollCheck canScrollListener;

    public SwipeRefreshLayout(Context context)
    {
        super(context);
        applyColorScheme();
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyColorScheme();
    }

    private void applyColorScheme()
    {
        // Posted to the view's message queue so the colour is set after construction has finished.
        post(new Runnable()
        {

            @Override
            public void run()
            {
                setColorSchemeResources(R.color.refresh);
            }

        });
    }

    /**
     * When a check is set, it alone decides whether a pull starts a refresh; otherwise the base
     * class inspects the child.
     */
    @Override
    public boolean canChildScrollUp()
    {
        if (canScrollListener != null)
        {
            return canScrollListener.canScrollUp();
        }
        else
        {
            return super.canChildScrollUp();
        }
    }

    public void setCanScrollListener(CanScrollCheck listener)
    {
        this.canScrollListener = listener;
    }

    @Override
    public void setRefreshing(final boolean refreshing)
    {
        // The state change is posted, so it takes effect on a later pass of the UI thread and not
        // during this call.
        post(new Runnable()
        {

            @Override
            public void run()
            {
                SwipeRefreshLayout.super.setRefreshing(refreshing);
            }

        });
    }

}
