/*
 * Exercises the settings screens against a booted device and an initialized wallpaper. It covers
 * the Settings sliders, its font button and help buttons, the font list it opens, and the
 * per-level log colour editor. Choices come back through simulated activity results. Each test
 * checks the static fields the app draws with and the values written to the database once the
 * activity has been torn down.
 */
package com.Tordaria.SystemStatsLive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.openintents.colorpicker.ColorPickerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings and the font and log colour pickers it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void start() {
        Device.boot();
        Wallpaper.initialize(Device.service, false);
    }

    /**
     * Reads one integer column from the first row of the general table through a fresh database
     * helper. The column name is spliced into the SQL, so callers pass fixed names. Both the
     * cursor and the database are closed before the value is returned.
     */
    private static int general(String column) {
        StatsDatabase db = new StatsDatabase(Device.service);
        Cursor c = db.database.rawQuery("select " + column + " from general", null);
        c.moveToFirst();
        int value = c.getInt(0);
        c.close();
        db.database.close();
        return value;
    }

    @Test
    public void slidersAndFontsAreSavedAndApplied() {
        ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
        Settings settings = controller.get();
        SeekBar speed = settings.findViewById(R.id.UpdateSpeedBar);
        // Progress 7 reads 1.000 and progress 3 reads 0.500, and progress 3 is later saved as a
        // refresh rate of 4. The shown values fit (progress + 1) / 8 seconds.
        assertEquals(7, speed.getProgress());
        assertEquals("1.000", ((TextView) settings.findViewById(R.id.UpdateSpeedCurrentTextView)).getText().toString());
        speed.setProgress(3);
        assertEquals("0.500", ((TextView) settings.findViewById(R.id.UpdateSpeedCurrentTextView)).getText().toString());
        ((SeekBar) settings.findViewById(R.id.LogFontSizeBar)).setProgress(6);
        ((SeekBar) settings.findViewById(R.id.LabelFontSizeBar)).setProgress(0);

        settings.findViewById(R.id.LogFontButton).performClick();
        // The font list is started for a result with request code 0, which is the code handed back
        // to the activity below.
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(0, pick.requestCode);
        assertEquals(FontPicker.class.getName(), pick.intent.getComponent().getClassName());
        Typeface before = Screen.fontTypeface;
        // A cancelled result leaves the typeface untouched. An OK result carries the font id as
        // the intent's action string, and id 1 selects the serif face.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertSame(before, Screen.fontTypeface);
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent("1"));
        assertSame(Typeface.SERIF, Screen.fontTypeface);

        // The checks below run only after the activity has stopped and been destroyed. Log bar 6
        // gives 16 and label bar 0 gives 10, ten more than each progress. Refresh rate 4 and font
        // id 1 are stored as well.
        controller.pause().stop().destroy();
        assertEquals(4, StatsService.refreshRate);
        assertEquals(16, Screen.fontSize);
        assertEquals(10, Screen.labelFontSize);
        assertEquals(4, general("refresh_rate"));
        assertEquals(16, general("log_font_size"));
        assertEquals(1, general("log_font_id"));
    }

    @Test
    public void buttonsOpenChangeLogAndEmail() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        settings.findViewById(R.id.ChangeLog).performClick();
        assertEquals("What's New", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        settings.findViewById(R.id.EmailButton).performClick();
        // The feedback button sends an ACTION_SEND intent whose first EXTRA_EMAIL entry is the
        // feedback address.
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void fontPickerShowsEachFontInItsFaceAndReturnsItsId() {
        FontPicker picker = Robolectric.buildActivity(FontPicker.class).setup().get();
        ListAdapter fonts = picker.getListAdapter();
        // The list holds four faces in id order, and position 3 is Monospace, drawn in that
        // typeface. Clicking it finishes the picker with RESULT_OK and "3" as the action, the form
        // Settings decodes.
        assertEquals(4, fonts.getCount());
        TextView monospace = (TextView) fonts.getView(3, null, null);
        assertEquals("Monospace", monospace.getText().toString());
        assertSame(Typeface.MONOSPACE, monospace.getTypeface());
        monospace.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("3", shadowOf(picker).getResultIntent().getAction());
    }

    @Test
    public void logColourEditorPicksEachLevelsColour() {
        ActivityController<LogColorEditor> controller = Robolectric.buildActivity(LogColorEditor.class).setup();
        LogColorEditor editor = controller.get();
        int[] buttons = {R.id.LogColorEButton, R.id.LogColorWButton, R.id.LogColorIButton, R.id.LogColorDButton, R.id.LogColorVButton};
        TintPaint[] paints = {ScrollingTextView.errorPaint, ScrollingTextView.warnPaint, ScrollingTextView.infoPaint,
                ScrollingTextView.debugPaint, ScrollingTextView.verbosePaint};
        // Buttons and paints are listed in the same order, error to verbose. Each button's request
        // code is its index in that order, so a result can name the level to recolour. The current
        // tint goes out in the colour extra as the picker's starting colour.
        for (int level = 0; level < 5; level++) {
            editor.findViewById(buttons[level]).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
            assertEquals(level, pick.requestCode);
            assertEquals(paints[level].getTint(), pick.intent.getIntExtra("org.openintents.extra.COLOR", 0));
        }
        // the warn colour, yellow, with its red lowered in the picker
        editor.findViewById(R.id.LogColorWButton).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class, pick).setup().get();
        // The picker's content is one vertical layout: the swatch, then a label and a bar for each
        // of alpha, red, green and blue, then OK. So child 4 is the red bar and the last child is
        // the OK button.
        ViewGroup controls = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((SeekBar) controls.getChildAt(4)).setProgress(0x80);
        controls.getChildAt(controls.getChildCount() - 1).performClick();
        // The picker's own result is fed back with the original request. Yellow 0xffffff00 with
        // red set to 0x80 becomes 0xff80ff00, both in the paint and in the level's sample text.
        shadowOf(editor).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(0xff80ff00, ScrollingTextView.warnPaint.getTint());
        assertEquals(0xff80ff00, ((TextView) editor.findViewById(R.id.LogColorWText)).getCurrentTextColor());
        // After teardown the log_colors row holds the new warn colour, while the error colour
        // keeps 0xffff4444.
        controller.pause().stop().destroy();
        StatsDatabase db = new StatsDatabase(editor);
        Cursor c = db.database.rawQuery("select w, e from log_colors", null);
        c.moveToFirst();
        assertEquals(0xff80ff00, c.getInt(0));
        assertEquals(0xffff4444, c.getInt(1));
        c.close();
        db.database.close();
    }
}
