/*
 * Runs one update cycle for StatsService: it builds the shared counter cache on the first run,
 * skips history slots for missed intervals, and rereads the network, CPU and memory sources. It
 * then refreshes the widgets and reposts service.updateRunnable. All of this state lives in static
 * StatsService fields, so the readers and the handler must exist before the first run.
 */
package com.Tordaria.SystemStatsLive;

import android.os.SystemClock;

import com.Tordaria.SystemStatsLive.Widgets.ExampleAppWidgetProvider;

import java.util.HashMap;
import java.util.Iterator;

final class StatsUpdateRunnable implements Runnable {
    private StatsService service;

    StatsUpdateRunnable (StatsService s) {
       service=s;
    }
    
    @Override
    public final void run() {
        // The cache is filled once from the three readers' maps, and later runs reuse the same
        // counter objects. If a key appears in more than one map, the counter added last wins.
        if (StatsService.cache==null) {
            StatsService.cache=new HashMap();
            StatsService.cache.putAll(StatsService.cpuStatReader.getResults());
            StatsService.cache.putAll(StatsService.memInfoReader.getValues());
            StatsService.cache.putAll(StatsService.monitor.getCounters());
        }
        
        /*
         * If more than ten refresh intervals passed since the last run,
         * skip the missed samples in every history.
         */
        long curtime = SystemClock.elapsedRealtime();
        if ((curtime-StatsService.startTime) > 10*StatsService.refreshRate*125) {
            // With refreshRate 8 the interval is 1000 ms; a 12000 ms gap exceeds 10000 ms, so
            // every history skips 12 slots.
            int toSkip = (int)((curtime-StatsService.startTime)/(StatsService.refreshRate*125));
            HashMap lcache=StatsService.cache;
            for (Iterator i = lcache.keySet().iterator(); i.hasNext();)
            {
                String name = (String)i.next();
               ((StatCounter) lcache.get(name)).getHistory().skip(toSkip);
            }
        }
        // The new time is recorded before the reads, so the next run measures its gap from the
        // start of this one.
        StatsService.startTime=curtime;
        
                    StatsService.monitor.readNetDev();
                    StatsService.cpuStatReader.readStat();
                        
                        StatsService.memInfoReader.readFile();


        ExampleAppWidgetProvider.updateAll(service.getApplicationContext());
        
        /*
         * Cancel any pending update and schedule the next one
         * at the current interval.
         */
        StatsService.handler.removeCallbacks(service.updateRunnable);
        StatsService.handler.postDelayed(service.updateRunnable, StatsService.refreshRate*125);        
         
    }
}
