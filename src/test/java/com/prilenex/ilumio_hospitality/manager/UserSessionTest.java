/*
 * Checks that a session logged in without remember-me leaves no user after the session singleton
 * is rebuilt and reloads its saved state.
 */
package com.prilenex.ilumio_hospitality.manager;

import com.prilenex.ilumio_hospitality.AppTest;
import com.prilenex.ilumio_hospitality.network.data.UserData;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertNull;

public class UserSessionTest extends AppTest {

    private static UserData user() {
        UserData user = new UserData();
        user.setEmail("anna.kowalska@example.com");
        user.setPassword("password123");
        return user;
    }

    /** A new process: the session object is built again and loads what was saved. */
    private static UserSession restart() throws Exception {
        Field instance = UserSession.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static field makes getInstance build a new session, which then holds only
        // what loadSavedUser reads back.
        instance.set(null, null);
        UserSession session = UserSession.getInstance();
        session.loadSavedUser();
        return session;
    }

    @Test
    public void withoutRememberMeNothingIsKept() throws Exception {
        UserSession.getInstance().login(user(), false);
        UserSession.getInstance().logout(false);
        assertNull(restart().getAccount().getUser());
    }
}
