/*
 * Runnable that carries a helper and a message to NotificationHelper's executor and calls
 * showNotification there.
 */
package com.prilenex.ilumio_hospitality.manager;

import com.prilenex.ilumio_hospitality.database.models.MessageModel;

final class NotificationRunnable implements Runnable {

    private final NotificationHelper helper;
    private final MessageModel model;

    private NotificationRunnable(NotificationHelper helper, MessageModel model) {
        this.helper = helper;
        this.model = model;
    }

    /**
     * Static factory so the private constructor stays the only way to build one.
     */
    public static Runnable create(NotificationHelper helper, MessageModel model) {
        return new NotificationRunnable(helper, model);
    }

    @Override
    public void run() {
        helper.showNotification(model);
    }
}
