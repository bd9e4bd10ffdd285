/*
 * Horizontally scrolling row of tappable star images for picking a rating. Star size and left
 * margin come from XML attributes at construction. setMax then rebuilds one star per point, and
 * each tap, setRating or applyRating stores the value, optionally notifies the listener and
 * repaints which stars are filled. Until setMax is called the row is empty.
 */
package com.prilenex.ilumio_hospitality.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.Styleable;

/**
 * RatingBar.class
 * RatingBar to rate service
 */
public class RatingBar extends HorizontalScrollView {

	@InjectView(R.id.layout)
	protected LinearLayout layout;

	/**
	 * Number of stars; zero until setMax runs.
	 */
	private int maxRating;
	/**
	 * Not clamped to maxRating: a value above it fills every star, and zero or below fills none.
	 */
	private int rating;
	private RatingChangeListener ratingChangeListener;
	private int itemSize;
	private int itemMargin;


	public RatingBar(Context context) {
		super(context);
		initViews();
		readAttributes(null);
	}

	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
		readAttributes(attrs);
	}

	public RatingBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
		readAttributes(attrs);
	}

	/**
	 * Initialize view
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.rating_bar, this, true);
		ButterKnife.inject(this);
		setHorizontalScrollBarEnabled(false);
	}


	/**
	 * Read attributes from xml
	 * @param attrs
	 */
	private void readAttributes(AttributeSet attrs) {
		// With a null attribute set, only theme values or the defaults of 50 and 10 pixels apply.
		TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, Styleable.RatingBar, 0, 0);

		try {
			// index 0: item size, index 1: item margin
			itemSize = a.getDimensionPixelSize(0, 50);
			itemMargin = a.getDimensionPixelSize(1, 10);
		} finally {
			a.recycle();
		}

	}


	/**
	 * Method building stars
	 */
	private void buildStars() {
		layout.removeAllViews();
		for (int i = 0; i < maxRating; i++) {

			ImageView imageView = new ImageView(getContext());
			imageView.setImageResource(R.drawable.rating_bar_star);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);

			// Only a left margin is set, so the first star is also indented; five stars of size 50
			// with margin 10 take 300 pixels.
			layoutParams.setMargins(itemMargin, 0, 0, 0);
			imageView.setLayoutParams(layoutParams);
			// The one-based tag is the rating a tap applies, so the third star sets 3 and fills
			// indexes 0 to 2.
			imageView.setTag(i + 1);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					applyRating((int) v.getTag(), true);
				}
			});
			layout.addView(imageView);
		}
	}


	/**
	 * Method updating stars images
	 */
	private void updateStarImages() {
		for (int i = 0; i < maxRating; i++) {
			// Relies on the container's children being exactly the stars from buildStars, in
			// order.
			ImageView image = (ImageView) layout.getChildAt(i);
			if (i < rating) {
				image.setImageResource(R.drawable.rating_bar_star_full);
			} else {
				image.setImageResource(R.drawable.rating_bar_star);
			}
		}
	}


	/**
	 * Method rating the bar
	 * @param rate Actual rate
	 * @param notifyListeners Boolean change informer
	 */
	public void applyRating(int rate, boolean notifyListeners) {
		rating = rate;
		if (notifyListeners && ratingChangeListener != null) {
			// The listener receives the new value before the images are repainted.
			ratingChangeListener.onRatingChanged(rate);
		}
		updateStarImages();
	}

	public int getRating() {
		return rating;
	}

	public void setMax(int max) {
		maxRating = max;
		buildStars();
	}

	public void setOnRatingChangeListener(RatingChangeListener ratingChangeListener) {
		this.ratingChangeListener = ratingChangeListener;
	}

	public void setRating(int rating) {
		// Unlike applyRating called with false, this always notifies the listener.
		applyRating(rating, true);
	}
}
