/*
 * Hosts the reservation calendar in a ReservationCalendarFragment. A caller builds the intent
 * either from the service and type ids or from the two model objects. The fragment is given the
 * whole launching intent, so whichever set of extras was put in reaches it.
 */
package com.prilenex.ilumio_hospitality.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.database.models.ReservationServiceModel;
import com.prilenex.ilumio_hospitality.database.models.ReservationTypeModel;
import com.prilenex.ilumio_hospitality.fragments.ReservationCalendarFragment;

public class ReservationCalendarActivity extends BaseActivity {

    /**
     * The ids go in as longs under service_id and service_type_id, while createIntentByModels uses
     * the keys service and service_type.
     */
    public static Intent createIntentByIds(Context context, long serviceId, long serviceTypeId) {
        Intent intent = new Intent(context, ReservationCalendarActivity.class);
        intent.putExtra("service_id", serviceId);
        intent.putExtra("service_type_id", serviceTypeId);
        return intent;
    }

    public static Intent createIntentByModels(Context context, ReservationServiceModel service, ReservationTypeModel typeModel) {
        Intent intent = new Intent(context, ReservationCalendarActivity.class);
        // The models travel as intent extras, so they must be Parcelable or Serializable.
        intent.putExtra("service", service);
        intent.putExtra("service_type", typeModel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        // Added only on first creation; after recreation the fragment manager brings the fragment
        // back itself.
        if (savedInstanceState == null) {
            ReservationCalendarFragment calendarFragment = ReservationCalendarFragment.newInstance(getIntent());
            getSupportFragmentManager().beginTransaction().replace(R.id.calendar_fragment, calendarFragment, null).commit();
        }
    }
}
