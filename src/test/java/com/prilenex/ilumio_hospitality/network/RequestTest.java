package com.prilenex.ilumio_hospitality.network;

import com.prilenex.ilumio_hospitality.AppTest;
import com.prilenex.ilumio_hospitality.core.BusEvent;
import com.prilenex.ilumio_hospitality.core.UnauthorizedEvent;
import com.prilenex.ilumio_hospitality.database.models.HotelModel;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.manager.UserSession;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationManager;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareClient;
import com.prilenex.ilumio_hospitality.network.results.ChargeItemsResult;
import com.prilenex.ilumio_hospitality.network.results.HotelsResult;
import com.prilenex.ilumio_hospitality.network.results.UserAccountLoadResult;
import com.prilenex.ilumio_hospitality.network.results.infopages.InfoPagesResult;

import org.junit.Test;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class RequestTest extends AppTest {

    private static final String MAC = "00:1A:2B:3C:4D:01";

    private final BusRecorder bus = new BusRecorder();

    @Test
    public void backendCallReachesItsSubscriber() {
        AuthorizationManager.getInstance().login("anna.kowalska@example.com", "password123");
        UserAccountLoadResult result = bus.await(UserAccountLoadResult.class);
        assertFalse(result.hasError());
        assertEquals("Anna", result.getResponse().getUser().getFirstName());
        assertNotNull(result.getResponse().getUser().getToken());
    }

    @Test
    public void middlewareCallReachesItsSubscriber() {
        pair("101");
        MiddlewareClient.getInstance().getChargeItems(ForceUpdate.YES);
        ChargeItemsResult result = bus.await(ChargeItemsResult.class);
        assertFalse(result.hasError());
        assertFalse(result.getResponse().getChargeItems().isEmpty());
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallRepeated() {
        pair("101");
        String oldToken = GuestSessionManager.getInstance().getGuestAccount().getToken();
        server().middleware().expireAccessTokens();

        MiddlewareClient.getInstance().getChargeItems(ForceUpdate.YES);
        ChargeItemsResult result = bus.await(ChargeItemsResult.class);
        assertFalse(result.hasError());
        assertNotEquals(oldToken, GuestSessionManager.getInstance().getGuestAccount().getToken());
    }

    @Test
    public void unknownTokenLogsTheGuestOut() {
        GuestSessionManager.getInstance().setGuestAccount(server().host(), MAC, "0unknown", 0);
        MiddlewareClient.getInstance().getChargeItems(ForceUpdate.YES);
        bus.await(UnauthorizedEvent.class);
        assertNull(GuestSessionManager.getInstance().getGuestAccount());
        assertNotNull(EventBus.getDefault().getStickyEvent(UnauthorizedEvent.class));
    }

    @Test
    public void missingHeadersLogTheGuestOut() {
        GuestSessionManager.getInstance().setGuestAccount(server().host(), "", "0room101", 0);
        MiddlewareClient.getInstance().getChargeItems(ForceUpdate.YES);
        bus.await(UnauthorizedEvent.class);
        assertNull(GuestSessionManager.getInstance().getGuestAccount());
    }

    @Test
    public void unsupportedApiVersionEndsBothSessionsAndAsksForAnUpdate() {
        UserSession.getInstance().login(new com.prilenex.ilumio_hospitality.network.data.UserData(), true);
        server().requireApiVersion("42");
        try {
            AuthorizationManager.getInstance().getHotels(ForceUpdate.YES);
            bus.await(BusEvent.class);
        } finally {
            server().requireApiVersion("41");
        }
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertNotNull(EventBus.getDefault().getStickyEvent(BusEvent.class));
        assertNull(bus.last(HotelsResult.class));
    }

    @Test
    public void nothingToDoCountsAsSuccessForInfoPages() {
        AuthorizationManager.getInstance().getInfoPages(3);
        InfoPagesResult result = bus.await(InfoPagesResult.class);
        assertEquals(-98, result.getResponse().getErrorCode());
        assertFalse(result.hasError());
    }

    @Test
    public void secondLoadWithoutForceIsServedFromTheDatabase() {
        AuthorizationManager.getInstance().getHotels(ForceUpdate.YES);
        assertEquals(3, bus.await(HotelsResult.class).getResponse().getHotels().size());
        HotelModel first = bus.last(HotelsResult.class).getResponse().getHotels().get(0);
        new com.activeandroid.query.Delete().from(HotelModel.class).where("serverId = ?", first.getServerId()).execute();
        bus.events.clear();

        AuthorizationManager.getInstance().getHotels(ForceUpdate.NO);
        assertEquals(2, bus.await(HotelsResult.class).getResponse().getHotels().size());
    }
}
