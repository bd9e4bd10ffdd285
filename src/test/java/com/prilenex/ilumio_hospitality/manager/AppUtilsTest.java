package com.prilenex.ilumio_hospitality.manager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class AppUtilsTest {

    @Test
    public void ensureHttpPrefixAddsASchemeOnlyWhereNoneIsGiven() {
        assertEquals("http://hotel.example/book", AppUtils.ensureHttpPrefix("hotel.example/book"));
        assertEquals("https://hotel.example", AppUtils.ensureHttpPrefix("https://hotel.example"));
        assertNull(AppUtils.ensureHttpPrefix(null));
    }
}
