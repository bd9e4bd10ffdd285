/*
 * Menu header view that shows the user's name, the paired hotel with its image, and labels for the
 * pair and login or logout entries, all read from the user and guest session singletons. The owner
 * calls updateContent to refresh the display and registers a ProfileMenuListener. Clicks are
 * forwarded to that listener, and the callback is chosen from session state read at click time, so
 * labels and actions agree only if updateContent runs after each session change.
 */
package com.prilenex.ilumio_hospitality.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.manager.UserSession;
import com.prilenex.ilumio_hospitality.database.models.HotelModel;
import com.prilenex.ilumio_hospitality.network.data.UserData;

/**
 * MenuProfileView.class
 * View for user and hotel info on menu
 */
public class MenuProfileView extends LinearLayout {

	@InjectView(R.id.user)
	protected TextView textViewUser;

	@InjectView(R.id.hotel)
	protected TextView textViewHotel;

	@InjectView(R.id.menu_pair_title)
	protected TextView textViewPairTitle;

	@InjectView(R.id.menu_logout_title)
	protected TextView textViewLogoutTitle;

	@InjectView(R.id.background)
	protected ImageView imageViewBackground;

	@InjectView(R.id.menu_edit_profile)
	protected ImageView imageViewEditProfile;

	/**
	 * Receives the menu actions; while it is null, every click handler does nothing.
	 */
	private ProfileMenuListener optionSelectedListener;


    public MenuProfileView(Context context) {
        super(context);
        initViews();
    }

    public MenuProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MenuProfileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    /**
     * Initialize view
     */
    private void initViews(){
        this.setWillNotDraw(false);
        // Inflating into this layout and then injecting fills the annotated fields, which
        // updateContent needs before its first call.
        LayoutInflater.from(getContext()).inflate(R.layout.view_menu_profile, this, true);
        ButterKnife.inject(this);
    }


	/**
	 * Update view with actual content
	 */
	public void updateContent() {
		// When logged in, the name is first and last name joined by one space, so "A" and "B" give
		// "A B", and the entry reads as logout. Otherwise the app name shows, the entry reads as
		// login and the edit icon is hidden.
		if (UserSession.getInstance().isLoggedIn()) {
				UserData userData = UserSession.getInstance().getAccount().getUser();
				textViewUser.setText(userData.getFirstName() + " " + userData.getLastName());
				textViewLogoutTitle.setText(getResources().getString(R.string.menu_logout));
				imageViewEditProfile.setVisibility(VISIBLE);
		} else {
			textViewUser.setText(getResources().getString(R.string.app_name));
			textViewLogoutTitle.setText(getResources().getString(R.string.menu_login));
			imageViewEditProfile.setVisibility(GONE);
		}

		if (GuestSessionManager.getInstance().hasGuestSession()) {
			textViewPairTitle.setText(getResources().getString(R.string.menu_unpair));
		} else {
			textViewPairTitle.setText(getResources().getString(R.string.menu_pair));
		}

		// With no hotel, the hotel text and background keep whatever they showed before. An empty
		// image URL falls back to the bundled drawable instead of loading.
		HotelModel hotel = GuestSessionManager.getInstance().getHotel();
		if (hotel != null) {
			textViewHotel.setText(hotel.getName());
			if (TextUtils.isEmpty(hotel.getHotelImageUrl())) {
				imageViewBackground.setImageResource(R.drawable.ilumio);
			} else {
				ImageLoader.getInstance().displayImage(hotel.getHotelImageUrl(), imageViewBackground);
			}
		}
	}


	@OnClick(R.id.menu_pair)
	protected void pairClick() {
		if (optionSelectedListener != null) {
			// An existing guest session leads to hotel selection; no session leads to pairing.
			if(GuestSessionManager.getInstance().hasGuestSession()){
				optionSelectedListener.selectHotel();
			} else {
				optionSelectedListener.startPairing();
			}
		}
	}


	@OnClick(R.id.menu_logout)
	protected void logOutClick() {
		if (optionSelectedListener != null) {
			// Logged in users trigger clearAuthorization and others the logout callback, matching
			// the logout and login labels set in updateContent.
			if (UserSession.getInstance().isLoggedIn()) {
				optionSelectedListener.clearAuthorization();
			} else {
				optionSelectedListener.logout();
			}
		}
	}

	@OnClick(R.id.menu_edit_profile)
	protected void editProfileClick() {
		if (optionSelectedListener != null) {
			optionSelectedListener.openPreferences();
		}
	}

	public void setOnOptionSelectedListener(ProfileMenuListener optionSelectedListener) {
		this.optionSelectedListener = optionSelectedListener;
	}

}
