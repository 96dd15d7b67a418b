/*
 * A message sent over the app's event bus: a request code, an optional type and a bundle.
 */
package com.tormedex.event;

import android.os.Bundle;

public class EventMessage {

    public int requestCode;
    public String type;
    public Bundle bundle;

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
