/*
 * Checks how GuestAccount derives its middleware address and socket port from its token. A token
 * carrying a port yields the middleware.host system property with /8080/connectors and socket port
 * 555. "0room101" keeps the code's host with /connectors and socket port 0.
 */
package com.prilenex.ilumio_hospitality.model;

import com.prilenex.ilumio_hospitality.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class GuestAccountTest extends AppTest {

    private static final String MAC = "00:1A:2B:3C:4D:01";

    @Test
    public void tokenWithAPortSendsTheGuestToThatPortOfTheSetHostAndCarriesTheSocketPort() {
        GuestAccount account = new GuestAccount("10.0.0.5", MAC, "48080" + "3555" + "guest", 0);
        assertEquals(System.getProperty("middleware.host") + "/8080/connectors", account.getMiddlewareIp());
        assertEquals(555, account.getSocketPort());
    }

    @Test
    public void tokenWithoutAPortKeepsTheCodesHost() {
        GuestAccount account = new GuestAccount("10.0.0.5", MAC, "0room101", 0);
        assertEquals("10.0.0.5/connectors", account.getMiddlewareIp());
        assertEquals(0, account.getSocketPort());
    }
}
