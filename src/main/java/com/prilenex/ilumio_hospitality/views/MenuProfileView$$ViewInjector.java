/*
 * Wires MenuProfileView to its inflated layout. Four text views and two images are looked up by id
 * and stored on the target, and three click areas are routed to the view's click methods. Reset
 * nulls the stored fields but leaves the click listeners in place.
 */
package com.prilenex.ilumio_hospitality.views;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilenex.ilumio_hospitality.R;

public class MenuProfileView$$ViewInjector<T extends MenuProfileView> implements ButterKnife.Injector<T> {

	@Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each required lookup fails with the quoted description if the id is missing, so every id
		// here must exist in the inflated layout.
		view = finder.findRequiredView(source, R.id.user, "field 'textViewUser'");
		target.textViewUser = finder.castView(view, R.id.user, "field 'textViewUser'");
		view = finder.findRequiredView(source, R.id.hotel, "field 'textViewHotel'");
		target.textViewHotel = finder.castView(view, R.id.hotel, "field 'textViewHotel'");
		view = finder.findRequiredView(source, R.id.menu_pair_title, "field 'textViewPairTitle'");
		target.textViewPairTitle = finder.castView(view, R.id.menu_pair_title, "field 'textViewPairTitle'");
		view = finder.findRequiredView(source, R.id.menu_logout_title, "field 'textViewLogoutTitle'");
		target.textViewLogoutTitle = finder.castView(view, R.id.menu_logout_title, "field 'textViewLogoutTitle'");
		view = finder.findRequiredView(source, R.id.background, "field 'imageViewBackground'");
		target.imageViewBackground = finder.castView(view, R.id.background, "field 'imageViewBackground'");
		// The edit profile image is both a stored field and a click target, so one lookup serves
		// both.
		view = finder.findRequiredView(source, R.id.menu_edit_profile, "field 'imageViewEditProfile' and method 'editProfileClick'");
		target.imageViewEditProfile = finder.castView(view, R.id.menu_edit_profile, "field 'imageViewEditProfile'");
		// Debouncing listeners drop a click that arrives while an earlier debounced click is still
		// pending, so a quick double tap runs the handler once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.editProfileClick();
			}
		});
		view = finder.findRequiredView(source, R.id.menu_pair, "method 'pairClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.pairClick();
			}
		});
		view = finder.findRequiredView(source, R.id.menu_logout, "method 'logOutClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.logOutClick();
			}
		});
	}

	@Override public void reset(T target) {
		target.textViewUser = null;
		target.textViewHotel = null;
		target.textViewPairTitle = null;
		target.textViewLogoutTitle = null;
		target.imageViewBackground = null;
		target.imageViewEditProfile = null;
	}

}
