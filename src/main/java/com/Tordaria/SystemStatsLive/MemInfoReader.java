/*
 * Reads free, cached and active memory from /proc/meminfo into three StatCounters, kept in a map
 * under the names in keys and exposed through getValues. The constructor creates the counters,
 * runs readFile once to learn MemTotal, then stores that total as each counter's multiplier. Each
 * later readFile call pushes the current kB value of every matched line into its counter's
 * history.
 */
package com.Tordaria.SystemStatsLive;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

public final class MemInfoReader {
    private final String path="/proc/meminfo";
    private final HashMap stats;
    private long memTotal=0;
    private final String [] keys= {
            "MEM_free",
            "MEM_cached",
            "MEM_active"
    };
    /**
     * prefixes[i] pairs with keys[i] by index, so both arrays must keep the same length and order.
     */
    private final String [] prefixes= {
        "MemFree:",
        "Cached:",
        "Active:"
    };
    
    public final HashMap getValues() {
        return stats;
    }

    public MemInfoReader () {
        /*
         * Set up each stat we're reading.
         */
        stats=new HashMap();
        for (int i=0; i<keys.length; i++) {
            StatCounter counter = new StatCounter("kB", 21);
            stats.put(keys[i], counter);
        }
        
        //read the file to extract the first memTotal
        readFile();
        
        //now apply the memTotal to all stats
            for (int i=0; i<keys.length; i++) {
                StatCounter counter=((StatCounter)stats.get(keys[i]));

                 // If the first read failed or found no MemTotal line, memTotal stays 0 and so
                 // does every multiplier.
                 counter.multiplier = (int) memTotal;
            }        
        
    }
    
    public final boolean readFile() {
        FileReader r;
        BufferedReader b;
        try {
            r=new FileReader(path);
        } catch (FileNotFoundException e) {
            Log.e("MonNet", "Could not read "+path);

            return false;
        }
        b=new BufferedReader(r, 500);

        int matches=0;
        int length=prefixes.length;
        // The reader is closed when this block exits, both on success and on IOException.
        try (b) {
            // Reading stops at end of file or once matches reaches the prefix count. A line such
            // as "MemFree:   123456 kB" splits on spaces and gives its number in toks[1].
            for (String line = b.readLine() ; line != null && matches<length; line = b.readLine()) {
                for (int i=0; i<length; i++) {
                    if (line.startsWith(prefixes[i])) {
                        String [] toks = line.trim().split("[ ]+");
                        ((StatCounter) stats.get(keys[i])).getHistory().updateAll((int) Long.parseLong(toks[1]));
                        matches++;
                    } else if (memTotal==0 && line.startsWith("MemTotal:")) {
                        //extract mem total to scale other lines with
                        String [] toks = line.trim().split("[ ]+");
                        // Only the first MemTotal seen is kept, because this branch is skipped
                        // once memTotal is nonzero.
                        memTotal=Long.parseLong(toks[1]);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            Log.e("MonNet", e.toString());
            return false;
        }
    }    

    
}
