/*
 * Binds an InfoPageFragment's views to its fields and wires the five action buttons to its click
 * handlers. inject looks each view up by id through the Finder, casts it to the field's type and
 * assigns it. For each button, the same lookup also gets a listener that calls the matching
 * actionNClicked method. reset clears the fields that inject assigned.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.prilenex.ilumio_hospitality.R;

public class InfoPageFragment$$ViewInjector<T extends InfoPageFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the view as missing using the given description string, so each id
    // must exist in the inflated layout.
    target.imageViewBackground = finder.castView(finder.findRequiredView(source, R.id.background, "field 'imageViewBackground'"), R.id.background, "field 'imageViewBackground'");
    target.textViewTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'textViewTitle'"), R.id.title, "field 'textViewTitle'");
    target.textViewDescription = finder.castView(finder.findRequiredView(source, R.id.description, "field 'textViewDescription'"), R.id.description, "field 'textViewDescription'");
    // The looked-up view is kept in a local so one lookup serves both the field assignment and the
    // listener attachment.
    view = finder.findRequiredView(source, R.id.action1, "field 'action1' and method 'action1Clicked'");
    target.action1 = finder.castView(view, R.id.action1, "field 'action1'");
    // ButterKnife's debouncing listener ignores further clicks until its posted re-enable runs, so
    // a fast double tap starts one activity, not two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.action1Clicked();
        }
      });
    view = finder.findRequiredView(source, R.id.action2, "field 'action2' and method 'action2Clicked'");
    target.action2 = finder.castView(view, R.id.action2, "field 'action2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.action2Clicked();
        }
      });
    view = finder.findRequiredView(source, R.id.action3, "field 'action3' and method 'action3Clicked'");
    target.action3 = finder.castView(view, R.id.action3, "field 'action3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.action3Clicked();
        }
      });
    view = finder.findRequiredView(source, R.id.action4, "field 'action4' and method 'action4Clicked'");
    target.action4 = finder.castView(view, R.id.action4, "field 'action4'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.action4Clicked();
        }
      });
    view = finder.findRequiredView(source, R.id.action5, "field 'action5' and method 'action5Clicked'");
    target.action5 = finder.castView(view, R.id.action5, "field 'action5'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.action5Clicked();
        }
      });
    // emptyView only gets a field; it has no click handler.
    target.emptyView = finder.findRequiredView(source, R.id.empty, "field 'emptyView'");
  }

  /**
   * Nulls each field that inject set, so the fragment stops referencing the old view hierarchy;
   * the listeners stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.imageViewBackground = null;
    target.textViewTitle = null;
    target.textViewDescription = null;
    target.action1 = null;
    target.action2 = null;
    target.action3 = null;
    target.action4 = null;
    target.action5 = null;
    target.emptyView = null;
  }
}
