/*
 * Stores the bound StatsService in the static Wallpaper.service field when the binding connects,
 * by casting the binder to StatsServiceBinder, and sets it to null on disconnect, logging each
 * event.
 */
package com.Tordaria.SystemStatsLive;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

final class WallpaperServiceConnection implements ServiceConnection
{
    public final void onServiceConnected(ComponentName className, IBinder boundService) {
        Wallpaper.service = ((StatsServiceBinder)boundService).service;
        Log.i("SystemStatsLive", "service connected");
    }

    public final void onServiceDisconnected(ComponentName className) {
        Wallpaper.service = null;
        Log.i("SystemStatsLive", "service disconnected - should never happen");
    }
}
