/*
 * Binds VideoActivity's video view and progress bar through ButterKnife after the base class
 * bindings, and clears them again on reset.
 */
package com.prilenex.ilumio_hospitality.activities;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.prilenex.ilumio_hospitality.R;

public class VideoActivity$$ViewInjector<T extends VideoActivity> extends BaseActivity$$ViewInjector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);
        View view;
        // findRequiredView fails when the layout lacks the id, and the quoted field name appears
        // in that failure's message.
        view = finder.findRequiredView(source, R.id.video, "field 'videoView'");
        target.videoView = finder.castView(view, R.id.video, "field 'videoView'");
        view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
    }

    @Override
    public void reset(T target) {
        // The base fields are reset first, then these two references are dropped.
        super.reset(target);
        target.videoView = null;
        target.progressBar = null;
    }
}
