/*
 * Binds the swipe layout and the question list of the survey layout onto the fragment's fields.
 * Each view is required, so a layout missing either id fails during injection. reset nulls both
 * fields so the fragment holds no views once they are released.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.prilenex.ilumio_hospitality.R;

/**
 * DON'T EDIT THIS FILE. IT IS GENERATED.
 */
public class SurveyFragment$$ViewInjector<T extends SurveyFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe, "field 'swipe'");
    target.swipe = finder.castView(view, R.id.swipe, "field 'swipe'");
    view = finder.findRequiredView(source, R.id.survey, "field 'surveyList'");
    target.surveyList = finder.castView(view, R.id.survey, "field 'surveyList'");
  }

  @Override public void reset(T target) {
    target.swipe = null;
    target.surveyList = null;
  }
}
