/*
 * Drives the whole app through Device. It boots the device, creates the wallpaper engine on a
 * holder that draws into Device.screen, makes the engine visible and adds a widget. It then
 * alternates real sleeps with main-looper time, so work on other threads and on the main thread
 * both advance. The printed report comes from static state the app fills: StatsService.cache for
 * stat counters and ProcessWatchdog.sharedMap for log buffers.
 */
package com.Tordaria.SystemStatsLive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.Tordaria.SystemStatsLive.Widgets.AppWidget2x2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays a phone that has the wallpaper set and a 2x2 widget on its home screen, lets
 * a few updates pass, then prints the stats and logs and writes both screens to target/.
 * Run by the README's start command; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceStart {
    @Test
    public void start() throws Exception {
        Application app = Device.boot();
        Wallpaper wallpaper = Robolectric.buildService(Wallpaper.class).create().get();
        WallpaperEngine engine = (WallpaperEngine) wallpaper.onCreateEngine();
        engine.onCreate(new Device.ScreenHolder());
        engine.onVisibilityChanged(true);
        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(AppWidget2x2.class, R.layout.graph_widget);
        for (int i = 0; i < 6; i++) {
            // Each pass lasts 125 * refreshRate milliseconds, for example 1000 ms at a rate of 8.
            // The real sleep gives other threads wall time, and Device.run advances the main
            // looper's clock by the same amount.
            Thread.sleep(125 * StatsService.refreshRate);
            Device.run(125 * StatsService.refreshRate);
        }

        System.out.println("Wallpaper service bound: " + (Wallpaper.service != null));
        System.out.println("Stat sources (newest value):");
        // Copying the cache into a TreeMap prints the sources sorted by name; slot 0 of each
        // history and its sample 0 are taken as the newest value.
        for (Map.Entry<String, StatCounter> e : new TreeMap<String, StatCounter>(StatsService.cache).entrySet())
            System.out.println("  " + e.getKey() + " = " + e.getValue().getHistory().getSlot(0).sampleAt(0) + " " + e.getValue().unit);
        System.out.println("Log buffers:");
        for (Map.Entry<String, LogBuffer> e : ProcessWatchdog.sharedMap.entrySet()) {
            LogBuffer buffer = e.getValue();
            // The write index counts the lines written, so the newest line sits one below it.
            System.out.println("  " + e.getKey() + ": " + buffer.getWriteIndex() + " lines, newest: "
                    + buffer.getLine(buffer.getWriteIndex() - 1));
        }
        // target is created relative to the working directory before either PNG is written.
        new File("target").mkdirs();
        save(Device.screen, "target/wallpaper.png");
        // The widget's pixels are read back from the ImageView in the view the widget host holds,
        // and its drawable has to be a BitmapDrawable for the cast.
        ImageView widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById(R.id.GraphImageView);
        save(((BitmapDrawable) widget.getDrawable()).getBitmap(), "target/widget.png");
    }

    private static void save(Bitmap bitmap, String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + path + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
