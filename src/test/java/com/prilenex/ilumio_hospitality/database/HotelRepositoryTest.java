/*
 * Checks the hotel repository singleton as a store that each call to replaceAll overwrites with a
 * whole list. The test writes hotels keyed by server id, reads one back, and uses the boolean from
 * replaceAll to tell whether the stored list changed.
 */
package com.prilenex.ilumio_hospitality.database;

import com.prilenex.ilumio_hospitality.AppTest;
import com.prilenex.ilumio_hospitality.database.models.HotelModel;
import com.prilenex.ilumio_hospitality.database.repository.HotelRepository;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HotelRepositoryTest extends AppTest {

    /**
     * Builds a hotel with only the server id and name, the two fields the assertions read.
     */
    private static HotelModel hotel(long id, String name) {
        HotelModel hotel = new HotelModel();
        hotel.setServerId(id);
        hotel.setName(name);
        return hotel;
    }

    @Test
    public void storesReadsAndReplacesOnlyChangedLists() {
        HotelRepository repository = HotelRepository.getInstance();

        assertTrue(repository.replaceAll(Arrays.asList(hotel(1, "Grand"), hotel(2, "Seaside"))));
        assertEquals("Seaside", repository.getByServerId(2).getName());
        // The same two hotels a second time leave the store as it was, so replaceAll reports no
        // change.
        assertFalse(repository.replaceAll(Arrays.asList(hotel(1, "Grand"), hotel(2, "Seaside"))));

        // A shorter list replaces the store rather than merging into it, so hotel 1 is gone
        // afterwards.
        assertTrue(repository.replaceAll(Arrays.asList(hotel(3, "Mountain"))));
        assertEquals(1, repository.getAll().size());
        assertNull(repository.getByServerId(1));
    }
}
