/*
 * Runs the live wallpaper's engine against a simulated surface and checks what reaches
 * Device.screen by counting pixels of chosen colours. The tests cover drawing only while visible,
 * touch control of the scrolling log and of screen switching, and redrawing once a preview engine
 * exists. They also cover where the log view rests when its newest line is empty.
 */
package com.Tordaria.SystemStatsLive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.function.IntPredicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private Wallpaper wallpaper;
    private WallpaperEngine engine;

    @Before
    public void start() {
        Device.boot();
        wallpaper = Robolectric.buildService(Wallpaper.class).create().get();
        engine = (WallpaperEngine) wallpaper.onCreateEngine();
        engine.onCreate(new Device.ScreenHolder());
    }

    /**
     * Counts matching pixels in rows top to bottom, skipping two columns at each side. On the
     * 480-wide screen that leaves 476 columns, which is where 476 * 800 below comes from.
     */
    private static int count(IntPredicate color, int top, int bottom) {
        int n = 0;
        for (int y = top; y < bottom; y++)
            for (int x = 2; x < Device.screen.getWidth() - 2; x++)
                if (color.test(Device.screen.getPixel(x, y))) n++;
        return n;
    }

    private void touch(int action, float y) {
        // Every touch is at the horizontal centre, x = 240; only the action and y vary.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, action, 240, y, 0));
    }

    @Test
    public void drawsTheSeededGraphAndLogWhileVisible() {
        engine.onVisibilityChanged(true);
        Device.run(3000);
        // the CPU series fills green in the top half, the log's text shows in the bottom half
        assertTrue(count(c -> Color.green(c) > 150 && Color.red(c) < 50 && Color.blue(c) < 50, 0, 400) > 100);
        assertTrue(count(c -> c != Color.BLACK, 410, 795) > 100);
        // The screen is painted blue before the wallpaper is hidden, so any drawing in the next
        // three seconds would change some counted pixel.
        Device.screen.eraseColor(Color.BLUE);
        engine.onVisibilityChanged(false);
        Device.run(3000);
        assertEquals(476 * 800, count(c -> c == Color.BLUE, 0, 800));
    }

    @Test
    public void dragScrollsTheLogTapResumesItDoubleTapMovesOn() {
        engine.onVisibilityChanged(true);
        Device.run(1000);
        ScrollingTextView log = (ScrollingTextView) Wallpaper.currentLayout.logs.get(0);
        touch(MotionEvent.ACTION_DOWN, 700);
        // A 100 px vertical drag over the log pauses its scrolling. The later tap, with no
        // movement, sets it running again.
        touch(MotionEvent.ACTION_MOVE, 600);
        assertFalse(log.running);
        touch(MotionEvent.ACTION_UP, 600);
        Device.run(1000);
        touch(MotionEvent.ACTION_DOWN, 700);
        touch(MotionEvent.ACTION_UP, 700);
        assertTrue(log.running);

        Screen second = new Screen(new ArrayList(), new ArrayList());
        Screen.screens.add(second);
        // The next tap comes 100 ms after the previous one, so the pair counts as a double tap and
        // the wallpaper switches to the newly added screen.
        Device.run(100);
        touch(MotionEvent.ACTION_DOWN, 700);
        touch(MotionEvent.ACTION_UP, 700);
        assertSame(second, Wallpaper.currentLayout);
    }

    @Test
    public void theFirstEngineStillRedrawsItselfAfterAPreviewEngineIsCreated() {
        // A second engine is created and attached as a preview would be. The first engine must
        // still paint the green CPU series once it becomes visible.
        WallpaperEngine preview = (WallpaperEngine) wallpaper.onCreateEngine();
        preview.onCreate(new Device.ScreenHolder());
        engine.onVisibilityChanged(true);
        Device.run(3000);
        assertTrue(count(c -> Color.green(c) > 150 && Color.red(c) < 50 && Color.blue(c) < 50, 0, 400) > 100);
    }

    @Test
    public void logViewStopsAtTheWriteIndexWhenTheNewestLineIsEmpty() {
        // a filter that hides only verbose lines keeps empty ones
        LogBuffer buffer = new LogBuffer(".*", "V/.*");
        buffer.addLine("E/WallpaperTest: newest text");
        buffer.addLine("");
        // The view looks up its buffer under this same name.
        ProcessWatchdog.sharedMap.put("newest", buffer);
        ScrollingTextView log = new ScrollingTextView(1, 0.5f, 0, 0.5f, "newest");
        Canvas canvas = new Canvas(Device.screen);
        for (int i = 0; i < 3; i++) log.draw(canvas, false);
        // the error line stays in view, in the error colour, rather than scrolling away under blank old slots
        assertTrue(count(c -> Color.red(c) > 150 && Color.green(c) < 120, 402, 798) > 20);
    }
}
