/*
 * Drives the layout editor activity: its option menu, taps and flings passed straight to
 * onTouchEvent and onFling, colour picker results, saving on pause, and whether it still draws
 * after it is destroyed. Layouts are shared through the static Screen.screens and
 * Wallpaper.currentLayout. The item picked for editing reaches the graph editor through
 * ScreenEditor.selectedGraph. Setup runs already-posted looper work once after the activity is
 * created.
 */
package com.Tordaria.SystemStatsLive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.view.MotionEvent;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreenEditorTest {
    private ActivityController<ScreenEditor> controller;
    private ScreenEditor editor;

    @Before
    public void start() {
        Device.boot();
        controller = Robolectric.buildActivity(ScreenEditor.class).setup();
        editor = controller.get();
        Device.run(0);
    }

    static MotionEvent event(int action, float x, float y, long time) {
        // Builds a bare event at the given point and event time, with down time 0 and meta state
        // 0.
        return MotionEvent.obtain(0, time, action, x, y, 0);
    }

    private void tap(float x, float y) {
        // A down and an up 50 ms apart at the same point form the tap.
        editor.onTouchEvent(event(MotionEvent.ACTION_DOWN, x, y, 0));
        editor.onTouchEvent(event(MotionEvent.ACTION_UP, x, y, 50));
    }

    private CharSequence[] options() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
    }

    @Test
    public void layoutMenuAddsDeletesAndKeepsTheLastLayout() {
        // Menu ids as used here: 6 adds a layout and switches to it, 1 switches back to the first
        // layout, 4 deletes the current layout, and 2 is needed before taps offer item menus.
        shadowOf(editor).clickMenuItem(6);
        assertEquals(2, Screen.screens.size());
        assertSame(Screen.screens.get(1), Wallpaper.currentLayout);
        shadowOf(editor).clickMenuItem(1);
        assertSame(Screen.screens.get(0), Wallpaper.currentLayout);
        shadowOf(editor).clickMenuItem(4);
        assertEquals(1, Screen.screens.size());
        // With one layout left, delete keeps it and only shows a toast.
        shadowOf(editor).clickMenuItem(4);
        assertEquals(1, Screen.screens.size());
        assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("Cannot delete last Layout"));
    }

    @Test
    public void tapInEditModeOffersTheItemsUnderIt() {
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // Before menu item 2, a tap brings up no new dialog; after it, a tap on the CPU graph near
        // the top lists edit and delete for that graph, followed by the add and colour options.
        tap(240, 100);
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(editor).clickMenuItem(2);
        tap(240, 100);
        assertEquals(Arrays.asList("edit graph CPU...", "del graph CPU...", "Add Graph...", "Add Logcat...", "Change BG Color..."),
                Arrays.asList(options()));
        // Edit stores the graph in ScreenEditor.selectedGraph and starts GraphEditor.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(GraphEditor.class.getName(), next.getComponent().getClassName());
        assertSame(editor.currentLayout.graphs.get(0), ScreenEditor.selectedGraph);
    }

    @Test
    public void horizontalFlingsChangeLayout() {
        shadowOf(editor).clickMenuItem(6);
        // Starting on the second layout, a velocity of 3000 moves back to the first, 1000 leaves
        // it there, and -3000 moves forward to the second.
        editor.onFling(null, null, 3000, 100);
        assertSame(Screen.screens.get(0), Wallpaper.currentLayout);
        editor.onFling(null, null, 1000, 0);
        assertSame(Screen.screens.get(0), Wallpaper.currentLayout);
        editor.onFling(null, null, -3000, 0);
        assertSame(Screen.screens.get(1), Wallpaper.currentLayout);
    }

    @Test
    public void addGraphAndBackgroundColourOptions() {
        shadowOf(editor).clickMenuItem(2);
        tap(240, 100);
        // Option 2, Add Graph, appends a graph, selects it and opens GraphEditor straight away.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(2, editor.currentLayout.graphs.size());
        assertSame(editor.currentLayout.graphs.get(1), ScreenEditor.selectedGraph);
        assertEquals(GraphEditor.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        tap(240, 100);
        // The last option changes the background colour. The picker starts from the current black,
        // a cancel keeps it, and an OK result applies the returned colour.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(options().length - 1);
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(0xff000000, pick.getIntExtra("org.openintents.extra.COLOR", 0));
        shadowOf(editor).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(0xff000000, editor.currentLayout.backgroundPaint.getColor());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("org.openintents.extra.COLOR", 0xff203040));
        assertEquals(0xff203040, editor.currentLayout.backgroundPaint.getColor());
    }

    @Test
    public void widgetScreenWithTwoItemsOffersThePro() {
        shadowOf(editor).clickMenuItem(2);
        // Giving the layout widget info makes it a widget screen, where with a graph and a log
        // already on it both add options become a go-pro offer.
        editor.currentLayout.widgetInfo = new ScreenSettings();
        // The point (5, 700) lands on the seeded log view near the bottom of the screen.
        tap(5, 700);
        assertEquals(Arrays.asList("edit log all...", "del log all...", "Limit reached. Go Pro?", "Limit reached. Go Pro?", "Change BG Color..."),
                Arrays.asList(options()));
        // Choosing an offer opens a view intent and adds no log.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        Intent store = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(1, editor.currentLayout.logs.size());
    }

    @Test
    public void layoutsAreSavedOnPause() throws Exception {
        shadowOf(editor).clickMenuItem(6);
        // The rows may appear only after pause returns, so the test polls the screens table every
        // 100 ms, for up to 5 seconds, until both layouts are there.
        controller.pause();
        StatsDatabase db = new StatsDatabase(editor);
        int saved = 0;
        for (int i = 0; i < 50 && saved != 2; i++) {
            Thread.sleep(100);
            Cursor c = db.database.rawQuery("select count(*) from screens", null);
            c.moveToFirst();
            saved = c.getInt(0);
            c.close();
        }
        db.database.close();
        assertEquals(2, saved);
    }

    @Test
    public void closedEditorNoLongerDraws() {
        // Once destroyed, the editor must not draw: the screen is painted blue, listeners run,
        // three seconds pass, and the centre pixel has to stay blue.
        controller.pause().stop().destroy();
        Device.screen.eraseColor(Color.BLUE);
        // a settings change runs every registered listener
        StatsService.runListeners();
        Device.run(3000);
        assertEquals(Color.BLUE, Device.screen.getPixel(240, 400));
    }
}
