/*
 * Drives the app in Robolectric as a user would: starts the launcher activity, follows each screen
 * that an activity opens, taps views by their text or id name, types into fields, presses back,
 * scrolls and swipes, and reads what the screen shows.
 */
package com.tormedex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.StubServer;
import settings.ReaderSettings;
import widget.AnimView;

public class Screens {

    public static final int WIDTH = 1080;
    public static final int HEIGHT = 1920;

    public Activity current;
    /** The screens opened, the current one last. */
    public List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    /** Every intent that a screen started, in order. */
    public List<Intent> started = new ArrayList<>();

    public Screens() {
        // Background work runs at once, so a tap's request is answered before the tap returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Robolectric plays no media: each video the app plays is taken as a minute long, ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * Starts the stub server on the port (0: any free one) and points the app at it.
     */
    public static StubServer startServer(int port) throws Exception {
        StubServer server = StubServer.start(port);
        System.setProperty("dz.server.url", server.url());
        return server;
    }

    /**
     * Starts the activity that the manifest names as launcher and follows it to the screen it
     * opens.
     */
    public Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(main.getPackage(), found.get(0).activityInfo.name);
        return start(main);
    }

    /**
     * Launches the app as {@link #launch()} does and, where the first-run guide shows, skips it on
     * to the main screen.
     */
    public Activity launchMain() throws Exception {
        launch();
        if (current.getClass().getSimpleName().equals("GuideActivity")) {
            tap("跳过");
        }
        return current;
    }

