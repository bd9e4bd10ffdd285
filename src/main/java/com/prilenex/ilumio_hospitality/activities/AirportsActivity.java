/*
 * Hosts the airport list. createIntent puts the preselected airport code into an extra, and
 * onCreate hands the whole launch intent to AirportsFragment.newInstance.
 */
package com.prilenex.ilumio_hospitality.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.fragments.AirportsFragment;

public class AirportsActivity extends BaseActivity {

    public static Intent createIntent(Context context, String selectedCode) {
        Intent intent = new Intent(context, AirportsActivity.class);
        intent.putExtra("EXTRA_SELECTED_AIRPORT_CODE", selectedCode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airports);

        setTitle(R.string.airports_title);

        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment under its TAG, so adding another would stack a duplicate.
        if (savedInstanceState == null) {
            final AirportsFragment airportsFragment = AirportsFragment.newInstance(getIntent());
            getSupportFragmentManager().beginTransaction().replace(R.id.airports_fragment, airportsFragment, AirportsFragment.TAG).commit();
        }
    }

}
