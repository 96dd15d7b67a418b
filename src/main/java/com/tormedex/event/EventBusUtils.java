/*
 * The app's event bus (EventBus): screens register to get EventMessages in onEventMainThread.
 */
package com.tormedex.event;

import android.os.Bundle;

import de.greenrobot.event.EventBus;

public class EventBusUtils {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void sendMessage(int requestCode) {
        EventBus.getDefault().post(new EventMessage(requestCode));
    }

    public static void sendMessage(int requestCode, String type, Bundle bundle) {
        EventBus.getDefault().post(new EventMessage(requestCode, type, bundle));
    }

    public static void sendMessage(EventMessage message) {
        EventBus.getDefault().post(message);
    }

    /**
     * Registers for messages, with the last sticky message of each kind at once.
     */
    public static void registerSticky(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().registerSticky(subscriber);
        }
    }

    /**
     * A message kept for subscribers that register later (registerSticky).
     */
    public static void sendMessageSticky(int requestCode, String type, Bundle bundle) {
        EventBus.getDefault().postSticky(new EventMessage(requestCode, type, bundle));
    }
}
