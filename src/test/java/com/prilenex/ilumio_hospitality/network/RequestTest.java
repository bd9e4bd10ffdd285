/*
 * Checks that an unforced hotel load is answered from the local database. A forced load brings
 * three hotels, one of them is deleted locally, and the unforced load then reports two.
 */
package com.prilenex.ilumio_hospitality.network;

import com.prilenex.ilumio_hospitality.AppTest;
import com.prilenex.ilumio_hospitality.database.models.HotelModel;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationManager;
import com.prilenex.ilumio_hospitality.network.results.HotelsResult;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RequestTest extends AppTest {

    private final BusRecorder bus = new BusRecorder();

    @Test
    public void secondLoadWithoutForceIsServedFromTheDatabase() {
        AuthorizationManager.getInstance().getHotels(ForceUpdate.YES);
        assertEquals(3, bus.await(HotelsResult.class).getResponse().getHotels().size());
        HotelModel first = bus.last(HotelsResult.class).getResponse().getHotels().get(0);
        // The row is deleted only from the local table, so a result of two shows the server was
        // not asked.
        new com.activeandroid.query.Delete().from(HotelModel.class).where("serverId = ?", first.getServerId()).execute();
        // Cleared so the second await sees only the unforced load's result.
        bus.events.clear();

        AuthorizationManager.getInstance().getHotels(ForceUpdate.NO);
        assertEquals(2, bus.await(HotelsResult.class).getResponse().getHotels().size());
    }
}
