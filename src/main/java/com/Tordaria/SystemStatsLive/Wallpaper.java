/*
 * Live wallpaper service whose static initialize() is the shared start-up path for the wallpaper,
 * the layout editor and the settings screen. On first use it loads preferences, log filters, fonts
 * and every saved layout from StatsDatabase into Screen and ProcessWatchdog statics. It then
 * selects the stored current layout and starts and binds StatsService. ScreenEditor reads and
 * writes the static currentLayout and layoutIndex, so both show the same layout. onCreateEngine
 * keeps the newest engine in a static field.
 */
package com.Tordaria.SystemStatsLive;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.service.wallpaper.WallpaperService;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Wallpaper extends WallpaperService {
    static StatsService service;
    static WallpaperEngine engine;
    static Screen currentLayout;
    private static final ServiceConnection serviceConnection = new WallpaperServiceConnection();
    static int layoutIndex = 0;

    public static void initialize(Context context, boolean alwaysShowPrompts) {

        // The whole body is skipped once the static service field is set. Loading runs only while
        // Screen.screens is still null, so later calls only start and bind the service again.
        if (service == null) {
            // load settings and layouts if they haven't been loaded yet
            if (Screen.screens == null) {
                ReviewPrompts.prefs = context.getSharedPreferences("wallpapersettings", Context.MODE_PRIVATE);
                StatsService.initAnalytics(context);

                ReviewPrompts.showLoveDialog(context, alwaysShowPrompts);
                if (alwaysShowPrompts) {
                    ReviewPrompts.showUpdateDialog(context, false);
                }

                StatsDatabase database = new StatsDatabase(context);

                Map buffers = ProcessWatchdog.getSharedMap();
                // The shared map is cleared first so a reload does not mix in old buffers. Filter
                // rows with the same name keep only the last one.
                buffers.clear();

                Cursor c = database.database.rawQuery("select * from log_filters", null);
                while (c.moveToNext()) {
                    String key = c.getString(c.getColumnIndex("name"));
                    String filter_in = c.getString(c.getColumnIndex("filter_in"));
                    String filter_ex = c.getString(c.getColumnIndex("filter_ex"));
                    buffers.put(key, new LogBuffer(filter_in, filter_ex));
                }
                c.close();
                c = database.database.rawQuery("select * from general", null);
                c.moveToFirst();
                int fontId = c.getInt(c.getColumnIndex("log_font_id"));
                Screen.fontSize = c.getInt(c.getColumnIndex("log_font_size"));
                c.close();

                StatsService.tracker.setCustomVar(1, "Font-Log", Integer.toString(fontId));
                StatsService.tracker.trackEvent("Font-Log", Integer.toString(fontId));
                Screen.fontTypeface = database.loadFont(fontId);
                // The general row supplies the log font id and size used here; loadGeneral reads
                // the remaining general settings.
                database.loadGeneral();

                // Copy-on-write, so iterations already running keep their snapshot while the
                // editor adds or removes layouts.
                CopyOnWriteArrayList<Screen> screens = new CopyOnWriteArrayList<Screen>();

                c = database.database.rawQuery("select  * from screens", null);
                c.moveToFirst();

                while (!c.isAfterLast()) {
                    int screenId = c.getInt(c.getColumnIndex("_id"));
                    Screen screen = new Screen(database.loadGraphs(screenId), database.loadLogs(screenId));
                    int bgColor = c.getInt(c.getColumnIndex("bk_color"));
                    // A non-null widget_id marks a widget screen. The editor's layout navigation
                    // skips these, and they count toward its add limit.
                    if (!c.isNull(c.getColumnIndex("widget_id"))) {
                        ScreenSettings widgetInfo = new ScreenSettings();
                        widgetInfo.widgetId = c.getInt(c.getColumnIndex("widget_id"));
                        widgetInfo.size.x = c.getInt(c.getColumnIndex("width"));
                        widgetInfo.size.y = c.getInt(c.getColumnIndex("height"));
                        widgetInfo.parent = c.getString(c.getColumnIndex("widget_parent"));
                        screen.widgetInfo = widgetInfo;
                    }
                    screen.backgroundPaint.setColor(bgColor);
                    screen.name = c.getString(c.getColumnIndex("name"));
                    screens.add(screen);
                    c.moveToNext();
                }
                Screen.screens = screens;
                c.close();

                c = database.database.rawQuery("select current_screen from general", null);
                c.moveToFirst();
                int current_screen = c.getInt(0);
                c.close();

                // An out-of-range stored index falls back to the first layout. Example:
                // current_screen 5 with 3 layouts selects index 0.
                if ((Screen.screens.size() > current_screen) && (current_screen >= 0)) {
                    currentLayout = Screen.screens.get(current_screen);
                    layoutIndex = current_screen;
                } else {
                    // Assumes the screens table holds at least one row; with none, get(0) throws
                    // IndexOutOfBoundsException.
                    currentLayout = Screen.screens.get(0);
                    layoutIndex = 0;
                }

                database.database.close();
                GridOverlay.loadBitmaps(context.getResources());
            }
            // start and bind to the stats service
            try {
                // The service is both started and bound, so it keeps running after the connection
                // is unbound. Any exception from either call is ignored.
                context.startService(new Intent(context, StatsService.class));
                context.bindService(new Intent(context, StatsService.class), serviceConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initialize(this, false);
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        // Each new engine replaces the static reference, so only the latest one is reachable from
        // elsewhere.
        engine = new WallpaperEngine(this);
        return engine;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
