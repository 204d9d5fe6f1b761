/*
 * Starts a log reader when constructed and receives log lines as Message objects through its
 * handler. handleLogLine remembers a process name from lines starting with 'E' and, when a later
 * line reports that process as died, schedules message 2 on the handler one second later. The
 * monitor and the shared buffer map are static, so every instance uses the same fields, and each
 * new instance replaces the monitor.
 */
package com.Tordaria.SystemStatsLive;

import android.os.Handler;
import android.os.Message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Watches log messages to notice when the watched process has died
 */
public final class ProcessWatchdog 
{

    private static LogcatReader monitor;
    private static void startMonitor() {
        monitor = new LogcatDispatcher();
        monitor.start();
    }

    /**
     * Needs startMonitor to have run first, since monitor is null until then.
     */
    static void restartMonitor() {
        monitor.stopProcess();
        startMonitor();
    }
    /**
     * Concurrent map, so threads can read and write buffers without outside locking.
     */
    static final ConcurrentHashMap<String, LogBuffer> sharedMap = new ConcurrentHashMap<String, LogBuffer>();
    public static Map getSharedMap() { return sharedMap; }
    
    String processName = null;


    public ProcessWatchdog()
    {
        startMonitor();
    }

    final Handler handler = new MessageHandler(this);

    /**
     * remembers the process name from lines starting with 'E' and schedules
     * message 2 when a line reports that process as died
     */
    static void handleLogLine(ProcessWatchdog watchdog, Message message)
    {
        String line = (String) message.obj;
        if (line.charAt(0) == 'E') {
            // The name is the trimmed text between the first "(" and the first ")", so "E/Tag( abc
            // ): x" gives "abc"; a line without both brackets in that order throws.
            watchdog.processName = line.substring(line.indexOf("(") + 1, line.indexOf(")")).trim();
        }
        if (watchdog.processName != null && line.endsWith(" has died.") && line.contains(watchdog.processName)) {
            String fromColon = line.substring(line.indexOf(':'));
            String processPart = fromColon.substring("Process ".length() + 2, fromColon.length() - " has died.".length());
            processPart.substring(0, processPart.indexOf("(") - 1);
            // Removing pending message 2 first means several death lines within a second leave one
            // delayed message.
            watchdog.handler.removeMessages(2);
            watchdog.handler.sendEmptyMessageDelayed(2, 1000L);
        }
    }
}
