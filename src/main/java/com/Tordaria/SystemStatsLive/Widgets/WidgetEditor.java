/*
 * Activity that edits the screen behind one home screen widget. An intent carrying the widget id
 * picks the matching Screen from the shared Screen.screens list. drawFrame then renders it either
 * into a bitmap sized like the widget and outlined on the surface, or straight onto the whole
 * surface when fullscreen is set. Two checkboxes flip the static editMode and fullscreen flags and
 * redraw, and a warning dialog appears on each creation until its button has been pressed once.
 */
package com.Tordaria.SystemStatsLive.Widgets;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.CheckBox;

import com.Tordaria.SystemStatsLive.R;
import com.Tordaria.SystemStatsLive.RunningTasks;
import com.Tordaria.SystemStatsLive.Screen;
import com.Tordaria.SystemStatsLive.ScreenEditor;
import com.Tordaria.SystemStatsLive.ReviewPrompts;

import java.util.concurrent.CopyOnWriteArrayList;

public class WidgetEditor extends ScreenEditor {
    /**
     * Stays null until loadLayout finds the widget's screen; the non-fullscreen branch of
     * drawFrame needs it and bitmapCanvas set.
     */
    private Bitmap widgetBitmap = null;
    private Canvas bitmapCanvas = null;
    /**
     * Static, so the choice carries over to later editor instances.
     */
    static boolean fullscreen = false;
    private Paint borderPaint;

    @Override
    protected final boolean drawFrame() {
        SurfaceHolder holder = surfaceView.getHolder();
        Canvas canvas = null;
        boolean notDone;
        try {
            canvas = holder.lockCanvas();
            if (canvas != null) {
                // For example a screenHeight of 1920 and a canvas 1700 high give an offset of 220.
                graphOffsetY = screenHeight - canvas.getHeight();
                canvas.drawColor(Color.BLACK);
                if( ! fullscreen ) {
                    // The bitmap keeps the previous frame, so it is cleared before each draw.
                    bitmapCanvas.drawColor(Color.BLACK);
                    notDone = currentLayout.draw(bitmapCanvas, editMode, true, true);
                    canvas.drawBitmap(widgetBitmap, 0, 0, null);
                    // A 500x300 bitmap gives the rectangle (-2,-2) to (502,302), so the 3 pixel
                    // stroke lies just outside the bitmap's edges.
                    canvas.drawRect(-2, -2, widgetBitmap.getWidth()+2, widgetBitmap.getHeight()+2, borderPaint);
                } else {
                    notDone = currentLayout.draw(canvas, editMode, true, true);
                }
            } else  notDone = false;
        } finally {
            // Posting in finally releases the locked canvas even if drawing throws.
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
        return notDone;
    }

    @Override
    protected final void loadLayout(Intent intent){
        CopyOnWriteArrayList<Screen> screens = Screen.screens;
        int id = 0;
        try {
            String uri = intent.getDataString();
            id = Integer.parseInt(Uri.decode(uri));
        } catch( Exception e){
            id = 0;
        }
        if( id != 0) {
            for (Screen s : screens) {
                if (s.widgetInfo != null && s.widgetInfo.widgetId == id) {
                    currentLayout = s;
                    // Records the activity below this editor as the screen's parent, so
                    // updateWidget shows it only while that activity is on top.
                    s.widgetInfo.parent = RunningTasks.getTopActivityName(this, 1);
                    // Same sizing as the real widget, so the preview matches what the home screen
                    // shows.
                    widgetBitmap = ExampleAppWidgetProvider.createWidgetBitmap(this, s.widgetInfo);
                    bitmapCanvas = new Canvas(widgetBitmap);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setARGB(255, 255, 255, 255);
        borderPaint.setStrokeWidth(3);
        borderPaint.setStyle(Paint.Style.STROKE);
        setContentView(R.layout.widget_editor);
        // Creates the shared prefs here if nothing has yet, since the read below and
        // WarningDialogListener both use them.
        if(ReviewPrompts.prefs==null){
            ReviewPrompts.prefs = getSharedPreferences("wallpapersettings", MODE_PRIVATE);
        }
        boolean pref = ReviewPrompts.prefs.getBoolean("WidgetWarning", false);
        if(!pref) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Please read");
            alertDialogBuilder.setMessage(getString(R.string.widget_warning));
            alertDialogBuilder.setPositiveButton("Got it", new WarningDialogListener(this));
            alertDialogBuilder.show();
        }
        surfaceView = (SurfaceView) findViewById(R.id.DrawingSurface);
        CheckBox editModeCheckBox = (CheckBox) findViewById(R.id.EditModeCheckBox);
        CheckBox fullscreenCheckBox = (CheckBox) findViewById(R.id.FullscreenCheckBox);
        Button settingsButton = (Button) findViewById(R.id.SettingsButton);
        // Each box is set from the static flag before its listener is attached, so this setup
        // fires no listener.
        editModeCheckBox.setChecked(editMode);
        editModeCheckBox.setOnCheckedChangeListener(new EditorCheckListener(this));
        fullscreenCheckBox.setChecked(fullscreen);
        fullscreenCheckBox.setOnCheckedChangeListener(new FullscreenCheckListener(this));
        settingsButton.setOnClickListener(new SettingsClickListener(this, this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // don't show menu
        return true;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        // do nothing
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent){
        loadLayout(intent);
        showHint();
    }
}
