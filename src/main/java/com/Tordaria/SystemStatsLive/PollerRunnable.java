/*
 * Runnable that has the given WallpaperEngine draw one frame each time it runs.
 */
package com.Tordaria.SystemStatsLive;

final class PollerRunnable implements Runnable {
    private WallpaperEngine poller;

    PollerRunnable(WallpaperEngine w) {
       poller=w;
    }
    
    @Override
    public final void run() {
    	poller.drawFrame();
    }
}
