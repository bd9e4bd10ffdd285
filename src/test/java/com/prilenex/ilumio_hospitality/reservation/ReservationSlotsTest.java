/*
 * Checks how ReservationSlots turns per-resource free periods into half-hour slots for a 60-minute
 * type. It covers which slots are free, how many resources are free in each and which of them can
 * hold the whole duration. It also checks how ranges, the span and the nearest fitting start
 * follow from these.
 */
package com.prilenex.ilumio_hospitality.reservation;

import com.google.gson.Gson;
import com.prilenex.ilumio_hospitality.AppTest;
import com.prilenex.ilumio_hospitality.database.models.ReservationTypeModel;
import com.prilenex.ilumio_hospitality.database.models.ServerSlotModel;
import com.prilenex.ilumio_hospitality.model.ServiceSlot;
import com.prilenex.ilumio_hospitality.model.SlotList;

import org.joda.time.DateTime;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ReservationSlotsTest extends AppTest {

    /** A 60-minute type, tomorrow: resource 1 free 09:00-10:00, resource 2 free 09:00-11:00. */
    private static ReservationSlots tomorrow() {
        Gson gson = new Gson();
        String day = DateTime.now().plusDays(1).toString("yyyy-MM-dd");
        // Using the local offset as the server timezone keeps the data's 09:00 at 09:00 on the
        // local clock.
        ServerSlotModel.setServerTimezone(DateTime.now().toString("ZZ"));
        ReservationSlots slots = new ReservationSlots(gson.fromJson("{\"id\": 1, \"duration\": 60}", ReservationTypeModel.class));
        slots.setSlotLists(Collections.singletonList(gson.fromJson("{\"day\": \"" + day + "\", \"slots\": ["
                + "{\"date\": \"" + day + "\", \"start\": \"09:00\", \"end\": \"10:00\", \"reservation_resource_id\": 1},"
                + "{\"date\": \"" + day + "\", \"start\": \"09:00\", \"end\": \"11:00\", \"reservation_resource_id\": 2}]}", SlotList.class)));
        return slots;
    }

    @Test
    public void halfHourSlotsAreFreeWhereAResourceFitsTheWholeDuration() {
        ReservationSlots slots = tomorrow();
        // Forty-eight half-hour slots cover the whole day.
        assertEquals(48, slots.getSlots(1).size());
        List<String> seen = new ArrayList<>();
        // Index = minutes / 30, so 17 is 08:30. At 09:30 both resources are free but only resource
        // 2 can run 60 minutes. At 10:30 resource 2 is still free, yet the hour would pass 11:00,
        // hence NOT_ALLOWED.
        for (ServiceSlot slot : slots.getSlots(1).subList(17, 23)) {
            seen.add(slot.getAvailability() + " " + slot.getAvailableSeats() + " " + slot.getAvailableResources());
        }
        // 08:30 to 11:00
        assertEquals("[OTHER_RESERVED 0 [], FREE 2 [1, 2], FREE 2 [2], FREE 1 [2], NOT_ALLOWED 1 [], OTHER_RESERVED 0 []]", seen.toString());
    }

    @Test
    public void aRangeIsFreeWhenItsStartIsAllowedAndNoneOfItsSlotsIsTaken() {
        ReservationSlots slots = tomorrow();
        slots.getSlots(1);
        // A 60-minute duration over 30-minute slots gives a span of 2.
        assertEquals(2, slots.getSlotSpan());
        assertTrue(slots.isRangeAvailable(1, 18));
        assertTrue(slots.isRangeAvailable(1, 20));
        // Slot 21 is 10:30, whose hour would end after 11:00. Slots 16 and 17, 08:00 and 08:30,
        // lie before any resource is free.
        assertFalse(slots.isRangeAvailable(1, 21));
        assertFalse(slots.isRangeAvailable(1, 16));
        assertFalse(slots.isRangeAvailable(1, 17));
        // A tap on a start too late for the duration highlights the last start that fits.
        assertEquals(20, slots.findFreeSlot(1, 21));
        assertEquals("09:00", new DateTime(slots.getSlotRange(1, 18).get(0).getTime()).toString("HH:mm"));
    }
}
