/*
 * Shows hotel selection in a SelectHotelFragment, either as a normal screen with an up button or,
 * through createIntentWithBack(false), as the root of a fresh task with no way back.
 */
package com.prilenex.ilumio_hospitality.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.fragments.SelectHotelFragment;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;

public class SelectHotelActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, SelectHotelActivity.class);
    }

    public static Intent createIntentWithBack(Context context, boolean hasBack) {
        Intent intent = createIntent(context);
        // With no back, the new task flags make this activity replace the whole task, so Back
        // leaves the task instead of returning to an earlier screen.
        if (!hasBack) {
            intent.putExtra("EXTRA_BACK", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // A missing extra counts as true, so only createIntentWithBack(false) takes the no-back
        // path.
        boolean hasBack = getIntent().getBooleanExtra("EXTRA_BACK", true);
        if (!hasBack) {
            // If the guest session already holds a hotel, MainActivity is started; the rest of
            // onCreate still runs after that.
            boolean hasHotel = GuestSessionManager.getInstance().hasHotel();
            if (hasHotel) {
                startActivity(MainActivity.createIntent(this));
            }
        }
        setContentView(R.layout.activity_base);
        setTitle(R.string.select_hotel);
        if (!hasBack) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, SelectHotelFragment.newInstance(), SelectHotelFragment.TAG).commit();
        }
    }
}
