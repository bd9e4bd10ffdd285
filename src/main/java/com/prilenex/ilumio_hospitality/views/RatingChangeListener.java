package com.prilenex.ilumio_hospitality.views;

/**
 * Told the new value whenever the user changes a RatingBar.
 */
public interface RatingChangeListener {
    void onRatingChanged(int rating);
}
