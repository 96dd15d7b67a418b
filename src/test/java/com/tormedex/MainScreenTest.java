package com.tormedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tormedex.activity.Main2Activity;
import com.tormedex.view.NavigationLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void launcherLeadsToMainScreenWithItsTabs() throws Exception {
        Main2Activity main = (Main2Activity) new Screens().launch();

        NavigationLinearLayout tabs = main.findViewById(com.dianzhong.dxks.R.id.navigation_tabs);
        assertEquals(6, tabs.getChildCount());
        assertTrue(tabs.getChildAt(0).isSelected());
        assertTrue(main.tabList.get(0).isStore());
    }

    @Test
    public void tappingATabShowsThatTab() throws Exception {
        Screens screens = new Screens();
        Main2Activity main = (Main2Activity) screens.launch();

        screens.tap("排行");

        NavigationLinearLayout tabs = main.findViewById(com.dianzhong.dxks.R.id.navigation_tabs);
        assertEquals(3, main.currentIndex);
        assertTrue(tabs.getChildAt(3).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
    }
}
