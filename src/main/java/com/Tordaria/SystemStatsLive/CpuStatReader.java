/*
 * Samples /proc/stat and turns the change in each CPU line's tick counters since the previous read
 * into percentages, held as StatCounter entries keyed by CPU name plus "_total", "_user" or
 * "_system". The first readStat call, made by the constructor, only counts the lines starting with
 * "cpu" and fixes cpucount. It then calls itself again to take the first real sample. Later calls
 * parse the cpu lines in order and keep one SampleCounter per CPU name in snapshots as the
 * previous reading. Each new percentage is pushed into that entry's history.
 */
package com.Tordaria.SystemStatsLive;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

public final class CpuStatReader {
    final private String path = "/proc/stat";
    private boolean baselined = false;
    /**
     * Static, so every instance stops at the count set by whichever baseline pass ran last.
     */
    private static int cpucount = 1;
    /**
     * Previous tick readings per CPU name; read and then overwritten on every baselined pass.
     */
    final private HashMap snapshots = new HashMap();
    /**
     * getResults hands out this same map, so callers see entries added and updated by later
     * readStat calls.
     */
    final private HashMap results = new HashMap();

    public CpuStatReader() {
        this.readStat();
    }

    public final HashMap getResults() {
        return this.results;
    }

    /**
     * Returns true only when a baselined pass reaches the cpucount-th cpu line; the baseline pass
     * itself, a missing file, an I/O error or a file with fewer cpu lines give false.
     */
    public final boolean readStat() {
        int cpu;
        FileReader reader;
        try {
            reader = new FileReader("/proc/stat");
        } catch (FileNotFoundException e1) {
            Log.e("MonNet", "Could not read /proc/stat");
            return false;
        }
        final BufferedReader br = new BufferedReader(reader, 500);
        try (br) {
            cpu = 0;
            String line;
            while ((line = br.readLine()) != null) {
                if (line.startsWith("cpu")) {
                    ++cpu;
                    if (this.baselined) {
                        // Fields follow the /proc/stat layout: name, then user, nice, system,
                        // idle, iowait, irq and softirq ticks. User time is user plus nice, system
                        // time is system plus irq plus softirq, and the total also adds idle and
                        // iowait.
                        String[] parsed = line.trim().split("[ ]+");
                        // Ordinal of this cpu line, 0 for the first, passed to each new
                        // StatCounter.
                        final int idx = cpu - 1;
                        final String curCpu = parsed[0];
                        long userCur = Long.parseLong(parsed[1]) + Long.parseLong(parsed[2]);
                        long systemCur = Long.parseLong(parsed[3]) + Long.parseLong(parsed[6]) + Long.parseLong(parsed[7]);
                        long totalCur = userCur + systemCur + Long.parseLong(parsed[4]) + Long.parseLong(parsed[5]);
                        if (!this.snapshots.containsKey(curCpu)) {
                            // New entries start with total 1, so the first reading gives the
                            // percentages since boot.
                            this.snapshots.put(parsed[0], new SampleCounter(this));
                        }
                        SampleCounter oldSample = (SampleCounter) this.snapshots.get(curCpu);
                        // Differences are taken only when this condition holds; the new reading is
                        // stored below either way.
                        if (oldSample.total != 0L || totalCur >= oldSample.total) {
                            long userDif = userCur - oldSample.user;
                            long systemDif = systemCur - oldSample.system;
                            long totalDif = totalCur - oldSample.total;
                            // A zero tick difference would divide by zero, so the percentages are
                            // skipped and only logged.
                            if (totalDif == 0L) {
                                Log.i("break", "/0");
                            } else {
                                // Example: userDif 30, systemDif 10 and totalDif 200 give total
                                // (30 + 10) * 100 / 200 = 20, user 15 and system 5; the integer
                                // division drops fractions.
                                String resultKey = curCpu + "_total";
                                if (!this.results.containsKey(resultKey)) {
                                    StatCounter cpuStat = new StatCounter("%", idx);
                                    cpuStat.multiplier = 100;
                                    this.results.put(resultKey, cpuStat);
                                }
                                ((StatCounter) this.results.get(resultKey)).getHistory().updateAll((int) ((userDif + systemDif) * 100L / totalDif));

                                resultKey = curCpu + "_user";
                                if (!this.results.containsKey(resultKey)) {
                                    StatCounter cpuStat = new StatCounter("%", idx);
                                    cpuStat.multiplier = 100;
                                    this.results.put(resultKey, cpuStat);
                                }
                                ((StatCounter) this.results.get(resultKey)).getHistory().updateAll((int) (userDif * 100L / totalDif));

                                resultKey = curCpu + "_system";
                                if (!this.results.containsKey(resultKey)) {
                                    StatCounter cpuStat = new StatCounter("%", idx);
                                    cpuStat.multiplier = 100;
                                    this.results.put(resultKey, cpuStat);
                                }
                                ((StatCounter) this.results.get(resultKey)).getHistory().updateAll((int) (systemDif * 100L / totalDif));
                            }
                        }

                        // Stored whether or not percentages were produced, so the next pass
                        // measures from this reading.
                        oldSample.user = userCur;
                        oldSample.system = systemCur;
                        oldSample.total = totalCur;
                        // With cpucount 1 only the first, aggregate line is sampled; otherwise the
                        // pass stops after the cpucount-th cpu line.
                        if (cpu == CpuStatReader.cpucount) {
                            return true;
                        }
                    }
                }
            }
            if (!this.baselined) {
                // Two cpu lines means the aggregate line plus a single core, so cpucount 1 samples
                // only the aggregate line.
                if (cpu == 2) {
                    CpuStatReader.cpucount = 1;
                } else {
                    CpuStatReader.cpucount = cpu;
                }
                this.baselined = true;
                // The nested call opens the file again and takes the first sample; its result is
                // not returned, so this pass still ends with false.
                this.readStat();
            }
        } catch (IOException ioe) {
            Log.e("MonNet", ioe.toString());
        }
        return false;
    }
}
