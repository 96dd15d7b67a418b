/*
 * Tests ListPlayActivity, the video list, opened from the store's 短剧视频 topic or directly with a
 * book id extra, against a stub server. Fixed screen qualifiers of 360x640dp at xxhdpi set the row
 * sizes, and which row is visible decides which row plays. One shared VideoView moves into the row
 * at mCurPos and plays that row's video URL from the stub; assertPlaying checks this after every
 * change. Other tests cover paging, opening the reader at a video's chapter, pausing and resuming,
 * the tracking event when play ends, and the retry after an unreachable server.
 */
package com.tormedex.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dianzhong.dxks.R;
import com.sensorsdata.analytics.android.sdk.TrackRecorder;
import com.tormedex.Screens;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.activity.video.listplay.ListPlayActivity;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.fragment.main.MainCommenFragment;
import com.tormedex.templet.ChannelPageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;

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

    /**
     * The main tab's channel list is scrolled until the topic shows; assertTrue fails, with the
     * message, once a scroll no longer moves.
     */
    ListPlayActivity openList() throws Exception {
        Main2Activity main = (Main2Activity) screens.launchMain();
        ChannelPageFragment page = ((MainCommenFragment) main.tabFragments[0]).channelFragment;
        while (!screens.texts().contains("短剧视频")) {
            assertTrue("短剧视频 never shows", screens.scrollDown(page.recyclerView));
        }
        ListPlayActivity list = (ListPlayActivity) screens.tap("短剧视频");
        // Settling after the tap lets the first page load and the first row start playing.
        screens.settle();
        return list;
    }

    @Test
    public void theStoresVideoTopicOpensTheVideosWithCoverAndTitleFromItsBook() throws Exception {
        ListPlayActivity list = openList();

        assertEquals("1003", list.firstBookId);
        assertTrue(screens.texts().containsAll(Arrays.asList("视频", "京城夜巡第一案", "少年背剑出山", "看原著")));
        RecyclerView rows = list.mRecyclerView.getRecyclerView();
        // A drawable on the first row's thumbnail shows that the cover was loaded.
        ImageView cover = rows.getChildAt(0).findViewById(R.id.thumb);
        assertNotNull(cover.getDrawable());
        // Cover URLs are built on the stub's base URL, so 3.png resolves against server.url().
        assertEquals(server.url() + "cover/3.png", list.mVideoList.get(0).coverUrl);
    }

    /**
     * The row at the position holds the shared player, playing the video's address.
     */
    void assertPlaying(ListPlayActivity list, int position, String videoId) throws Exception {
        assertEquals(position, list.mCurPos);
        // The shared player is reparented into the playing row, so it must be the first child of
        // that row's container.
        ViewGroup container = list.mLinearLayoutManager.findViewByPosition(position).findViewById(R.id.player_container);
        assertSame(list.mVideoView, container.getChildAt(0));
        // The address is read by reflection from BaseVideoView's private mUrl; for v2 it is
        // server.url() + "video/v2.mp4".
        Field url = BaseVideoView.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        assertEquals(server.url() + "video/" + videoId + ".mp4", url.get(list.mVideoView));
        assertEquals(VideoView.STATE_PLAYING, list.mVideoView.getCurrentPlayState());
    }

    @Test
    public void theRowScrollingStopsOnPlaysAndATappedRowPlays() throws Exception {
        ListPlayActivity list = openList();
        // The first row plays v2, not v1: rows follow the server's order.
        assertPlaying(list, 0, "v2");

        RecyclerView rows = list.mRecyclerView.getRecyclerView();
        // half a row on: the first row's video is cut, the second's shows whole
        rows.smoothScrollBy(0, rows.getChildAt(1).getTop() / 2);
        // Two seconds let the smooth scroll end and the idle scroll state pick the fully visible
        // row.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertPlaying(list, 1, "v1");
        // The row that stopped shows its play button again.
        assertEquals(View.VISIBLE, list.mLinearLayoutManager.findViewByPosition(0).findViewById(R.id.start_play).getVisibility());

        // Tapping a row's play button moves the player there directly, without scrolling.
        list.mLinearLayoutManager.findViewByPosition(2).findViewById(R.id.start_play).performClick();
        ShadowLooper.idleMainLooper();
        assertPlaying(list, 2, "v3");

        // the next page leaves the row playing
        list.mPresenter.fetchData(false);
        screens.settle();
        assertPlaying(list, 2, "v3");
    }

    @Test
    public void aRowsBookEntryOpensTheReaderAtTheVideosChapter() throws Exception {
        ListPlayActivity list = openList();

        // the first row is the store's video (v2), of 京城夜巡's first chapter
        list.mLinearLayoutManager.findViewByPosition(0).findViewById(R.id.textview_book).performClick();
        // peek leaves the intent in place, so follow can still start the reader from it.
        Intent reader = shadowOf(list).peekNextStartedActivity();
        CatelogInfo chapter = (CatelogInfo) reader.getSerializableExtra("docInfo");
        assertEquals("1003-1", chapter.catelogid);
        assertEquals("com.ishugui.recommend", chapter.openFrom);
        // The reader opens at offset 0 of the chapter.
        assertEquals(0L, reader.getLongExtra("pos", -1));
        ReaderActivity opened = (ReaderActivity) screens.follow();
        // The layout pass lets the reader paginate, so its document has pages.
        screens.layout();
        assertEquals("第1章 打更人", opened.readerView.getDocument().chapterName);
        assertFalse(opened.readerView.getDocument().pages.isEmpty());
    }

    @Test
    public void comingBackPlaysTheLastRowAgainAndLeavingLogsWherePlayStopped() throws Exception {
        // Installed before the list opens, so the play events are recorded; removed in finally so
        // later tests are not recorded.
        TrackRecorder tracked = TrackRecorder.install();
        try {
            ListPlayActivity list = openList();
            // Pausing the list's controller stops play: mCurPos drops to -1 while mLastPos keeps
            // row 0 for the resume.
            screens.opened.get(screens.opened.size() - 1).pause();
            assertEquals(-1, list.mCurPos);
            assertEquals(0, list.mLastPos);
            screens.opened.get(screens.opened.size() - 1).resume();
            ShadowLooper.idleMainLooper();
            assertPlaying(list, 0, "v2");

            // Three seconds of looper time advance playback by at least 3000 ms.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            long played = list.mVideoView.getCurrentPosition();
            assertTrue(played >= 3000);
            // the title bar's back (the system back of a task's root screen only moves the task back)
            screens.tap("textview_title_back");
            JSONObject end = null;
            // The loop keeps the last end event, in case play ended more than once.
            for (JSONObject event : tracked.events) {
                if (event.getString("event").equals("video_play") && event.getString("action").equals("结束")) {
                    end = event;
                }
            }
            // The logged position must equal the player position read just before leaving, as a
            // string.
            assertEquals(String.valueOf(played), end.getString("position"));
            assertEquals("1003", end.getString("book_id"));
        } finally {
            tracked.remove();
        }
    }

    /**
     * Opens the list as the store opens it for the book, if any.
     */
    ListPlayActivity open(String bookId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListPlayActivity.class)
                .putExtra(ListPlayActivity.EXTRA_BOOK_ID, bookId);
        return (ListPlayActivity) screens.start(intent);
    }

    @Test
    public void theListsEndLoadsTheNextPageUntilTheLastOne() throws Exception {
        ListPlayActivity list = openList();
        // The first page holds 3 videos.
        assertEquals(3, list.mVideoList.size());

        screens.scroll();
        // Scrolling adds the last page of 2, making 5, and the list then reports no more.
        assertEquals(5, list.mVideoList.size());
        assertEquals("夜半敲门预告", list.mVideoList.get(4).title);
        assertFalse(list.mRecyclerView.hasMore);
        assertTrue(screens.texts().contains("废土上的信号"));
    }

    @Test
    public void aVideoThatNamesNoChapterOpensNoReader() throws Exception {
        // Book 1013's first video names no chapter.
        ListPlayActivity list = open("1013");
        assertEquals("夜半敲门预告", list.mVideoList.get(0).title);

        screens.tap("看原著");
        assertEquals("获取章节失败", ShadowToast.getTextOfLatestToast());
        // The failed chapter lookup starts no activity.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void aListTheServerDoesNotAnswerShowsTheRetryThatLoadsItAgain() throws Exception {
        // The app reads its server address from this property, so pointing it at port 1 on the
        // loopback makes the first load fail.
        System.setProperty("dz.server.url", "http://127.0.0.1:1/");
        ListPlayActivity list = open(null);
        assertEquals(View.VISIBLE, list.mNoNetView.getVisibility());
        assertEquals(View.GONE, list.mLinearLayoutCloudShelf.getVisibility());

        // Setting the property back to the stub before the retry lets the reload succeed.
        System.setProperty("dz.server.url", server.url());
        screens.tap("刷新");
        assertEquals(View.GONE, list.mNoNetView.getVisibility());
        assertEquals("少年背剑出山", list.mVideoList.get(0).title);
        assertTrue(screens.texts().contains("少年背剑出山"));
    }
}
