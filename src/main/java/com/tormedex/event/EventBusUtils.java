/*
 * Posts EventMessages on EventBus's default bus, whose onEventMainThread handlers receive them.
 */
package com.tormedex.event;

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

    public static void sendMessage(EventMessage message) {
        EventBus.getDefault().post(message);
    }

    public static void sendMessage(int requestCode) {
        sendMessage(new EventMessage(requestCode));
    }
}
