package com.prilenex.ilumio_hospitality.manager;

import android.view.View;

/**
 * Entry animation of list rows: the row fades and slides in from below.
 */
public class ViewAnimator {

    private static final ViewAnimator instance = new ViewAnimator();

    public static ViewAnimator getInstance() {
        return instance;
    }

    public void animateIn(View view) {
        view.setAlpha(0f);
        // 24 dp in pixels, e.g. 72 px at density 3.
        view.setTranslationY(view.getResources().getDisplayMetrics().density * 24);
        // The fade and slide last 300 ms.
        view.animate().alpha(1f).translationY(0f).setDuration(300).start();
    }
}
