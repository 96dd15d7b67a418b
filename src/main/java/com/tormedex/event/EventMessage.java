/*
 * A message posted on the app's event bus: its request code says what happened, its type names
 * the sender or the receiver, and its bundle carries the data.
 */
package com.tormedex.event;

import android.os.Bundle;

public class EventMessage {

    public int requestCode;
    public String type;
    public Bundle bundle;

    public EventMessage(int requestCode, String type, Bundle bundle) {
        this.requestCode = requestCode;
        this.type = type;
        this.bundle = bundle;
    }

    public EventMessage(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getType() {
        return type;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
