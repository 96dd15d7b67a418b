package com.tormedex.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tormedex.Screens;
import com.tormedex.activity.LogoutVerifyActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.person.PersonSetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.StubServer;
import utils.ConfigHelper;

@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    StubServer server;
    Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer(0);
        ConfigHelper config = ConfigHelper.getInstance(RuntimeEnvironment.getApplication());
        config.putString(ConfigHelper.KEY_USER_ID, "10001");
        config.putString(ConfigHelper.KEY_USER_PHONE, "13800123456");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("dz.app.style");
    }

    MainPersonalFragment openPersonal() throws Exception {
        Main2Activity main = (Main2Activity) screens.launch();
        screens.tap("我的");
        return (MainPersonalFragment) main.tabFragments[main.currentIndex];
    }

    @Test
    public void thePersonalTabShowsTheStoredAccountFromTheServer() throws Exception {
        MainPersonalFragment personal = openPersonal();

        List<String> texts = screens.texts();
        assertTrue(texts.toString(), texts.contains("reader01"));
        assertTrue(texts.contains("ID:10001"));
        assertTrue(texts.contains("Lv3 书童"));
        assertEquals(View.VISIBLE, personal.topViewNew.vipLogoView.getVisibility());
        assertEquals(View.VISIBLE, personal.topViewNew.messageDot.getVisibility());
        assertTrue(texts.contains("4"));
    }

    @Test
    public void settingsLeadToTheDeletionOfTheStoredAccount() throws Exception {
        openPersonal();

        assertTrue(screens.tap("系统设置") instanceof PersonSetActivity);
        LogoutVerifyActivity verify = (LogoutVerifyActivity) screens.tap("注销账号");

        assertEquals("13800123456", verify.phone);
        screens.tap("获取验证码");
        assertTrue(server.codesSent.containsKey("13800123456"));
    }
}
