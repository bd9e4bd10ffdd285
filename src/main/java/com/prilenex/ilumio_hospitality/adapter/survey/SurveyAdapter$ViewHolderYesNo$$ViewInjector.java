/*
 * Binds a yes/no row. After the base title and no-opinion fields are set, it stores the yes and no
 * buttons. It then gives each of the three buttons a debouncing listener that forwards to the
 * matching holder method. Reset clears the base fields first, then yes and no.
 */
package com.prilenex.ilumio_hospitality.adapter.survey;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.prilenex.ilumio_hospitality.R;

public class SurveyAdapter$ViewHolderYesNo$$ViewInjector<T extends SurveyAdapter.ViewHolderYesNo>
    extends SurveyAdapter$BaseViewHolder$$ViewInjector<T> {
  @Override
  public void inject(final Finder finder, T target, Object source) {
    super.inject(finder, target, source);

    // One lookup serves both the field and the click listener, which is why the description names
    // both. The view is cast into the field before the listener is attached.
    View view = finder.findRequiredView(source, R.id.survey_yes, "field 'yes' and method 'onYesClicked'");
    target.yes = finder.castView(view, R.id.survey_yes, "field 'yes'");
    view.setOnClickListener(new YesClickListener(this, target));
    view = finder.findRequiredView(source, R.id.survey_no, "field 'no' and method 'onNoClicked'");
    target.no = finder.castView(view, R.id.survey_no, "field 'no'");
    view.setOnClickListener(new NoClickListener(this, target));
    // The no-opinion view was already cast into its field by super.inject, so here it is looked up
    // again only to attach the listener.
    view = finder.findRequiredView(source, R.id.survey_no_opinion, "method 'onNoOpinionClicked'");
    view.setOnClickListener(new NoOpinionClickListener(this, target));
  }

  @Override
  public void reset(T target) {
    super.reset(target);

    target.yes = null;
    target.no = null;
  }

  static class YesClickListener extends DebouncingOnClickListener {
    final SurveyAdapter$ViewHolderYesNo$$ViewInjector injector;
    final SurveyAdapter.ViewHolderYesNo target;

    YesClickListener(SurveyAdapter$ViewHolderYesNo$$ViewInjector injector, SurveyAdapter.ViewHolderYesNo target) {
      super();
      this.injector = injector;
      this.target = target;
    }

    @Override
    public void doClick(View view) {
      // Each listener holds only the target, and the click reaches the holder's handler, which
      // updates button selection and the question's answer.
      target.onYesClicked();
    }
  }

  static class NoClickListener extends DebouncingOnClickListener {
    final SurveyAdapter$ViewHolderYesNo$$ViewInjector injector;
    final SurveyAdapter.ViewHolderYesNo target;

    NoClickListener(SurveyAdapter$ViewHolderYesNo$$ViewInjector injector, SurveyAdapter.ViewHolderYesNo target) {
      super();
      this.injector = injector;
      this.target = target;
    }

    @Override
    public void doClick(View view) {
      target.onNoClicked();
    }
  }

  static class NoOpinionClickListener extends DebouncingOnClickListener {
    final SurveyAdapter$ViewHolderYesNo$$ViewInjector injector;
    final SurveyAdapter.ViewHolderYesNo target;

    NoOpinionClickListener(SurveyAdapter$ViewHolderYesNo$$ViewInjector injector, SurveyAdapter.ViewHolderYesNo target) {
      super();
      this.injector = injector;
      this.target = target;
    }

    @Override
    public void doClick(View view) {
      target.onNoOpinionClicked();
    }
  }
}
