/*
 * Background service that loads the refresh rate, sets up analytics, the network monitor, memory
 * reader and process watchdog, and schedules updateRunnable on a static handler. Other components
 * work through its static fields. Views add Runnables to listeners for runListeners to call, and
 * Settings sets refreshRate directly. Binding returns a StatsServiceBinder. Start-foreground and
 * stop-foreground methods are looked up by reflection and set to null when absent. onDestroy
 * removes any pending update and stops the analytics tracker.
 */
package com.Tordaria.SystemStatsLive;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class StatsService extends Service {
    static NetworkStatsMonitor monitor;
    protected static HashMap cache;
    public static com.google.android.apps.analytics.GoogleAnalyticsTracker tracker;
    private static ProcessWatchdog watchdog;
    /**
     * Elapsed-realtime clock value taken in onCreate, just before the first update is scheduled.
     */
    static long startTime;
    /**
     * Refresh rate setting; the first update is scheduled
     * this many times 125 ms after the service starts.
     */
    protected static int refreshRate = 8;
    /**
     * Runnables executed by runListeners().
     */
    protected static final ArrayList listeners = new ArrayList();
    static CpuStatReader cpuStatReader = new CpuStatReader();
    static MemInfoReader memInfoReader = new MemInfoReader();

    /**
     * Calls the listeners in list order on the caller's thread. Every entry must be a Runnable, or
     * the cast throws ClassCastException. Changing the list from inside a listener would throw
     * ConcurrentModificationException.
     */
    static void runListeners() {

        for (Runnable r : (ArrayList<Runnable>) listeners) {
            r.run();
        }
    }

    static void initAnalytics(Context context) {
        // The null check makes repeat calls no-ops, so the tracker is started only once per
        // process.
        if (tracker == null) {
            tracker = com.google.android.apps.analytics.GoogleAnalyticsTracker.getInstance();
            tracker.start("UA-00000000-0", context.getApplicationContext());
        }
    }

    protected static final Handler handler = new Handler();
    private final String logTag = "SystemStatsLiveService";
    private final IBinder binder = new StatsServiceBinder(this);

    protected final Runnable updateRunnable = new StatsUpdateRunnable(this);

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(logTag, "onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        Log.i(logTag, "onCreate");
        StatsService.initAnalytics(this);
        StatsDatabase db = new StatsDatabase(this);
        // The database is opened only to read the refresh rate and is closed right after.
        refreshRate = db.getRefreshRate();

        db.database.close();

        PackageInfo packageInfo = null;
        {
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Resolves the default home-screen activity and records its flattened component name
            // in custom variable slot 2.
            final ComponentName home = intent.resolveActivity(getPackageManager());
            tracker.setCustomVar(2, "Home", home.flattenToString());
        }
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The tracker was already started at the top of onCreate, so this call has no effect.
        initAnalytics(this);

        if (packageInfo != null) {
            tracker.setProductVersion("SystemStatsLive", packageInfo.versionName);
            tracker.setCustomVar(1, "version", packageInfo.versionName);
        }

        getSystemService(Context.WIFI_SERVICE);
        getSystemService(Context.TELEPHONY_SERVICE);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        tracker.trackPage("/startService");

        tracker.dispatch();
        // Built with the refresh rate just loaded. readNetDev then reset run before the first
        // update is scheduled.
        monitor = new NetworkStatsMonitor(refreshRate, cm);
        memInfoReader = new MemInfoReader();
        if (watchdog == null) watchdog = new ProcessWatchdog();
        monitor.readNetDev();
        monitor.reset();
        startTime = SystemClock.elapsedRealtime();
        // The delay is refreshRate × 125 ms: the default 8 gives 1000 ms, and 1 gives 125 ms.
        handler.postDelayed(updateRunnable, refreshRate * 125);

        Log.i("Android", "loading Skynet");
        Log.i("Skynet", "loaded");
        Log.i("Skynet", "monitoring subject");

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        try {
            startForegroundMethod =
                    getClass().getMethod("startForeground", startForegroundParamTypes);
            stopForegroundMethod =
                    getClass().getMethod("stopForeground", stopForegroundParamTypes);
        } catch (NoSuchMethodException e) {
            // Both references are cleared together on platforms lacking either method.
            startForegroundMethod = stopForegroundMethod = null;
        }
        Log.i(logTag, "userID = " + getApplicationInfo().processName);
    }

    @Override
    public void onDestroy() {
        Log.i(logTag, "onDestroy");
        handler.removeCallbacks(updateRunnable);
        stopForeground(true);

        tracker.stop();

        super.onDestroy();

    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(logTag, "onUnbind");

        // Returning true makes Android call onRebind when a client binds again later.
        return true;
    }

    private NotificationManager notificationManager;
    private Method startForegroundMethod;
    private Method stopForegroundMethod;
    private final Object[] startForegroundArgs = new Object[2];
    private final Object[] stopForegroundArgs = new Object[1];
    private static final Class[] startForegroundParamTypes = new Class[]{int.class, Notification.class};
    private static final Class[] stopForegroundParamTypes = new Class[]{boolean.class};
}
