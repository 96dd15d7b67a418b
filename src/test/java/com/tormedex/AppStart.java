/*
 * The start command (README): starts the stub server on port 8090, the app's default server
 * address, launches the app in Robolectric, taps the texts or view ids given
 * in -Dtaps (comma-separated) in order, prints the texts that the screen shows and writes its
 * picture to target/screen.png.
 */
package com.tormedex;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = Screens.startServer(8090);
        Screens screens = new Screens();
        Activity activity = screens.launch();
        String taps = System.getProperty("taps", "");
        for (String tap : taps.split(",")) {
            if (!tap.trim().isEmpty()) {
                activity = screens.tap(tap.trim());
            }
        }
        // Lets the screen's frames run, as a phone's would, before it is drawn.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        screens.writePng("target/screen.png");
        System.out.println("== screen: " + activity.getClass().getSimpleName());
        for (String text : screens.texts()) {
            System.out.println(text);
        }
        System.out.println("== picture: target/screen.png");
        server.stop();
    }
}
