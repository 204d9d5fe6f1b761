/*
 * Drives the log editor and the filter editor on the seeded log view. That view is handed over in
 * ScreenEditor.selectedLog once the wallpaper side has been initialised on the bound service.
 * Filters live in ProcessWatchdog.sharedMap, keyed by name. The tests check that choosing,
 * deleting and renaming a filter keep that map, the log view's key, the spinner entries and the
 * log_filters table in step.
 */
package com.Tordaria.SystemStatsLive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The log editor and the filter editor it opens, on the seeded "all" log view. */
@RunWith(RobolectricTestRunner.class)
public class LogEditorTest {
    private ScrollingTextView log;

    @Before
    public void start() {
        Device.boot();
        Wallpaper.initialize(Device.service, false);
        log = (ScrollingTextView) Wallpaper.currentLayout.logs.get(0);
        ScreenEditor.selectedLog = log;
    }

    /**
     * Returns the spinner's items as strings, in order.
     */
    private static ArrayList<String> entries(Spinner spinner) {
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < spinner.getCount(); i++) names.add((String) spinner.getItemAtPosition(i));
        return names;
    }

    @Test
    public void positionFieldsAndFilterSpinner() {
        LogEditor editor = Robolectric.buildActivity(LogEditor.class).setup().get();
        EditText top = editor.findViewById(R.id.LogPosTopEdit);
        EditText height = editor.findViewById(R.id.LogPosHeightEdit);
        // Top is shown as a percentage, so the seeded 0.5 shows as 50.0.
        assertEquals("50.0", top.getText().toString());
        GraphEditorTest.type(top, "70");
        // Top 70 puts y at 0.7, so a requested height of 50 percent is cut to 1 - 0.7 = 0.3, and
        // an empty height field leaves it at that value.
        GraphEditorTest.type(height, "50");
        assertEquals(0.7f, log.y, 1e-6);
        assertEquals(0.3f, log.height, 1e-6);
        GraphEditorTest.type(height, "");
        assertEquals(0.3f, log.height, 1e-6);

        editor.findViewById(R.id.LogFilterEditButton).performClick();
        // The edit button passes the current filter name in the "key" extra.
        assertEquals("all", shadowOf(editor).getNextStartedActivity().getStringExtra("key"));
        Spinner filters = editor.findViewById(R.id.LogFilterSpinner);
        // The last spinner entry creates a new filter; it is not a filter itself.
        assertEquals(Arrays.asList("all", "new filter..."), entries(filters));
        filters.setSelection(1);
        // Device.run(0) lets work already posted to the main looper run, such as the spinner's
        // selection callback.
        Device.run(0);
        // Choosing the last entry makes filter0, binds the log view to it, adds its buffer to the
        // shared map and opens the filter editor; the spinner then lists three entries.
        assertEquals("filter0", log.key);
        assertTrue(ProcessWatchdog.sharedMap.containsKey("filter0"));
        assertEquals(LogFilterEditor.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, ((Spinner) editor.findViewById(R.id.LogFilterSpinner)).getCount());

        // Delete asks first: the negative button keeps filter0, while the positive button removes
        // it and the spinner goes back to its two entries.
        editor.findViewById(R.id.LogFilterDeleteButton).performClick();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Device.run(0);
        assertTrue(ProcessWatchdog.sharedMap.containsKey("filter0"));
        editor.findViewById(R.id.LogFilterDeleteButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.run(0);
        assertFalse(ProcessWatchdog.sharedMap.containsKey("filter0"));
        assertEquals(Arrays.asList("all", "new filter..."), entries(editor.findViewById(R.id.LogFilterSpinner)));
    }

    @Test
    public void filterEditorRenamesEverywhereAndChangesRegexes() {
        // A filter named errors already exists, so renaming the edited filter to errors must not
        // replace that buffer.
        ProcessWatchdog.sharedMap.put("errors", new LogBuffer("E.*", ""));
        ActivityController<LogFilterEditor> controller = Robolectric.buildActivity(LogFilterEditor.class).setup();
        LogFilterEditor editor = controller.get();
        // The include field starts at .* for the seeded "all" filter.
        assertEquals(".*", ((EditText) editor.findViewById(R.id.LogFilterInEdit)).getText().toString());
        ((EditText) editor.findViewById(R.id.LogFilterNameEdit)).setText("errors");
        ((EditText) editor.findViewById(R.id.LogFilterInEdit)).setText("W.*");
        // Pausing commits the edit. The name clash is settled by adding an underscore, and the log
        // view follows the rename. The "all" entry is removed, and the new regex lands on errors_
        // while errors keeps E.*.
        controller.pause();

        assertEquals("errors_", log.key);
        assertFalse(ProcessWatchdog.sharedMap.containsKey("all"));
        assertEquals("W.*", ProcessWatchdog.sharedMap.get("errors_").getIncludeRegex());
        assertEquals("E.*", ProcessWatchdog.sharedMap.get("errors").getIncludeRegex());
        // A fresh StatsDatabase on the editor's context reads the same file, which shows that the
        // rename and the new regex also reached log_filters.
        StatsDatabase db = new StatsDatabase(editor);
        Cursor c = db.database.rawQuery("select filter_in from log_filters where name = 'errors_'", null);
        assertTrue(c.moveToFirst());
        assertEquals("W.*", c.getString(0));
        c.close();
        db.database.close();
    }
}
