/*
 * Checks the sampling side of the app, starting with the stats service filling its cache from
 * /proc and redrawing a widget. It also checks catching up after a clock jump, closing the polled
 * files, and routing logcat lines into matching buffers. The rest is the arithmetic of counters,
 * slot sets and ring buffers. Robolectric supplies the widget manager, connectivity and clock,
 * while /proc and logcat are read from the machine running the tests.
 */
package com.Tordaria.SystemStatsLive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.Tordaria.SystemStatsLive.Widgets.ExampleAppWidgetProvider;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {
    /**
     * Returns the newest sample in the first slot of a cached source's history. The cast expects a
     * StatCounter under that name.
     */
    private static int newest(String source) {
        return ((StatCounter) StatsService.cache.get(source)).getHistory().getSlot(0).sampleAt(0);
    }

    @Test
    public void serviceSamplesProcIntoTheCacheAndRefreshesWidgets() {
        Application app = Device.boot();
        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(ExampleAppWidgetProvider.class, R.layout.graph_widget);
        // One simulated second of updates is enough for every named source to hold a sample and
        // for the widget's image to be set.
        Device.run(1000);
        assertTrue(StatsService.cache.keySet().containsAll(Arrays.asList("cpu_total", "cpu_user", "cpu_system",
                "MEM_free", "MEM_cached", "MEM_active", "Wifi_in", "Wifi_out", "Cell_in", "Cell_out")));
        assertTrue(newest("MEM_free") > 0);
        assertTrue(newest("cpu_total") >= 0 && newest("cpu_total") <= 100);
        ImageView image = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget).findViewById(R.id.GraphImageView);
        assertNotNull(image.getDrawable());

        // after a long gap every history skips the missed intervals
        SampleBuffer slot = ((StatCounter) StatsService.cache.get("MEM_free")).getHistory().getSlot(0);
        int before = slot.count;
        // The clock jumps 30 s at once and the main looper is drained. More than 25 new samples
        // then shows the missed intervals were filled in, not recorded as one reading.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(slot.count - before > 25);
    }

    @Test
    public void pollingClosesItsProcFilesAndRunsOnADeviceWithoutWifi() {
        Application app = Device.boot();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the Wi-Fi network info makes polling run as on a device without Wi-Fi. The test
        // only needs the hundred updates to finish.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        int open = new File("/proc/self/fd").list().length;
        // a hundred updates, each reading /proc/self/net/dev, /proc/stat and /proc/meminfo
        Device.run(100000);
        // Three files per update over a hundred updates would leave about 300 extra descriptors if
        // none were closed. A limit of 30 allows for unrelated ones.
        assertTrue(new File("/proc/self/fd").list().length - open < 30);
    }

    @Test
    public void logcatLinesReachEveryBufferThatMatches() throws Exception {
        Device.boot();
        // The first pattern admits error lines with this tag and the second rejects any containing
        // "skip". So of the three lines logged only the "kept" one belongs here, and the nonce
        // makes its text unique to this run.
        LogBuffer errors = new LogBuffer("E/StatsTest: .*", ".*skip.*");
        ProcessWatchdog.sharedMap.put("errors", errors);
        String nonce = Long.toString(System.nanoTime());
        Log.i("StatsTest", "info " + nonce);
        Log.e("StatsTest", "skip " + nonce);
        Log.e("StatsTest", "kept " + nonce);
        // Lines arrive asynchronously, so the loop waits up to ten seconds for the first. It then
        // waits 300 ms more, so a wrongly admitted later line would show up before the count is
        // checked.
        for (int i = 0; i < 100 && errors.getWriteIndex() == 0; i++) Thread.sleep(100);
        Thread.sleep(300);
        assertEquals(1, errors.getWriteIndex());
        assertEquals("E/StatsTest: kept " + nonce, errors.getLine(0));
    }

    @Test
    public void counterRecordsDeltasFromTheSecondReading() {
        StatCounter counter = new StatCounter("B", 20);
        SampleBuffer slot = counter.getHistory().getSlot(0);
        counter.update("1000", 8);
        assertEquals(0, slot.size());
        counter.update("1800", 8);
        // 800 bytes over 8 eighths of a second, smoothed by half from 0
        assertEquals(3200, slot.sampleAt(0));
        // After resetBaseline the next reading only sets a new baseline, so 500 adds no sample
        // even though it is below 1800. The size stays 1.
        counter.resetBaseline();
        counter.update("500", 8);
        assertEquals(1, slot.size());
    }

    @Test
    public void sampleBufferAveragesEachWindowAndKeepsARing() {
        SlotSet slots = new SlotSet(7);
        slots.updateAll(10);
        slots.updateAll(30);
        assertEquals(17, slots.getSlot(0).sampleAt(0));
        assertEquals(10, slots.getSlot(1).sampleAt(0));
        assertEquals(0, slots.getSlot(2).size());
        assertEquals(7, slots.getSlot(2).kind);

        SampleBuffer ring = new SampleBuffer(null, 1, 0);
        for (int i = 0; i < 510; i++) ring.addSample(0);
        for (int i = 0; i < 5; i++) ring.addSample(1024);
        // 515 samples went in and 512 remain, so the three oldest zeros were dropped. The
        // newest-first values show each addition moving halfway from the previous sample toward
        // the input: 0, then 512, 768, 896, 960 and 992.
        assertEquals(512, ring.size());
        int[] newestFirst = {992, 960, 896, 768, 512, 0};
        for (int i = 0; i < newestFirst.length; i++) assertEquals(newestFirst[i], ring.sampleAt(i));
    }
}