    /**
     * Starts the screen the intent names; one not in the app fails.
     */
    public Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        current = controller.setup().get();
        return follow();
    }

    /**
     * Moves to the newest activity that the current one started, as often as there is one.
     */
    public Activity follow() throws Exception {
        ShadowLooper.idleMainLooper();
        Intent next = null;
        Intent newer;
        while ((newer = shadowOf(current).getNextStartedActivity()) != null) {
            started.add(newer);
            next = newer;
        }
        if (next != null && next.getComponent() == null) {
            // an app scheme (dxks://...) opens the app's own screen that takes it
            ResolveInfo taker = current.getPackageManager().resolveActivity(next, 0);
            if (taker != null && taker.activityInfo.packageName.equals(current.getPackageName())) {
                next.setClassName(taker.activityInfo.packageName, taker.activityInfo.name);
            }
        }
        if (next != null && next.getComponent() != null) {
            return start(next);
        }
        return current;
    }

    /**
     * Clicks the shown view whose text or id name is the given one (its clickable parent where
     * the view itself takes no clicks), then follows the screen it opens.
     */
    public Activity tap(String textOrId) throws Exception {
        layout();
        View view = find(top(), textOrId);
        if (view == null) {
            throw new AssertionError("nothing shown is " + textOrId + "; shown: " + texts(top()));
        }
        clickable(view).performClick();
        return follow();
    }

    /**
     * The view, or its nearest parent that takes clicks where it takes none.
     */
    public View clickable(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Types the text into the field whose id name is given.
     */
    public Activity type(String id, String text) throws Exception {
        layout();
        View field = find(top(), id);
        if (!(field instanceof TextView)) {
            throw new AssertionError("no field " + id + " shown; shown: " + texts());
        }
        ((TextView) field).setText(text);
        return follow();
    }

    /**
     * Presses back; a screen that finishes gives way to the one below it.
     */
    public Activity back() throws Exception {
        current.onBackPressed();
        ShadowLooper.idleMainLooper();
        below();
        return follow();
    }

    /**
     * Where the current screen finished itself, gives way to the screen below, which restarts,
     * as a screen that another covered whole does.
     */
    public Activity below() {
        if (current.isFinishing() && opened.size() > 1) {
            opened.remove(opened.size() - 1).pause().stop().destroy();
            current = opened.get(opened.size() - 1).pause().stop().restart().start().resume().get();
        }
        return current;
    }

    /**
     * Scrolls the first scrolling list shown down to its end, as a user reaching the bottom does;
     * where that loads the list's next page, on into the start of that page.
     */
    public Activity scroll() throws Exception {
        layout();
        View list = first(root(), RecyclerView.class, AbsListView.class, ScrollView.class);
        if (list == null) {
            throw new AssertionError("no list shown");
        }
        int items = count(list);
        for (int i = 0; i < 100 && list.canScrollVertically(1) && count(list) == items; i++) {
            list.scrollBy(0, HEIGHT / 2);
            layout();
        }
        if (count(list) != items) {
            list.scrollBy(0, HEIGHT / 4);
        }
        return follow();
    }

    private static int count(View list) {
        if (list instanceof RecyclerView) {
            return ((RecyclerView) list).getAdapter().getItemCount();
        }
        return list instanceof AbsListView ? ((AbsListView) list).getCount() : 0;
    }

    /**
     * Swipes the first pager shown one page on, or the reader's page from right to left.
     */
    public Activity swipe() throws Exception {
        layout();
        if (first(root(), ViewPager.class) == null && first(root(), AnimView.class) != null) {
            // the scroll and slide turns (styles 4, 5) move their pages upward
            int style = ReaderSettings.getInstance(current).getAnimStyle();
            return style == 4 || style == 5 ? drag(WIDTH / 2, HEIGHT - 70, WIDTH / 2, 40)
                    : drag(WIDTH * 3 / 4, HEIGHT / 2, WIDTH / 4, HEIGHT / 2);
        }
        ViewPager pager = (ViewPager) first(root(), ViewPager.class);
        // with no pager, a horizontal list shown first (the shelf's banners) moves one width on
        View banners = first(root(), RecyclerView.class);
        if (pager == null && banners != null && banners.canScrollHorizontally(1)) {
            banners.scrollBy(banners.getWidth(), 0);
            return follow();
        }
        if (pager == null) {
            throw new AssertionError("no pager shown");
        }
        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        return follow();
    }

    /**
     * Drags a finger across the screen, then lets the screen draw its frames for a second.
     */
    public Activity drag(int fromX, int fromY, int toX, int toY) throws Exception {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        for (int i = 1; i <= 4; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, fromY + (toY - fromY) * i / 4);
        }
        touch(MotionEvent.ACTION_UP, toX, toY);
        frames(1000);
        return follow();
    }

    /**
     * A tap at the height of the screen's middle, then a second of frames.
     */
    public void tapAt(int x) {
        touch(MotionEvent.ACTION_DOWN, x, HEIGHT / 2);
        touch(MotionEvent.ACTION_UP, x, HEIGHT / 2);
        frames(1000);
    }

    public void touch(int action, int x, int y) {
        layout();
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        current.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Draws the screen every 16 ms for the time given, as the display's frames would.
     */
    public void frames(int millis) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888));
        for (int time = 0; time < millis; time += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            layout();
            root().draw(canvas);
        }
    }

    /**
     * The first shown view, in tree order, of one of the types.
     */
    public View first(View view, Class<?>... types) {
        if (!view.isShown()) {
            return null;
        }
        for (Class<?> type : types) {
            if (type.isInstance(view)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = first(group.getChildAt(i), types);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Lets the screen's image loads and the work they post finish: lays the screen out, as a
     * frame would, until nothing has been posted for half a second (at most ten seconds).
     */
    public void settle() throws InterruptedException {
        for (int quiet = 0, round = 0; quiet < 10 && round < 200; round++) {
            layout();
            root().getViewTreeObserver().dispatchOnPreDraw();
            Thread.sleep(50);
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            ShadowLooper.idleMainLooper();
        }
    }

    public View root() {
        return current.getWindow().getDecorView();
    }

    /**
     * The window on top: the last dialog still shown, else the screen's.
     */
    public View top() {
        View top = root();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            top = dialog.isShowing() ? dialog.getWindow().getDecorView() : top;
        }
        return top;
    }

    public View find(View view, String textOrId) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                if (view.getResources().getResourceEntryName(view.getId()).equals(textOrId)) {
                    return view;
                }
            } catch (RuntimeException notNamed) {
                // ids made in code have no name
            }
        }
        if (view instanceof TextView && textOrId.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), textOrId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The texts of the shown text views, top to bottom as the tree holds them.
     */
    public List<String> texts() {
        return texts(root());
    }

    public List<String> texts(View view) {
        layout();
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Lays the screen out at WIDTH x HEIGHT pixels, as a phone would.
     */
    public void layout() {
        ShadowLooper.idleMainLooper();
        View root = root();
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, HEIGHT);
    }

    /**
     * Scrolls the list down by most of a screen; false once it can go no further.
     */
    public boolean scrollDown(RecyclerView list) {
        layout();
        if (!list.canScrollVertically(1)) {
            return false;
        }
        list.scrollBy(0, HEIGHT / 2);
        ShadowLooper.idleMainLooper();
        return true;
    }

    /**
     * Draws the screen into a PNG file.
     */
    public void writePng(String path) throws IOException {
        layout();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        root().draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
