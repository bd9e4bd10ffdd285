// Stand-in for the Philips Hue SDK's PHHueCountTimer, written for this project from the callers in the tree; not the SDK's code.
package com.philips.lighting.hue.sdk.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A count-down timer that runs one tick at a time: start(delay) and restart(delay) each schedule a
 * single onTick after the delay, on a background thread. A tick that falls due once the duration
 * (counted from start) has run out becomes onFinish instead, and nothing more is scheduled.
 */
public class PHHueCountTimer {

    private final long duration;
    private final PHHueCountTimerListener listener;
    private long deadline;
    private Timer timer;

    public PHHueCountTimer(long duration, PHHueCountTimerListener listener) {
        this.duration = duration;
        this.listener = listener;
    }

    /** Starts the count and schedules the first tick after delay ms. */
    public synchronized void start(long delay) {
        deadline = System.currentTimeMillis() + duration;
        schedule(delay);
    }

    /** Schedules the next tick after delay ms, replacing one still pending. */
    public synchronized void restart(long delay) {
        schedule(delay);
    }

    private void schedule(long delay) {
        if (timer != null)
            timer.cancel();
        final Timer next = new Timer("PHHueCountTimer", true);
        timer = next;
        next.schedule(new TimerTask() {
            @Override
            public void run() {
                fire(next);
            }
        }, Math.max(0L, delay));
    }

    private void fire(Timer due) {
        boolean finished;
        synchronized (this) {
            if (timer != due)
                return;
            timer = null;
            finished = System.currentTimeMillis() >= deadline;
        }
        // Ends this timer's thread once the callback returns; a restart makes a new one.
        due.cancel();
        if (finished)
            listener.onFinish();
        else
            listener.onTick();
    }
}
