/*
 * Tests the first-start guide: a launch shows GuideActivity until the user picks a side or skips.
 * The pick goes to the stub server as a read preference and into ConfigHelper, and later launches
 * open Main2Activity directly.
 */
package com.tormedex.activity.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dianzhong.dxks.R;
import com.tormedex.Screens;
import com.tormedex.activity.Main2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;
import utils.ConfigHelper;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    StubServer server;
    Screens screens = new Screens();
    ConfigHelper config;

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer(0);
        config = ConfigHelper.getInstance(RuntimeEnvironment.getApplication());
        config.putString(ConfigHelper.KEY_USER_ID, "10001");
        // This is a static field, so it is reset to keep one test's value out of the next.
        GuideGenderBookView.lastDetailTime = 0;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    String prefSent() throws InterruptedException {
        // The preference reaches the server off the test thread, so this polls up to 100 × 20 ms,
        // two seconds in all, and returns null if nothing arrived.
        for (int i = 0; i < 100 && !server.readPrefs.containsKey("10001"); i++) {
            Thread.sleep(20);
        }
        return server.readPrefs.get("10001");
    }

    @Test
    public void firstStartShowsTheGuideAndAChoiceGoesOnToTheMainScreen() throws Exception {
        GuideActivity guide = (GuideActivity) screens.launch();
        assertTrue(screens.texts().containsAll(java.util.Arrays.asList("男生小说", "女生小说", "跳过")));
        assertEquals(R.drawable.girl_default1, shadowOf(guide.guideView.femaleImg1.getDrawable()).getCreatedFromResId());

        screens.tap("女生小说");

        assertTrue(screens.current instanceof Main2Activity);
        // The female side is sent as "2" and stored as gender 2.
        assertEquals("2", prefSent());
        assertEquals(2, config.getGuideGender());
        assertTrue(config.isGuideSelected());
    }

    @Test
    public void skipGoesOnWithNoChoiceAndALaterStartSkipsTheGuide() throws Exception {
        screens.launch();
        screens.tap("跳过");

        assertTrue(screens.current instanceof Main2Activity);
        // Skipping sends "0" yet still marks the guide as done.
        assertEquals("0", prefSent());
        assertTrue(config.isGuideSelected());
        // A fresh Screens launch now opens the main screen.
        assertTrue(new Screens().launch() instanceof Main2Activity);
    }

    @Test
    public void theServersCoversShowOnlyWhereBothPanelsHaveThem() throws Exception {
        // Only the man list has a cover and the woman list is empty, so the default drawable
        // stays.
        config.putString("dz.sp.guide.book.data", "{\"manImgs\":[\"" + server.url() + "cover/1.png\"],\"womanImgs\":[]}");
        GuideActivity guide = (GuideActivity) screens.launch();
        assertEquals(R.drawable.boy_default1, shadowOf(guide.guideView.manImg1.getDrawable()).getCreatedFromResId());

        config.putString("dz.sp.guide.book.data", "{\"manImgs\":[\"\",\"" + server.url() + "cover/1.png\"],\"womanImgs\":[\"" + server.url() + "cover/2.png\"]}");
        Screens again = new Screens();
        guide = (GuideActivity) again.launch();
        // settle lets the covers load before the drawable is read.
        again.settle();
        assertFalse(shadowOf(guide.guideView.manImg1.getDrawable()).getCreatedFromResId() == R.drawable.boy_default1);
    }

    @Test
    public void aGenderLeftFromAnEarlierStartIsChosenAgainAtOnce() throws Exception {
        config.setGuideGender(1);

        // A stored gender of 1 skips the guide, is sent as "1" and is then reset to 0.
        assertTrue(screens.launch() instanceof Main2Activity);
        assertEquals("1", prefSent());
        assertEquals(0, config.getGuideGender());
    }
}
