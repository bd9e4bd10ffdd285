package com.prilenex.ilumio_hospitality.core;

import com.prilenex.ilumio_hospitality.AppTest;
import com.prilenex.ilumio_hospitality.core.ping.PingEvent;

import org.junit.Test;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class BusSubscriberTest extends AppTest {

    public static class LateSubscriber {
        BusEvent received;

        public void onEvent(BusEvent event) {
            received = event;
        }
    }

    @Test
    public void postReachesSubscribersAndSendReachesLaterOnes() {
        BusRecorder early = new BusRecorder();
        PingEvent ping = new PingEvent();
        ping.post();
        assertSame(ping, early.last(PingEvent.class));

        BusEvent update = new BusEvent();
        update.send();
        LateSubscriber late = new LateSubscriber();
        EventBus.getDefault().registerSticky(late);
        assertSame(update, late.received);

        PingEvent missed = new PingEvent();
        missed.post();
        assertNull(EventBus.getDefault().getStickyEvent(PingEvent.class));
    }
}
