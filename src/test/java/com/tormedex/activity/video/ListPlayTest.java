package com.tormedex.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.dianzhong.dxks.R;
import com.tormedex.Screens;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.video.listplay.ListPlayActivity;
import com.tormedex.fragment.main.MainCommenFragment;
import com.tormedex.templet.ChannelPageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import server.StubServer;

/**
 * The video list, opened from the store's 短剧视频 topic.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ListPlayTest {

    StubServer server;
    Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    ListPlayActivity openList() throws Exception {
        Main2Activity main = (Main2Activity) screens.launchMain();
        ChannelPageFragment page = ((MainCommenFragment) main.tabFragments[0]).channelFragment;
        while (!screens.texts().contains("短剧视频")) {
            assertTrue("短剧视频 never shows", screens.scrollDown(page.recyclerView));
        }
        ListPlayActivity list = (ListPlayActivity) screens.tap("短剧视频");
        screens.settle();
        return list;
    }

    @Test
    public void theStoresVideoTopicOpensTheVideosWithCoverAndTitleFromItsBook() throws Exception {
        ListPlayActivity list = openList();

        assertEquals("1003", list.firstBookId);
        assertTrue(screens.texts().containsAll(Arrays.asList("视频", "京城夜巡第一案", "少年背剑出山", "看原著")));
        RecyclerView rows = list.mRecyclerView.getRecyclerView();
        ImageView cover = rows.getChildAt(0).findViewById(R.id.thumb);
        assertNotNull(cover.getDrawable());
        assertEquals(server.url() + "cover/3.png", list.mVideoList.get(0).coverUrl);
    }
}
