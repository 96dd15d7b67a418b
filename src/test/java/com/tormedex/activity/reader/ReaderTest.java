package com.tormedex.activity.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.TypedValue;

import com.tormedex.Screens;
import com.tormedex.reader.model.DzFile;
import com.tormedex.reader.widget.DzReaderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import a3.BookDao;
import server.StubServer;
import text.TextChar;
import utils.ConfigHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ReaderTest {

    StubServer server;
    Screens screens = new Screens();
    ConfigHelper config = ConfigHelper.getInstance(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer(0);
        config.putString(ConfigHelper.KEY_USER_ID, "10001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * From the store's book to its detail, then its read button.
     */
    DzReaderView openReader() throws Exception {
        screens.launchMain();
        screens.tap("青锋问道");
        ReaderActivity reader = (ReaderActivity) screens.tap("免费阅读");
        screens.layout();
        return reader.readerView;
    }

    static String pageText(List<TextChar> page) {
        StringBuilder text = new StringBuilder();
        for (TextChar ch : page) {
            ch.appendText(text);
        }
        return text.toString();
    }

    @Test
    public void theReadButtonShowsTheFirstChapterInPagesOfTheStoredFontSize() throws Exception {
        config.putString("dz.reader.font.size", "22");
        DzReaderView view = openReader();

        DzFile chapter = view.getDocument();
        assertEquals("第一章 背剑下山", chapter.chapterName);
        assertTrue(chapter.pages.size() > 1);
        assertTrue(pageText(chapter.pages.get(0)).startsWith("第一章 背剑下山青石镇的清晨"));
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, view.getResources().getDisplayMetrics()));
        assertEquals(paint.getFontSpacing(), chapter.pages.get(0).get(10).height, 0.01);
        StringBuilder all = new StringBuilder();
        for (List<TextChar> page : chapter.pages) {
            all.append(pageText(page));
        }
        assertEquals(chapter.chapterName + chapter.content.replace("\n", ""), all.toString());
        Bitmap shown = view.getRenderManager().getCurrentBitmap();
        TextChar first = chapter.pages.get(0).get(0);
        assertNotEquals(shown.getPixel(5, 5), shown.getPixel((int) (first.left + first.width / 2), (int) (first.top + first.height * 0.6f)));
        assertNotNull(BookDao.findChapter(RuntimeEnvironment.getApplication(), "1001", "1001-1"));
    }
}
