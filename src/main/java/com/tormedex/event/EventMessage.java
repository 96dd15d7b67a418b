/*
 * A message posted on the app's event bus: its request code says what happened, its type which
 * screen it concerns.
 */
package com.tormedex.event;

public class EventMessage {

    public int requestCode;
    public String type;

    public EventMessage(int requestCode) {
        this.requestCode = requestCode;
    }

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
