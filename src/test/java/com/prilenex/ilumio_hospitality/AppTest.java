package com.prilenex.ilumio_hospitality;

import android.os.AsyncTask;
import android.os.Looper;

import com.prilenex.ilumio_hospitality.manager.FacebookManager;
import com.prilenex.ilumio_hospitality.manager.FontProvider;
import com.prilenex.ilumio_hospitality.manager.GoogleSignInManager;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.manager.HueBridgeManager;
import com.prilenex.ilumio_hospitality.manager.NotificationHelper;
import com.prilenex.ilumio_hospitality.manager.UserSession;
import com.prilenex.ilumio_hospitality.network.CampaignSyncManager;
import com.prilenex.ilumio_hospitality.network.MessageSyncManager;
import com.prilenex.ilumio_hospitality.network.RequestManager;
import com.prilenex.ilumio_hospitality.network.SyncScheduler;
import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationManager;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareClient;
import com.prilenex.ilumio_hospitality.network.middleware.PushSocketClient;
import com.prilenex.ilumio_hospitality.network.results.GuestAccountResult;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import de.greenrobot.event.EventBus;
import standin.StandInServer;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one stand-in server for the whole run, the app's settings pointed at
 * it, and the app's process-wide singletons and bus dropped after each test, as a new process
 * would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * After every test, each listed class has its static self-typed fields cleared; a singleton
     * missing from this list carries its state into the next test.
     */
    private static final Class<?>[] SINGLETONS = {GuestSessionManager.class, UserSession.class, RequestManager.class,
            MiddlewareClient.class, AuthorizationManager.class, MessageSyncManager.class, CampaignSyncManager.class,
            SyncScheduler.class, PushSocketClient.class, HueBridgeManager.class, FacebookManager.class,
            GoogleSignInManager.class, NotificationHelper.class, FontProvider.class};

    private static StandInServer server;

    static {
        // Runs once per JVM on class load; every test class shares this one server.
        server();
    }

    protected static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = StandInServer.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // These are JVM system properties, so they hold for the whole run and every later test
            // class.
            System.setProperty("backend.endpoint", server.backendUrl());
            System.setProperty("middleware.host", server.host());
            // The first test's application may have built the backend client before this ran.
            drop(AuthorizationManager.class);
            AuthorizationManager.getInstance().initApi();
        }
        return server;
    }

    private static void drop(Class<?> type) {
        try {
            for (Field field : type.getDeclaredFields()) {
                // Clears only static fields whose type is the class itself; other statics keep
                // their values.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void dropProcessState() throws Exception {
        // Stopped before the wait so no further syncs or socket messages start new requests while
        // draining.
        MessageSyncManager.getInstance().stop();
        CampaignSyncManager.getInstance().stop();
        PushSocketClient.getInstance().stop();
        // Answers still on their way would be saved into the next test's database.
        Field requests = RequestManager.class.getDeclaredField("requests");
        requests.setAccessible(true);
        // The pending-request map is read by field name, so renaming that field breaks every
        // test's teardown.
        Map<?, ?> loading = (Map<?, ?>) requests.get(RequestManager.getInstance());
        ThreadPoolExecutor saves = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Waits up to 10 seconds for both pending requests and AsyncTask saves to finish; a
        // timeout fails the test.
        waitFor(() -> loading.isEmpty() && saves.getActiveCount() == 0 && saves.getQueue().isEmpty());
        for (Class<?> type : SINGLETONS) {
            drop(type);
        }
        // Dropping the default instance also drops every registered subscriber, including
        // BusRecorders.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // ButterKnife lets the next click through once the main looper runs; a test that ends
        // before that would leave every later click ignored.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
    }

    /**
     * Pairs with the stand-in's room as PairDeviceActivity does with its code: the room token
     * opens /user/info; flags is the code's first field, the push flags.
     */
    protected static void pair(String room, int flags) {
        // The code's first field is not read; the flags come from the argument instead.
        String[] code = server().middleware().pairingCode(room, false).split("\\|");
        // Registered before the request so the result event cannot be missed.
        BusRecorder bus = new BusRecorder();
        GuestSessionManager.getInstance().setGuestAccount(code[1], code[2], code[3], flags);
        MiddlewareClient.getInstance().getGuest();
        // Returns the newest GuestAccountResult, which may be one posted earlier in the same test.
        GuestAccountResult result = bus.await(GuestAccountResult.class);
        assertFalse(result.hasError());
        GuestSessionManager.getInstance().onGuestLoggedIn(result.getResponse(), result.getResponse().getUser());
    }

    protected static void pair(String room) {
        pair(room, 0);
    }

    /**
     * Runs the main looper until the condition holds; network answers and database writes arrive
     * from other threads.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // A wall-clock deadline; the condition is checked before each round of idling.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs work posted to the main thread, and the short sleep gives worker threads time
            // to progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after success, so work posted alongside the final change has also run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Records every event posted on the app's bus.
     */
    public static class BusRecorder {
        /**
         * Copy-on-write because events may be posted from other threads while the test reads the
         * list.
         */
        public final List<Object> events = new CopyOnWriteArrayList<>();

        public BusRecorder() {
            EventBus.getDefault().register(this);
        }

        /**
         * An Object parameter subscribes this to every event type on the default bus.
         */
        public void onEvent(Object event) {
            events.add(event);
        }

        public <T> T await(Class<T> type) {
            waitFor(() -> last(type) != null);
            return last(type);
        }

        public <T> T last(Class<T> type) {
            // Scans from the end, so the newest matching event wins.
            for (int i = events.size() - 1; i >= 0; i--) {
                if (type.isInstance(events.get(i))) {
                    return type.cast(events.get(i));
                }
            }
            return null;
        }
    }
}
