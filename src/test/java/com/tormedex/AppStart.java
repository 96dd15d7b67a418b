/*
 * The start command (README): starts the stub server on port 8090, the app's default server
 * address (a dz.server.url given stays), writes the stored settings given in -Dsettings (NAME=VALUE,
 * comma-separated), launches
 * the app in Robolectric (a first-run guide gives way where the first move is not on it), makes
 * the moves given in -Dtaps (comma-separated) in order: a text or view id to tap, ID=TEXT to type
 * into a field (ID=@code: the code the server sent last), back, scroll (scroll:TEXT: until TEXT
 * shows), swipe or middle (a tap on the screen's middle); then prints the texts that
 * the screen shows, a shown dialog's and the last toast, and writes its picture to target/screen.png.
 * After each move a screen that closed itself gives way to the one below, and the screen's
 * requests and image loads finish.
 */
package com.tormedex;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import server.StubServer;
import utils.ConfigHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        String url = System.getProperty("dz.server.url");
        StubServer server = Screens.startServer(8090);
        if (url != null) {
            System.setProperty("dz.server.url", url);
        }
        ConfigHelper config = ConfigHelper.getInstance(RuntimeEnvironment.getApplication());
        // a comma splits only where a NAME= follows it, so a value may hold commas (JSON)
        for (String setting : System.getProperty("settings", "").split(",(?=\\s*[\\w.]+=)")) {
            String[] nameValue = setting.trim().split("=", 2);
            if (nameValue.length < 2) {
                continue;
            }
            if (nameValue[1].equals("true") || nameValue[1].equals("false")) {
                config.putBoolean(nameValue[0], Boolean.parseBoolean(nameValue[1]));
            } else {
                config.putString(nameValue[0], nameValue[1]);
            }
        }
        Screens screens = new Screens();
        Activity activity = screens.launch();
        screens.settle();
        String[] moves = System.getProperty("taps", "").split(",");
        // the first-run guide gives way, as a user skipping it, to a first move that it doesn't show
        if (activity.getClass().getSimpleName().equals("GuideActivity") && !moves[0].trim().isEmpty()
                && screens.find(screens.root(), moves[0].trim()) == null) {
            activity = screens.tap("跳过");
            screens.settle();
        }
        String code = "";
        for (String move : moves) {
            move = move.trim();
            Map<String, String> sent = new HashMap<>(server.codesSent);
            if (move.isEmpty()) {
                continue;
            } else if (move.equals("back")) {
                activity = screens.back();
            } else if (move.equals("scroll")) {
                activity = screens.scroll();
            } else if (move.startsWith("scroll:")) {
                RecyclerView list = (RecyclerView) screens.first(screens.root(), RecyclerView.class);
                while (!screens.texts().contains(move.substring(7)) && screens.scrollDown(list)) {
                    screens.settle();
                }
            } else if (move.equals("swipe")) {
                activity = screens.swipe();
            } else if (move.equals("middle")) {
                screens.tapAt(Screens.WIDTH / 2);
            } else if (move.matches("\\w+=.*")) {
                String text = move.substring(move.indexOf('=') + 1);
                activity = screens.type(move.substring(0, move.indexOf('=')), text.equals("@code") ? code : text);
            } else {
                activity = screens.tap(move);
            }
            activity = screens.below();
            screens.settle();
            // the code the server sent on this move (the SMS a user reads), for a later ID=@code
            for (Map.Entry<String, String> phoneCode : server.codesSent.entrySet()) {
                code = phoneCode.getValue().equals(sent.get(phoneCode.getKey())) ? code : phoneCode.getValue();
            }
        }
        // a second of frames, as a phone draws them, ends the animations the moves began
        screens.frames(1000);
        screens.writePng("target/screen.png");
        System.out.println("== screen: " + activity.getClass().getSimpleName());
        for (String text : screens.texts()) {
            System.out.println(text);
        }
        if (screens.top() != screens.root()) {
            System.out.println("== dialog:");
            screens.texts(screens.top()).forEach(System.out::println);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println("== picture: target/screen.png");
        server.stop();
    }
}
