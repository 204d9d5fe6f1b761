/*
 * Relabels each source checkbox with its name, newest sample and unit, taken from the shared
 * StatsService cache, then reposts the sources' refresh runnable after a delay.
 */
package com.Tordaria.SystemStatsLive;

import android.widget.CheckBox;

import java.util.HashMap;
import java.util.Set;

/**
 * checkbox refresher
 */
final class CheckBoxRefresher implements Runnable 
{
    private GraphSubgraphDataSources sources;
    
    CheckBoxRefresher(GraphSubgraphDataSources sources) {
        this.sources = sources;
    }
    
    public final void run() {
        HashMap cache = StatsService.cache;
        for(String key: (Set<String>)sources.sourceCheckBoxes.keySet()) {
            CheckBox labeled = (CheckBox)sources.sourceCheckBoxes.get(key);
            // Slot 0, sample 0 of the counter's history is shown as the current value; a key with
            // no cache entry makes get return null and this line throw.
            labeled.setText(key + " - " + ((StatCounter)cache.get(key)).getHistory().getSlot(0).sampleAt(0) 
                    + ((StatCounter)cache.get(key)).unit);
        }
        sources.refreshHandler.removeCallbacks(sources.refreshRunnable);
        // Removing before posting keeps one pending refresh; the delay is 125 ms per refresh-rate
        // unit, e.g. refreshRate 8 gives 1000 ms.
        sources.refreshHandler.postDelayed(sources.refreshRunnable, 125 * StatsService.refreshRate);
    }
}
