/*
 * Full-screen activity that draws the current layout onto a SurfaceView and lets the user browse,
 * add, delete and edit layouts. Redraws are requested by posting drawRunnable on the handler. The
 * same runnable is registered in StatsService.listeners, so each stats update repaints the editor
 * until onDestroy unregisters it. Touches go first to the layout and then to the gesture detector.
 * Its fling and single-tap callbacks switch layouts or open an option dialog, whose choices are
 * handled by ItemPickerDialogListener. Layout changes are copied into Wallpaper's static
 * currentLayout and layoutIndex, so the wallpaper and the editor show the same layout.
 */
package com.Tordaria.SystemStatsLive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.openintents.colorpicker.ColorPickerActivity;

public class ScreenEditor extends Activity implements GestureDetector.OnGestureListener {
    static GraphView selectedGraph = null;
    static ScrollingTextView selectedLog = null;
    /**
     * Static and shared by every editor instance. When true, frames are drawn in edit style and a
     * single tap opens the options dialog.
     */
    public static boolean editMode = true;
    protected SurfaceView surfaceView;
    protected Screen currentLayout;
    /**
     * Display height minus canvas height, refreshed on each frame. It is subtracted from touch y
     * so taps match the coordinates the layout was drawn in.
     */
    protected int graphOffsetY = 0;
    protected int screenHeight = 0;
    /**
     * Position of currentLayout in Screen.screens. Every navigation and menu action copies it to
     * Wallpaper.layoutIndex.
     */
    private int layoutIndex = 0;
    final Handler handler = new Handler();
    protected final Runnable drawRunnable = new ScreenEditorPollRunnable(this);
    /**
     * This activity is passed as the gesture listener, so onFling and onSingleTapUp fire for the
     * events that onTouchEvent feeds in.
     */
    private final GestureDetector gestureDetector = new GestureDetector(this);

    // Opens the color picker for the current layout's background color
    static void pickBackgroundColor(ScreenEditor editor) {
        Intent intent = new Intent(editor, ColorPickerActivity.class);
        // Request code 1 matches the case in onActivityResult. The layout's present color is
        // passed as the picker's starting value.
        intent.putExtra("org.openintents.extra.COLOR", editor.currentLayout.backgroundPaint.getColor());
        editor.startActivityForResult(intent, 1);
    }

    /**
     * Returns a new array one slot longer with item last; the input array is left unchanged. An
     * empty input gives a one-element array, and each call copies the whole array.
     */
    private static CharSequence[] appendSequence(CharSequence[] sequences, CharSequence item) {
        CharSequence[] newItems = new CharSequence[sequences.length + 1];

        int i;
        for (i = 0; i < sequences.length; i++)
            newItems[i] = sequences[i];

        newItems[i] = item;
        return newItems;
    }

    /**
     * Sums graphs and logs only over screens that carry widgetInfo. For example, two widget
     * screens with one graph each plus a plain screen with five graphs gives 2.
     */
    private static int countGraphsAndLogs() {
        int numWidgets = 0;

        for (Screen screen : Screen.screens) {
            if (screen.widgetInfo == null) continue;
            numWidgets += screen.graphs.size();
            numWidgets += screen.logs.size();
        }

        return numWidgets;
    }

