/*
 * Values sent with the analytics events: the id of this run of the app.
 */
package utils;

import java.util.UUID;

public class SensorsInfoUtils {

    private static final String SESSION_ID = UUID.randomUUID().toString();

    public static String getSessionId() {
        return SESSION_ID;
    }
}
