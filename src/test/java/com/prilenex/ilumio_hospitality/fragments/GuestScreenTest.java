package com.prilenex.ilumio_hospitality.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.lang.reflect.Field;

import com.prilenex.ilumio_hospitality.AppTest;
import com.prilenex.ilumio_hospitality.activities.MainActivity;
import com.prilenex.ilumio_hospitality.model.enums.MainMenuItem;
import com.prilenex.ilumio_hospitality.reservation.MainMenuNavigator;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the guest-screen tests: pairs a room through the app's own calls, opens screens as the
 * drawer does and moves between activities as Android would (the screen left is paused and
 * stopped, and gets the result back before it resumes).
 */
public abstract class GuestScreenTest extends AppTest {

    protected final BusRecorder bus = new BusRecorder();
    /**
     * Set by openFromDrawer, and each call builds a new MainActivity.
     */
    protected ActivityController<MainActivity> main;

    /** Starts the main screen and opens the item's screen in it, as a tap in the drawer does. */
    protected <T extends Fragment> T openFromDrawer(MainMenuItem item, Class<T> screen) {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainMenuNavigator.getInstance().openMenuItem(item, main.get());
        // The fragment may not be current right after openMenuItem, so the wait comes before the
        // cast.
        waitFor(() -> screen.isInstance(main.get().getCurrentFragment()));
        return screen.cast(main.get().getCurrentFragment());
    }

    /** Starts the activity the screen has just started, after pausing and stopping the screen. */
    protected static <T extends Activity> ActivityController<T> next(ActivityController<?> from, Class<T> type) {
        // Peeked, not taken. The intent stays queued so back() can take it as the request the
        // result answers.
        Intent intent = shadowOf(from.get()).peekNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        from.pause().stop();
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Returns from the finished activity to the one that started it, with its result. */
    protected static void back(ActivityController<?> to, Activity finished) {
        Intent request = shadowOf(to.get()).getNextStartedActivity();
        // Order as on a device: restart, then the result, then resume.
        to.restart();
        shadowOf(to.get()).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        to.resume();
    }

    /** Taps a list row as the user does. */
    protected static void clickRow(ListView list, int position) {
        // The row passed is a fresh, detached view. For buttons inside a row, use shownRow.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** The row view shown on screen (buttons in it react only while attached). */
    protected static View shownRow(ListView list, int position) {
        list.setSelection(position);
        // The row may not be laid out right after setSelection. Its child index is the position
        // minus the first visible position.
        waitFor(() -> position - list.getFirstVisiblePosition() < list.getChildCount());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** A finger's tap on the view at (x, y). */
    protected static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Same down time, with the up 10 ms later: a short press the view treats as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    protected static String awaitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        return text;
    }

    /** A private field of a view, to tell which page of a pager a view belongs to. */
    protected static Object field(Object target, Class<?> owner, String name) {
        try {
            // Looked up on owner rather than target.getClass(), since getDeclaredField doesn't
            // find a superclass's private field.
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            // A reflection failure fails the test instead of needing a throws clause.
            throw new AssertionError(e);
        }
    }
}