    protected boolean drawFrame() {
        boolean redraw = false;
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        Canvas canvas = null;

        try {
            // lockCanvas returns null while the surface is not ready. In that case nothing is
            // drawn and false is returned.
            canvas = surfaceHolder.lockCanvas();
            if (canvas != null) {
                // Example: a 800 px display with a 762 px canvas gives an offset of 38, which
                // onSingleTapUp subtracts from each tap's y.
                graphOffsetY = screenHeight - canvas.getHeight();
                redraw = currentLayout.draw(canvas, editMode, false, true);
            }
        } finally {
            // Unlocking in finally posts the canvas even if draw throws, so the surface is not
            // left locked.
            if (canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }

        return redraw;
    }

    protected void loadLayout(Intent intent) {
        // The intent is ignored; the editor starts on the layout that Wallpaper.initialize
        // selected.
        currentLayout = Wallpaper.currentLayout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // If the result carries no color extra, the current color is kept.
                    int colorint = data.getIntExtra("org.openintents.extra.COLOR", currentLayout.backgroundPaint.getColor());
                    currentLayout.backgroundPaint.setColor(colorint);
                    redraw();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full display height is taken here and later compared against the canvas height to
        // get graphOffsetY.
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // Window features must be requested before setContentView, so these calls have to stay
        // above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_PROGRESS);
        this.surfaceView = new SurfaceView(this);
        setContentView(surfaceView);
        // Screen.screens is still null only before Wallpaper.initialize has loaded layouts, so a
        // first start opens in view mode.
        if (Screen.screens == null) editMode = false;
        Wallpaper.initialize(this, true);
        // Must run after initialize, because loadLayout reads Wallpaper.currentLayout, which
        // initialize sets.
        loadLayout(getIntent());
        handler.post(drawRunnable);
        StatsService.listeners.add(drawRunnable);
        setTitle("Layout Editor");
        showHint();
        ReviewPrompts.showUpdateDialog(this, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // These ids are the cases handled in onOptionsItemSelected.
        final int settings_menu = 0;
        final int prev_menu = 1;
        final int edit_menu = 2;
        final int next_menu = 3;
        final int delete_menu = 4;
        final int add_layout_menu = 6;
        menu.add(0, prev_menu, 0, "Previous Layout");
        menu.add(0, settings_menu, 0, "Settings");
        menu.add(0, next_menu, 0, "Next Layout");
        menu.add(0, delete_menu, 0, "Delete Layout");
        menu.add(0, edit_menu, 0, "Edit Mode");
        menu.add(0, add_layout_menu, 0, "New Layout");
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StatsService.listeners.remove(drawRunnable);
        handler.removeCallbacks(drawRunnable);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float velocityX, float velocityY) {
        // Only mostly horizontal flings faster than 2000 px/s count. Example: velocityX 2500 and
        // velocityY 300 is a right swipe and shows the previous layout.
        if (Math.abs(velocityX) > Math.abs(velocityY)) {
            if (velocityX > 2000) {
                previousLayout();
                return true;
            } //right
            else if (velocityX < -2000) {
                nextLayout();
                return true;
            } //left
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case 0:
                startActivity(new Intent(this, Settings.class));
                break;
            case 1:
                previousLayout();
                break;
            case 2:
                editMode = !editMode;
                if (editMode)
                    Toast.makeText(getApplicationContext(), " You can tap a graph/log for more options.", Toast.LENGTH_LONG).show();
                break;
            case 3:
                nextLayout();
                break;
            case 4:
                // At least one layout must remain. After a removal the index wraps: deleting index
                // 2 of 3 leaves a size of 2, and 2 % 2 selects layout 0.
                if (Screen.screens.size() > 1) {
                    Screen.screens.remove(layoutIndex);
                    layoutIndex %= Screen.screens.size();
                    currentLayout = Screen.screens.get(layoutIndex);
                } else {
                    Toast.makeText(getApplicationContext(), "Cannot delete last Layout... You must have at least one layout.", Toast.LENGTH_LONG).show();
                }
                break;
            case 5:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.SystemStatsLivePro")));
                break;
            case 6:
                // The new layout is appended, so its index is the old size: with 3 layouts it
                // becomes index 3. Edit mode is switched on so it can be filled.
                layoutIndex = Screen.screens.size();
                Screen.screens.add(new Screen(new ArrayList<GraphView>(), new ArrayList<ScrollingTextView>()));
                currentLayout = Screen.screens.get(layoutIndex);
                editMode = true;
            default:
        }

        // Runs for every menu choice, so the wallpaper follows whatever layout the editor now
        // shows.
        Wallpaper.layoutIndex = layoutIndex;
        Wallpaper.currentLayout = currentLayout;
        return false;
    }

    @Override
    protected void onPause() {
        // StatsDatabase.startUpdates is called with this activity whenever the editor leaves the
        // foreground.
        StatsDatabase.startUpdates(this);
        super.onPause();
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent1, MotionEvent motionEvent2, float v, float v1) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        if (editMode) {
            final int x = (int) motionEvent.getX();
            // Shifts the tap into canvas coordinates, the same space that graph and log bounds
            // use.
            final int y = (int) motionEvent.getY() - graphOffsetY;
            CharSequence[] items = {};
            final HashMap<CharSequence, GraphView> graphEditList = new HashMap<CharSequence, GraphView>();

            ArrayList<GraphView> graphs = currentLayout.graphs;
            // The limit applies only when the current layout is a widget screen and widget screens
            // already hold two or more graphs and logs combined.
            final boolean hitLimit = currentLayout.widgetInfo != null && countGraphsAndLogs() >= 2;

            if (graphs != null) {
                String key;
                for (GraphView graphView : graphs) {
                    // Each graph under the tap adds an edit entry and a delete entry. Both labels
                    // map to that graph, so the listener can find it by the chosen label.
                    if (graphView != null && graphView.bounds.contains(x, y)) {
                        String title_edit = "edit graph " + graphView.title + "...";
                        String title_del = "del graph " + graphView.title + "...";

                        key = title_edit;
                        graphEditList.put(key, graphView);
                        items = appendSequence(items, key);
                        graphEditList.put(key = title_del, graphView);
                        items = appendSequence(items, key);
                    }
                }
            }

            final HashMap<CharSequence, ScrollingTextView> logEditList = new HashMap<CharSequence, ScrollingTextView>();

            ArrayList<ScrollingTextView> logs = currentLayout.logs;

            if (logs != null) {
                String key;
                for (ScrollingTextView logView : logs) {
                    if (logView != null && logView.bounds.contains(x, y)) {
                        String key_edit = "edit log " + logView.key + "...";
                        String key_del = "del log " + logView.key + "...";

                        key = key_edit;
                        logEditList.put(key, logView);
                        items = appendSequence(items, key);
                        logEditList.put(key = key_del, logView);
                        items = appendSequence(items, key);
                    }
                }
            }

            String addGraph;
            String addScrollingText;
            if (hitLimit) {
                addScrollingText = "Limit reached. Go Pro?";
                addGraph = "Limit reached. Go Pro?";
            } else {
                addScrollingText = "Add Logcat...";
                addGraph = "Add Graph...";
            }

            // The add entries and the color entry always come after any hit entries. The same
            // label strings are passed to the listener so it can tell the choices apart.
            items = appendSequence(items, addGraph);
            items = appendSequence(items, addScrollingText);
            items = appendSequence(items, "Change BG Color...");

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Pick an option");
            builder.setItems(items, new ItemPickerDialogListener(this, items, graphEditList, logEditList, addGraph, hitLimit, addScrollingText, "Change BG Color..."));

            AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(true);
            alert.show();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The layout sees the touch before the gesture detector, and either one reporting a change
        // triggers a redraw.
        if (currentLayout.handleTouch(motionEvent, editMode, graphOffsetY)) redraw();
        if (gestureDetector.onTouchEvent(motionEvent)) redraw();
        return false;
    }

    public final void redraw() {
        // Removing before posting keeps at most one drawRunnable queued, however many redraws are
        // requested.
        handler.removeCallbacks(drawRunnable);
        handler.post(drawRunnable);
    }

    private void nextLayout() {
        // Steps forward with wrap-around, skipping screens that have widgetInfo so only plain
        // layouts are shown.
        do {
            layoutIndex++;
            layoutIndex %= Screen.screens.size();
            currentLayout = Screen.screens.get(layoutIndex);
            Wallpaper.layoutIndex = layoutIndex;
            Wallpaper.currentLayout = currentLayout;
        } while (currentLayout.widgetInfo != null);

        redraw();
    }

    private void previousLayout() {

        do {
            layoutIndex--;
            // Adding the size before the modulo keeps the index non-negative. Example: index 0
            // with 3 layouts gives -1 + 3 = 2, and 2 % 3 = 2.
            layoutIndex += Screen.screens.size();
            layoutIndex %= Screen.screens.size();
            currentLayout = Screen.screens.get(layoutIndex);
            Wallpaper.layoutIndex = layoutIndex;
            Wallpaper.currentLayout = currentLayout;
        } while (currentLayout.widgetInfo != null);

        redraw();
    }

    protected final void showHint() {
        final Context context = getApplicationContext();
        String text = "";
        if (editMode) {
            text = "Swipe right or left to change layouts. Tap graph for options, or press menu for other options";
        } else {
            text = "Swipe right or left to change layouts. Press menu for options";
        }

        // An empty layout forces edit mode. This happens after the hint text is chosen, so the
        // toast still reflects the earlier mode.
        if ((currentLayout.graphs.size() + currentLayout.logs.size()) == 0) {
            editMode = true;
        }
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
