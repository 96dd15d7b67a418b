/*
 * Records the events that the app tracks by putting itself into the analytics SDK's private
 * instance map under the application, keeping a copy of each event's properties together with its
 * name. Tests call install before the app tracks anything and remove afterwards.
 */
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the events that the app tracks, each as its properties with "event" its name: installed,
 * it is the analytics SDK's instance (sharedInstance) until removed.
 */
public class TrackRecorder extends SensorsDataAPIEmptyImplementation {

    /**
     * Grows in the order track is called and is never cleared, so one recorder collects every
     * event until the test ends.
     */
    public final List<JSONObject> events = new ArrayList<>();

    @SuppressWarnings("unchecked")
    static Map<Object, SensorsDataAPI> instances() throws ReflectiveOperationException {
        // sInstanceMap is private and static, so it is opened by reflection and read with a null
        // receiver.
        Field field = SensorsDataAPI.class.getDeclaredField("sInstanceMap");
        field.setAccessible(true);
        return (Map<Object, SensorsDataAPI>) field.get(null);
    }

    public static TrackRecorder install() throws ReflectiveOperationException {
        TrackRecorder recorder = new TrackRecorder();
        instances().put(RuntimeEnvironment.getApplication(), recorder);
        return recorder;
    }

    public void remove() throws ReflectiveOperationException {
        // Removes whatever instance is stored under the application, even when that is no longer
        // this recorder.
        instances().remove(RuntimeEnvironment.getApplication());
    }

    @Override
    public void track(String eventName, JSONObject properties) {
        try {
            // Rebuilding the object from its JSON text gives the recorder its own copy, so the
            // caller's later changes to properties don't alter the recorded event; a null
            // properties object throws here.
            events.add(new JSONObject(properties.toString()).put("event", eventName));
        } catch (JSONException e) {
            // track cannot throw a checked exception, so a JSONException is wrapped and rethrown.
            throw new IllegalStateException(e);
        }
    }
}
