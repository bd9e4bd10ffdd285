/*
 * Shows the types of one reservation service. The service model rides in the intent under service,
 * and on first creation the whole intent is handed to a ReservationServiceTypesFragment placed in
 * the container under its TAG.
 */
package com.prilenex.ilumio_hospitality.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.database.models.ReservationServiceModel;
import com.prilenex.ilumio_hospitality.fragments.ReservationServiceTypesFragment;

public class ReservationServiceTypesActivity extends BaseActivity {

    public static Intent createIntent(Context context, ReservationServiceModel serviceModel) {
        Intent intent = new Intent(context, ReservationServiceTypesActivity.class);
        // The model goes in as an extra, so it must be Parcelable or Serializable.
        intent.putExtra("service", serviceModel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_types);
        if (savedInstanceState == null) {
            ReservationServiceTypesFragment serviceTypesFragment = ReservationServiceTypesFragment.newInstance(getIntent());
            getSupportFragmentManager().beginTransaction().replace(R.id.servicetypes_fragment, serviceTypesFragment, ReservationServiceTypesFragment.TAG).commit();
        }
    }
}
