/*
 * Binds the fragment's pager and day strip to its fields after the parent injector has bound its
 * own views, and reset clears both fields after the parent's reset.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.prilenex.ilumio_hospitality.R;

public class EpgFragment$$ViewInjector<T extends EpgFragment> extends SwipeRefreshFragment$$ViewInjector<T>
{
    @Override
    public void inject( Finder finder, T target, Object source )
    {
        super.inject( finder, target, source );

        View view;
        // findRequiredView fails when the id is missing from the layout, and the quoted field name
        // labels that failure.
        view = finder.findRequiredView( source, R.id.fragment_pager, "field 'mPager'" );
        target.mPager = finder.castView( view, R.id.fragment_pager, "field 'mPager'" );
        view = finder.findRequiredView( source, R.id.days, "field 'mDaysLayout'" );
        target.mDaysLayout = finder.castView( view, R.id.days, "field 'mDaysLayout'" );
    }

    @Override
    public void reset( T target )
    {
        super.reset( target );

        target.mPager = null;
        target.mDaysLayout = null;
    }
}
