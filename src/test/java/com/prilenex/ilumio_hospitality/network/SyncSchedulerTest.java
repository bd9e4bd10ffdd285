/*
 * Checks the periodic bill sync against a running main screen. Once the bill screen has settled, a
 * charge added on the test server must reach the shown total when syncAll runs. After the activity
 * is paused and stopped, the same call must start no charge-items request.
 */
package com.prilenex.ilumio_hospitality.network;

import android.widget.TextView;

import com.prilenex.ilumio_hospitality.AppTest;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.MainActivity;
import com.prilenex.ilumio_hospitality.activities.MainActivityTest;
import com.prilenex.ilumio_hospitality.manager.CurrencyFormatter;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.model.enums.MainMenuItem;
import com.prilenex.ilumio_hospitality.model.enums.NotifyOnlyIfChanged;
import com.prilenex.ilumio_hospitality.network.request.GetChargeItemsRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class SyncSchedulerTest extends AppTest {

    /**
     * A newly built charge-items request serves as the query to RequestManager.isLoading, telling
     * whether such a load is in flight.
     */
    private static boolean billLoading() {
        return RequestManager.getInstance().isLoading(new GetChargeItemsRequest(null, ForceUpdate.YES, NotifyOnlyIfChanged.YES));
    }

    @Test
    public void tickRefreshesTheBillOnScreenAndStopsWithTheScreen() {
        pair("101");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        MainActivityTest.open(main, MainMenuItem.BILL);
        TextView sum = (TextView) main.findViewById(R.id.sum);
        // the screen's own load and the tick that registration runs at once
        waitFor(() -> sum.isShown() && !billLoading());
        assertEquals(CurrencyFormatter.format(new BigDecimal("717.5")), sum.getText().toString());

        // The returned id lets the finally block remove the 40 charge even when the wait fails,
        // putting the bill back at 717.5.
        long charge = server().middleware().addChargeItem(1, "Late checkout", 40);
        try {
            // the body of the 120 s task
            SyncScheduler.getInstance().syncAll();
            // 717.5 plus the 40 charge gives the 757.5 awaited here.
            waitFor(() -> sum.getText().toString().equals(CurrencyFormatter.format(new BigDecimal("757.5"))));
        } finally {
            server().middleware().removeChargeItem(1, charge);
        }

        // Once paused and stopped, the screen should no longer drive a bill load, so the check
        // runs right after syncAll.
        controller.pause().stop();
        SyncScheduler.getInstance().syncAll();
        assertFalse(billLoading());
    }
}
