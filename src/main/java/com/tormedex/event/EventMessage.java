/*
 * An event posted on the app's EventBus: its request code, its type and an optional bundle.
 */
package com.tormedex.event;

import android.os.Bundle;

public class EventMessage {

    public int requestCode;
    public String type;
    public Bundle bundle;

    public EventMessage(int requestCode, String type) {
        this.requestCode = requestCode;
        this.type = type;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getType() {
        return type;
    }
}
