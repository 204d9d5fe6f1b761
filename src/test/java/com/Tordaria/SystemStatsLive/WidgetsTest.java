/*
 * Tests the home-screen widgets end to end. Each provider creates a Screen tied to its widget id
 * and size, the widget's image gets drawn, and a tap opens the widget editor. Deleting a widget
 * removes its screen and its saved row. The editor test checks the preview, the full-screen
 * toggle, the settings button, and a warning shown only until it is acknowledged.
 */
package com.Tordaria.SystemStatsLive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.Tordaria.SystemStatsLive.Widgets.AppWidget2x1;
import com.Tordaria.SystemStatsLive.Widgets.AppWidget3x2;
import com.Tordaria.SystemStatsLive.Widgets.WidgetEditor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void start() {
        app = Device.boot();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    /**
     * Finds a widget's screen by scanning the static Screen.screens list. Screens without widget
     * info are skipped, and null means no screen is bound to that id.
     */
    private static Screen screenOf(int widgetId) {
        for (Screen s : Screen.screens)
            if (s.widgetInfo != null && s.widgetInfo.widgetId == widgetId) return s;
        return null;
    }

    @Test
    public void providersGiveEachWidgetAScreenDrawItAndRemoveIt() throws Exception {
        // Two widgets are made so the deletion check can show that only the deleted one's row
        // goes.
        int kept = widgets.createWidget(AppWidget2x1.class, R.layout.graph_widget);
        int id = widgets.createWidget(AppWidget3x2.class, R.layout.graph_widget);
        assertEquals(3, screenOf(id).widgetInfo.size.x);
        assertEquals(2, screenOf(id).widgetInfo.size.y);
        Device.run(1000);
        ImageView image = widgets.getViewFor(id).findViewById(R.id.GraphImageView);
        Bitmap drawn = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The 3x2 widget is drawn at 360x320, which is 120 px per column and 160 px per row. By
        // the same measure the 2x1 preview in the editor test is 240x160.
        assertEquals(360, drawn.getWidth());
        assertEquals(320, drawn.getHeight());
        image.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetEditor.class.getName(), open.getComponent().getClassName());
        // The intent carries the widget id as its data string, the form the editor test uses to
        // open it.
        assertEquals(Integer.toString(id), open.getDataString());

        widgets.getAppWidgetProviderFor(id).onDeleted(app, new int[]{id});
        assertEquals(null, screenOf(id));
        StatsDatabase db = new StatsDatabase(app);
        int rows = 0;
        // The screens table is polled for up to five seconds so the removal has time to be
        // written. The loop stops once any widget row exists and checks that it belongs to the
        // kept widget. The final check requires exactly one such row.
        for (int i = 0; i < 50 && rows == 0; i++) {
            Thread.sleep(100);
            Cursor c = db.database.rawQuery("select widget_id from screens where widget_id is not null", null);
            rows = c.getCount();
            if (rows > 0) {
                c.moveToFirst();
                assertEquals(kept, c.getInt(0));
            }
            c.close();
        }
        db.database.close();
        assertEquals(1, rows);
    }

    @Test
    public void editorPreviewsTheWidgetAndWarnsUntilAcknowledged() {
        int id = widgets.createWidget(AppWidget2x1.class, R.layout.graph_widget);
        Intent intent = new Intent(app, WidgetEditor.class).setData(Uri.parse(Integer.toString(id)));
        WidgetEditor editor = Robolectric.buildActivity(WidgetEditor.class, intent).setup().get();
        assertSame(screenOf(id), editor.currentLayout);
        // Opening the editor records the home activity as the screen's parent.
        assertEquals(Device.HOME.flattenToString(), screenOf(id).widgetInfo.parent);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please read", shadowOf(warning).getTitle().toString());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.run(0);

        // the 240x160 widget preview has its white border, full screen has none
        assertEquals(Color.WHITE, Device.screen.getPixel(241, 80));
        // Column 241 sits just right of the 240 px preview, on its white border. In full screen
        // the same pixel is black, and the second click restores the preview.
        editor.findViewById(R.id.FullscreenCheckBox).performClick();
        Device.run(0);
        assertEquals(Color.BLACK, Device.screen.getPixel(241, 80));
        editor.findViewById(R.id.FullscreenCheckBox).performClick();

        editor.findViewById(R.id.SettingsButton).performClick();
        assertEquals(Settings.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // A second editor for the same widget must not warn again, so across all shown dialogs
        // exactly one carries the warning title.
        Robolectric.buildActivity(WidgetEditor.class, intent).setup();
        int warnings = 0;
        for (Dialog shown : ShadowDialog.getShownDialogs())
            if ("Please read".equals(String.valueOf(shadowOf((AlertDialog) shown).getTitle()))) warnings++;
        assertEquals(1, warnings);
    }
}
