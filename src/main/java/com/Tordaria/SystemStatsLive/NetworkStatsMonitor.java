/*
 * Samples byte totals for Wi-Fi and cellular interfaces from the /proc net/dev table and feeds
 * them into four StatCounter objects keyed Wifi_in, Wifi_out, Cell_in and Cell_out. readNetDev is
 * the polling entry point: it reads the whole table, matches interface lines by regular expression
 * and passes each line's received and transmitted fields to the matching counters. The last
 * strings read are kept so a poll with no matching line repeats the previous value. reset clears
 * each counter's baseline, and getCounters returns the live map.
 */
package com.Tordaria.SystemStatsLive;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

/**
 * polls the network stats
 */
public final class NetworkStatsMonitor
{
    private final String netDevPath = "/proc/self/net/dev";
    /**
     * String.matches must match the whole line, hence the leading and trailing .* in each
     * alternative.
     */
    private final String wifiPattern = ".*tiwlan0:.*|.*eth0:.*|.*ppp0.*|.*wlan0.*";
    /**
     * ppp0 is in both patterns, but cell is tested first and the loop continues, so a ppp0 line
     * counts as cellular.
     */
    private final String cellPattern = ".*rmnet0.*|.*ppp0.*|.*rmnet_sdio0.*";

    private final String[] counterNames = { "Wifi_in", "Wifi_out", "Cell_in", "Cell_out" };
    private final ConnectivityManager connectivity;
    private final int interval;

    private final HashMap counters;
    /**
     * Raw byte strings from the latest match; starting at "0" means a poll before any match
     * records zero.
     */
    private String lastCellIn = "0";
    private String lastCellOut = "0";
    private String lastWifiIn = "0";
    private String lastWifiOut = "0";

    NetworkStatsMonitor(final int pollingInterval,
                        final ConnectivityManager connManager) 
    {
        interval = pollingInterval;
        connectivity = connManager;
        counters = new HashMap();
        final int len = counterNames.length;
        // Each of the four counters uses unit "B" and kind 20.
        for (int i = 0; i < len; i++) counters.put(counterNames[i], new StatCounter("B", 20));
    }    
    

    public final HashMap getCounters() { 
        return counters; 
    }


    /**
     * Returns false when the file can't be opened or a read fails, true otherwise; counters may
     * already be updated before a read failure.
     */
    public final boolean readNetDev() 
    {
        FileReader file;
        boolean wifiUpdated = false;
        boolean cellUpdated = false;
        try { file = new FileReader(netDevPath); }
        catch(FileNotFoundException e) {
            Log.e("MonNet", "Could not read " + netDevPath);
            return false;
        }

        BufferedReader buffer = new BufferedReader(file, 500);
        // Try-with-resources on the existing reader closes it, and the file under it, when the
        // block exits.
        try (buffer)
        {
            // Wi-Fi state is read once per poll, before scanning the lines.
            NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            String line;
            while ((line = buffer.readLine()) != null) {
                if(line.matches(cellPattern)) {
                    // Splitting on runs of colons and spaces: "wlan0: 1000 12 0 0 0 0 0 0 2000 20"
                    // gives parts[1] = 1000 received bytes and parts[9] = 2000 transmitted bytes.
                    String[] parts = line.trim().split("[: ]+");
                    lastCellIn = parts[1];
                    lastCellOut = parts[9];
                    // Each matching line is recorded, so with several matching interfaces the
                    // counters get one update per line and the last line's values are kept.
                    recordValue(lastCellIn, "Cell_in");
                    recordValue(lastCellOut, "Cell_out");
                    cellUpdated = true;
                    // Skips the Wi-Fi test so a line matching both patterns is counted once.
                    continue;
                }
                // Wifi lines count only while the Wi-Fi network exists and reports CONNECTED.
                if(line.matches(wifiPattern) && wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
                    String[] parts = line.trim().split("[: ]+");
                    lastWifiIn = parts[1];
                    lastWifiOut = parts[9];
                    recordValue(lastWifiIn, "Wifi_in");
                    recordValue(lastWifiOut, "Wifi_out");
                    wifiUpdated = true;
                }
            }
            // With no match this poll, the previous values are recorded again so each counter
            // still gets an update.
            if (!cellUpdated) {
                recordValue(lastCellIn, "Cell_in");
                recordValue(lastCellOut, "Cell_out");
            }
            if (!wifiUpdated) {
                recordValue(lastWifiIn, "Wifi_in");
                recordValue(lastWifiOut, "Wifi_out");
            }
        }
        catch (IOException ex)
        {
            Log.e("MonNet", ex.toString()); 
            return false;
        }
        return true;
    }
    
    
    public final void reset() {
        final int len = counterNames.length;
        for (int i = 0; i < len; i++)
            ((StatCounter)counters.get(counterNames[i])).resetBaseline();
    }
    

    private void recordValue(String value , String key) {
        ((StatCounter)counters.get(key)).update(value, interval);
    }
}
