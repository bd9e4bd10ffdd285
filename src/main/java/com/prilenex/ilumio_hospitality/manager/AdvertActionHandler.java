package com.prilenex.ilumio_hospitality.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.ReservationCalendarActivity;
import com.prilenex.ilumio_hospitality.core.ResourceIdEvent;
import com.prilenex.ilumio_hospitality.model.campaigns.AdvertAction;
import com.prilenex.ilumio_hospitality.model.enums.campaigns.ActionType;

/**
 * Runs the campaign action buttons that nothing else consumes. CREATE_RESERVATION opens the
 * reservation calendar; its value is "&lt;serviceId&gt;;&lt;typeId&gt;" (two numbers separated by
 * ';', e.g. "12;34"). SURVEY actions are handled by MessageFragment and are ignored here.
 */
public class AdvertActionHandler {

    private static final String TAG = AppUtils.tagFor(AdvertActionHandler.class);

    private static volatile AdvertActionHandler instance;

    private AdvertActionHandler() {
    }

    public static AdvertActionHandler getInstance() {
        // Double-checked locking; the volatile field makes the finished instance visible to other
        // threads.
        if (instance == null) {
            synchronized (AdvertActionHandler.class) {
                if (instance == null) {
                    instance = new AdvertActionHandler();
                }
            }
        }
        return instance;
    }

    /**
     * A malformed reservation value only shows the generic error toast.
     */
    public void handleAction(Context context, AdvertAction action) {
        // A null action and every other type, SURVEY included, do nothing.
        if (action == null || action.getActionType() != ActionType.CREATE_RESERVATION) {
            return;
        }
        try {
            // Only the first two parts are used, so "12;34;56" opens 12 and 34. A value without
            // ';' makes ids[1] throw, and a null value throws here.
            String[] ids = action.getValue().split(";");
            long serviceId = Long.parseLong(ids[0].trim());
            long typeId = Long.parseLong(ids[1].trim());

            Intent intent = ReservationCalendarActivity.createIntentByIds(context, serviceId, typeId);
            // A non-activity context, such as the application, needs a new task to start an
            // activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // Parse, index and null failures all end here. The error is posted as an event rather
            // than shown directly.
            Log.w(TAG, "Bad reservation action value: " + action.getValue(), e);
            new ResourceIdEvent(R.string.error_occurred).post();
        }
    }
}
