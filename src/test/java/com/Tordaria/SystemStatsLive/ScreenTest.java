/*
 * Drives Screen's touch editing on a 480x800 canvas. Each drag is a press, a 200 ms wait and a
 * move, and positions and sizes are read back as fractions of the view. Touches are tested against
 * pixel bounds set while drawing, so every test redraws before its second gesture.
 */
package com.Tordaria.SystemStatsLive;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Editing a layout by touch: 480x800 view, graph a fills the top left quarter, b starts at the centre. */
@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
    private Screen screen;
    private GraphView a;
    private GraphView b;

    @Before
    public void layout() {
        GridOverlay.loadBitmaps(RuntimeEnvironment.getApplication().getResources());
        a = new GraphView(0.5f, 0.5f, 0f, 0f);
        b = new GraphView(0.3f, 0.3f, 0.5f, 0.5f);
        ArrayList graphs = new ArrayList();
        graphs.add(a);
        graphs.add(b);
        screen = new Screen(graphs, new ArrayList());
        redraw();
    }

    /** Drawing sets each item's pixel bounds, which touches are tested against. */
    private void redraw() {
        screen.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)), true, true, false);
    }

    /** Presses long enough to select the item under the finger, then drags to (x, y). */
    private void drag(float fromX, float fromY, float x, float y) {
        screen.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0), true, 0);
        Device.run(200);
        screen.handleTouch(MotionEvent.obtain(0, 200, MotionEvent.ACTION_MOVE, x, y, 0), true, 0);
    }

    @Test
    public void movingSnapsEdgesWithinTwentyPixelsAndStaysInTheView() {
        // b's centre moves by (8, -230). Its left edge lands at 248 px, within 20 of a's right
        // edge at 240, so x snaps to 0.5. Its bottom lands at 410 px, within 20 of a's bottom at
        // 400, so its top becomes 160 and y is 160/800 = 0.2.
        drag(312, 520, 320, 290);
        assertEquals(0.5f, b.x, 1e-4);
        assertEquals(0.2f, b.y, 1e-4);
        redraw();
        // Dragging by (158, 510) would push b past the right and bottom edges, so it stops flush
        // with them: x = (480 - 144)/480 = 0.7 and y = (800 - 240)/800 = 0.7.
        drag(312, 280, 470, 790);
        assertEquals(0.7f, b.x, 1e-4);
        assertEquals(0.7f, b.y, 1e-4);
    }

    @Test
    public void cornerHandleResizesBetweenMinimumAndViewEdge() {
        // The press is inside b's bottom-right corner at (384, 640). The drag would carry the
        // corner past the view, so it stops at (480, 800), which gives 240/480 and 400/800.
        drag(360, 600, 479, 799);
        assertEquals(0.5f, b.width, 1e-4);
        assertEquals(0.5f, b.height, 1e-4);
        redraw();
        drag(456, 760, 250, 402);
        assertEquals(0.05f, b.width, 1e-4);
        assertEquals(0.05f, b.height, 1e-4);
    }

    @Test
    public void copyHandleDuplicatesTheGraph() {
        b.title = "net";
        // The press lands 40 px below b's top edge, at its horizontal centre. Holding it for 200
        // ms with no move appends a third graph that copies b's title, x and width.
        screen.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 312, 440, 0), true, 0);
        Device.run(200);
        assertEquals(3, screen.graphs.size());
        GraphView copy = (GraphView) screen.graphs.get(2);
        assertEquals("net", copy.title);
        assertEquals(b.x, copy.x, 0f);
        assertEquals(b.width, copy.width, 0f);
    }
}
