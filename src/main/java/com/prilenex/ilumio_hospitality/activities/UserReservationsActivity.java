/*
 * Screen that shows the user's reservations in a fragment. The caller's optional list of
 * reservation ids travels in the intent, and the whole intent is handed to the fragment.
 */
package com.prilenex.ilumio_hospitality.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.fragments.UserReservationsFragment;

import java.util.ArrayList;

public class UserReservationsActivity extends BaseActivity {

	public static Intent newIntent(Context context, ArrayList<Long> selectedReservations) {
		Intent intent = new Intent(context, UserReservationsActivity.class);
		// A null list leaves the extra out entirely.
		if (selectedReservations != null) {
			intent.putExtra("reservations_to_select", selectedReservations);
		}
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_reservations);
		setTitle(R.string.my_reservations);

		// Only on first creation; after recreation the fragment manager restores the fragment
		// under its TAG.
		if (savedInstanceState == null) {
			UserReservationsFragment fragment = UserReservationsFragment.newInstance(getIntent());
			getSupportFragmentManager().beginTransaction().replace(R.id.userreservations_fragment, fragment, UserReservationsFragment.TAG)
					.commit();
		}
	}

}
