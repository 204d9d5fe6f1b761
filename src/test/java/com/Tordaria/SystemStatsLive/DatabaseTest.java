/*
 * Checks StatsDatabase against a real SQLite file under Robolectric. It covers the rows a fresh
 * database is seeded with, a save and reload of screens, graphs, series, log views and log
 * filters, and the upgrade of the screens table from schema versions 1 and 2 to version 3. Each
 * test opens its own StatsDatabase on the application context and closes the handle held in its
 * database field when done. The upgrade helper also deletes settings.db, so its second call starts
 * from a newly created file.
 */
package com.Tordaria.SystemStatsLive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private Application app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        StatsService.initAnalytics(app);
    }

    @Test
    public void freshDatabaseHoldsTheSeededSettingsAndLayout() {
        StatsDatabase db = new StatsDatabase(app);
        // The seeded settings give a refresh rate of 8, with font 3 stored as monospace and font 0
        // as the default typeface; loadGeneral returns nothing and copies the stored colours and
        // label size into static fields of ScrollingTextView and Screen, so those statics are what
        // get checked.
        assertEquals(8, db.getRefreshRate());
        assertSame(Typeface.MONOSPACE, db.loadFont(3));
        assertSame(Typeface.DEFAULT, db.loadFont(0));
        db.loadGeneral();
        assertEquals(0xffff4444, ScrollingTextView.errorPaint.getTint());
        assertEquals(0xffcccccc, ScrollingTextView.verbosePaint.getTint());
        assertEquals(14, Screen.labelFontSize);

        // Screen id 1 is the seeded main layout: one CPU graph half the screen high with a single
        // filled series over cpu_total, and one log view bound to the filter key "all".
        ArrayList graphs = db.loadGraphs(1);
        assertEquals(1, graphs.size());
        GraphView cpu = (GraphView) graphs.get(0);
        assertEquals("CPU", cpu.title);
        assertEquals(0.5f, cpu.height, 0f);
        GraphSeries series = (GraphSeries) cpu.traces.get(0);
        assertEquals(Arrays.asList("cpu_total"), series.sources);
        assertEquals(Paint.Style.FILL, series.paint.getStyle());
        assertEquals("all", ((ScrollingTextView) db.loadLogs(1).get(0)).key);
        // The SQLite handle is closed directly through the database field so that the file is not
        // left open when the next test opens it.
        db.database.close();
    }

    @Test
    public void layoutsAndFiltersSurviveASaveAndLoad() {
        // The assertions below fix the constructor's argument order: the first value comes back as
        // width (0.4) and the third as x (0.1).
        GraphView graph = new GraphView(0.4f, 0.3f, 0.1f, 0.2f);
        graph.title = "net";
        graph.unit = "B";
        graph.span = 60;
        graph.sampleShift = 3;
        GraphSeries stroke = new GraphSeries(new ArrayList(Arrays.asList("Wifi_in", "Cell_in")), Paint.Style.STROKE, 0xff123456);
        stroke.paint.setStrokeWidth(3);
        graph.traces.add(stroke);
        // A series with no sources and colour -1 checks that an empty source list and the
        // fill-and-stroke style both come back after reloading.
        graph.traces.add(new GraphSeries(new ArrayList(), Paint.Style.FILL_AND_STROKE, -1));
        Screen plain = new Screen(new ArrayList(), new ArrayList());
        // Only the second screen carries widget info, so only its row should get the widget id,
        // size and parent launcher columns; the first screen has no graphs or logs at all.
        Screen widget = new Screen(new ArrayList(Arrays.asList(graph)), new ArrayList(Arrays.asList(new ScrollingTextView(0.5f, 0.5f, 0f, 0.5f, "errors"))));
        widget.widgetInfo = new ScreenSettings();
        widget.widgetInfo.widgetId = 42;
        widget.widgetInfo.size.set(3, 2);
        widget.widgetInfo.parent = "home/.Launcher";

        StatsDatabase db = new StatsDatabase(app);
        // The query below expects the widget screen at _id 2, so screens are stored in list order
        // starting from 1.
        db.saveScreens(new ArrayList(Arrays.asList(plain, widget)));
        HashMap<String, LogBuffer> filters = new HashMap<String, LogBuffer>();
        // The first pattern is the include one and the second the exclude one, which is read back
        // below as the filter_ex column.
        filters.put("errors", new LogBuffer("E/.*", ".*dalvik.*"));
        db.saveLogFilters(filters);

        Cursor c = db.database.rawQuery("select widget_id, width, height, widget_parent from screens where _id = 2", null);
        c.moveToFirst();
        assertEquals(Arrays.asList(42, 3, 2), Arrays.asList(c.getInt(0), c.getInt(1), c.getInt(2)));
        assertEquals("home/.Launcher", c.getString(3));
        c.close();
        // Saving replaced the seeded layout: screen 1 is now the empty plain screen, so the seeded
        // CPU graph no longer loads.
        assertEquals(0, db.loadGraphs(1).size());
        GraphView loaded = (GraphView) db.loadGraphs(2).get(0);
        // The values are compared as boxed lists, so span and sampleShift must come back as
        // Integer and x and width as Float for equals to hold.
        assertEquals(Arrays.asList("net", "B", 60, 3, 0.1f, 0.4f), Arrays.asList(loaded.title, loaded.unit, loaded.span, loaded.sampleShift, loaded.x, loaded.width));
        GraphSeries first = (GraphSeries) loaded.traces.get(0);
        assertEquals(Arrays.asList("Wifi_in", "Cell_in"), first.sources);
        assertEquals(Paint.Style.STROKE, first.paint.getStyle());
        assertEquals(3f, first.paint.getStrokeWidth(), 0f);
        assertEquals(0xff123456, first.paint.getColor());
        GraphSeries empty = (GraphSeries) loaded.traces.get(1);
        assertEquals(0, empty.sources.size());
        assertEquals(Paint.Style.FILL_AND_STROKE, empty.paint.getStyle());
        assertEquals("errors", ((ScrollingTextView) db.loadLogs(2).get(0)).key);
        c = db.database.rawQuery("select * from log_filters", null);
        // A single row shows that the table holds exactly the map that was saved.
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(".*dalvik.*", c.getString(c.getColumnIndex("filter_ex")));
        c.close();
        db.database.close();
    }

    /** Replaces the screens table with the one an older version had, then reopens. */
    private void upgradeFrom(int version, String screensColumns) {
        // Opening StatsDatabase once creates settings.db at the current schema; the handle is
        // closed so the file can be reopened raw and rewritten.
        new StatsDatabase(app).database.close();
        SQLiteDatabase old = SQLiteDatabase.openDatabase(app.getDatabasePath("settings.db").getPath(), null, 0);
        old.execSQL("drop table screens");
        // The screens table is rebuilt with only the older version's columns and one row, and the
        // version number is set back, so the next StatsDatabase open has to run the upgrade.
        old.execSQL("create table screens (" + screensColumns + ")");
        old.execSQL("insert into screens (_id, name, bk_color) values (1, 'Main', -16777216)");
        old.setVersion(version);
        old.close();
        StatsDatabase db = new StatsDatabase(app);
        // After the upgrade every newer column can be selected, the old row's widget_id and
        // widget_parent read as null, and the version reads 3.
        Cursor c = db.database.rawQuery("select widget_id, width, height, rate, widget_parent from screens", null);
        assertTrue(c.moveToFirst());
        assertTrue(c.isNull(0) && c.isNull(4));
        c.close();
        assertEquals(3, db.database.getVersion());
        db.database.close();
        app.deleteDatabase("settings.db");
    }

    @Test
    public void upgradesFromVersionsOneAndTwo() {
        // Version 1 has none of the widget columns, while version 2 has all of them except
        // widget_parent, so the upgrade is run from each starting point.
        upgradeFrom(1, "_id INTEGER PRIMARY KEY, name TEXT, bk_color INTEGER");
        upgradeFrom(2, "_id INTEGER PRIMARY KEY, name TEXT, bk_color INTEGER, widget_id INTEGER, width INTEGER, height INTEGER, rate INTEGER");
    }
}
