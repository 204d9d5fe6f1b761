/*
 * Settings screen that edits the refresh rate and the log and label fonts and sizes kept in the
 * general table of StatsDatabase. onCreate reads each stored value with its own query and uses
 * them to set the seek bars and font preview views. A font choice comes back through
 * onActivityResult and is written to the table at once. Seek-bar values are written only in
 * onDestroy, which also copies them into StatsService and Screen statics and runs the stats
 * listeners so open views repaint. The database opened in onCreate is closed at the end of
 * onDestroy.
 */
package com.Tordaria.SystemStatsLive;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

public class Settings extends Activity {
    /**
     * Opened in onCreate and closed in onDestroy; every read and write in between goes through it.
     */
    private StatsDatabase settingsDb;
    private TextView logFontPreviewTab;
    private TextView labelFontPreviewTab;
    private final View.OnClickListener logFontClickListener = new FontPickerAltClickListener(this);

    private final View.OnClickListener labelFontClickListener = new FontPickerClickListener2(this);

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Request code 0 updates the log font and 1 updates the label font. A cancelled result or
        // missing data leaves both unchanged.
        if (reqCode == 0) {
            if (resultCode != RESULT_CANCELED && data != null) {
                // The chosen font id comes back as the intent's action string; a non-numeric
                // action would throw NumberFormatException.
                int fontId = Integer.parseInt(data.getAction());
                Screen.fontTypeface = settingsDb.loadFont(fontId);
                logFontPreviewTab.setTypeface(Screen.fontTypeface);
                ContentValues values = new ContentValues(1);
                values.put("log_font_id", Integer.valueOf(fontId));
                // A null where clause updates every row of the general table.
                settingsDb.database.update("general", values, null, null);
            }
        } else if (reqCode == 1) {
            if (resultCode != RESULT_CANCELED && data != null) {
                int fontId = Integer.parseInt(data.getAction());
                Screen.labelTypeface = settingsDb.loadFont(fontId);
                labelFontPreviewTab.setTypeface(Screen.labelTypeface);
                ContentValues values = new ContentValues(1);
                values.put("label_font_id", Integer.valueOf(fontId));
                settingsDb.database.update("general", values, null, null);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Ensures layouts and font statics are loaded even when this screen is opened first.
        Wallpaper.initialize(this, false);

        setContentView(R.layout.settings);

        settingsDb = new StatsDatabase(this);

        Button emailLogButton = (Button) findViewById(R.id.EmailButton);
        emailLogButton.setOnClickListener(new EmailClickListener(this));

        Button changeLogButton = (Button) findViewById(R.id.ChangeLog);
        changeLogButton.setOnClickListener(new ShowChangeLogClickListener(this, this));

        Button marginsButton = (Button) findViewById(R.id.MarginButton);
        marginsButton.setOnClickListener(new NoOpClickListener(this));

        SeekBar updateSpeedBar = (SeekBar) findViewById(R.id.UpdateSpeedBar);
        TextView updateCurrentSpeedLbl = (TextView) findViewById(R.id.UpdateSpeedCurrentTextView);
        int refreshRate = settingsDb.getRefreshRate();

        updateSpeedBar.setOnSeekBarChangeListener(new SeekBarLabelListener(this, updateCurrentSpeedLbl));
        // The bar is zero-based while the rate starts at 1: a stored rate of 8 shows as progress
        // 7. onDestroy adds the 1 back.
        updateSpeedBar.setProgress(refreshRate - 1);

        SeekBar logFontSizeBar = (SeekBar) findViewById(R.id.LogFontSizeBar);
        TextView logSizeCurrentLabelTab = (TextView) findViewById(R.id.LogFontSizeCurrentTextView);
        TextView logFontPreviewTab = (TextView) findViewById(R.id.LogFontCurrentTextView);

        // Each setting is read with a fresh query over the general table, using only the first
        // row.
        Cursor c = settingsDb.database.rawQuery("select * from general", null);
        c.moveToFirst();
        int fontId = c.getInt(c.getColumnIndex("log_font_id"));
        c.close();
        Typeface fontTypeface = settingsDb.loadFont(fontId);
        logFontPreviewTab.setTypeface(fontTypeface);

        // Kept in a field so onActivityResult can restyle the preview after a new font is picked.
        this.logFontPreviewTab = logFontPreviewTab;

        c = settingsDb.database.rawQuery("select * from general", null);
        c.moveToFirst();
        int fontSize = c.getInt(c.getColumnIndex("log_font_size"));
        c.close();

        Button logFontButton = (Button) findViewById(R.id.LogFontButton);
        Button logColorsButton = (Button) findViewById(R.id.LogColorsButton);

        logFontButton.setOnClickListener(this.logFontClickListener);
        logColorsButton.setOnClickListener(new LogColorClickListener(this));

        logFontSizeBar.setOnSeekBarChangeListener(new FontSizeSeekBarListener(this, logSizeCurrentLabelTab, logFontPreviewTab));
        // Progress is the size minus 10, so a stored size of 14 shows as progress 4. onDestroy
        // reverses this.
        logFontSizeBar.setProgress(fontSize - 10);

        SeekBar labelFontSizeBar = (SeekBar) findViewById(R.id.LabelFontSizeBar);
        TextView labelSizeCurrentLabelTab = (TextView) findViewById(R.id.LabelFontSizeCurrentTextView);
        TextView labelFontPreviewTab = (TextView) findViewById(R.id.LabelFontCurrentTextView);

        c = settingsDb.database.rawQuery("select * from general", null);
        c.moveToFirst();
        fontId = c.getInt(c.getColumnIndex("label_font_id"));
        c.close();
        fontTypeface = settingsDb.loadFont(fontId);
        labelFontPreviewTab.setTypeface(fontTypeface);

        this.labelFontPreviewTab = labelFontPreviewTab;

        c = settingsDb.database.rawQuery("select * from general", null);
        c.moveToFirst();
        fontSize = c.getInt(c.getColumnIndex("label_font_size"));
        c.close();

        Button labelFontButton = (Button) findViewById(R.id.LabelFontButton);

        labelFontButton.setOnClickListener(this.labelFontClickListener);
        labelFontSizeBar.setOnSeekBarChangeListener(new TextSizeListener(this, labelSizeCurrentLabelTab, labelFontPreviewTab));
        labelFontSizeBar.setProgress(fontSize - 10);
    }

    @Override
    protected void onDestroy() {
        SeekBar updateSpeedBar = (SeekBar) findViewById(R.id.UpdateSpeedBar);
        // Reverses the onCreate mapping: progress 0 saves a rate of 1.
        int refreshRate = updateSpeedBar.getProgress() + 1;

        // Updated before the database write so the running service uses the new rate without
        // reloading it.
        StatsService.refreshRate = refreshRate;

        ContentValues values = new ContentValues(1);
        values.put("refresh_rate", Integer.valueOf(refreshRate));
        settingsDb.database.update("general", values, null, null);

        int fontSize = ((SeekBar) findViewById(R.id.LogFontSizeBar)).getProgress() + 10;
        Screen.fontSize = fontSize;
        ContentValues fontSizeValues = new ContentValues(1);
        fontSizeValues.put("log_font_size", Integer.valueOf(fontSize));
        settingsDb.database.update("general", fontSizeValues, null, null);

        int labelFontSize = ((SeekBar) findViewById(R.id.LabelFontSizeBar)).getProgress() + 10;
        Screen.labelFontSize = labelFontSize;
        ContentValues labelFontSizeValues = new ContentValues(1);
        labelFontSizeValues.put("label_font_size", Integer.valueOf(labelFontSize));
        settingsDb.database.update("general", labelFontSizeValues, null, null);

        // Runs every registered redraw runnable so open views pick up the new sizes at once.
        StatsService.runListeners();

        // Closed only after all three updates, since each one uses this connection.
        settingsDb.database.close();

        StatsService.tracker.trackPage("/Settings");

        super.onDestroy();
    }

}
