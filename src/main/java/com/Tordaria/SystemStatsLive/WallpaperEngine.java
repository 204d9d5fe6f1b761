/*
 * Drives one live wallpaper surface: while visible it redraws Wallpaper.currentLayout through its
 * own handler, posting the next frame at once when the layout asks for one, otherwise after a
 * refresh delay. Lifecycle callbacks start or stop that loop, touches go to the layout first, and
 * a quick double tap advances to the next entry of Screen.screens. The current layout, its index
 * and the screen list are static, so every engine draws and switches the same layout.
 */
package com.Tordaria.SystemStatsLive;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

@SuppressWarnings("deprecation")
final class WallpaperEngine extends WallpaperService.Engine
{
   private final Handler handler = new Handler();
    private Wallpaper wallpaper;
    /**
     * Time of the last ACTION_UP in elapsed-realtime milliseconds, 0 before the first.
     */
    private long lastTouchTime = 0;

    WallpaperEngine(Wallpaper wallpaper) {
        // Engine is an inner class of WallpaperService, so its constructor must be called through
        // the outer instance this way.
        wallpaper.super();
        this.wallpaper = wallpaper;
    }
   
    /**
     * Set by visibility changes and cleared when the surface is destroyed; drawFrame does nothing
     * while it is false.
     */
    private boolean visible;

   //redraw task, rescheduled by drawFrame while visible
   private Runnable drawTask = new PollerRunnable(this);

   /**
    * The canvas is unlocked in finally, so a draw that throws still releases the surface.
    */
   void drawFrame() {
       if (visible) {
          SurfaceHolder holder = getSurfaceHolder();
          Canvas canvas = null;
          boolean needNextFrame = false;
          try {
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    // The layout's return value decides whether the next frame is posted at once
                    // or after the refresh delay.
                    needNextFrame = Wallpaper.currentLayout.draw(canvas, false, false, true);
                }
            } finally {
                if (canvas != null)  holder.unlockCanvasAndPost(canvas);
            }
          // Reschedules only while still visible; removing before each post keeps at most one
          // queued draw task.
          if (visible) {
              if (needNextFrame) {
                  handler.removeCallbacks(drawTask);
                  handler.post(drawTask);
              }
              else {
                  handler.removeCallbacks(drawTask);
                  // Idle frames wait 125 ms per refresh-rate unit, e.g. refreshRate 4 gives 500
                  // ms.
                  handler.postDelayed(drawTask, 125 * StatsService.refreshRate);
              }
          }
       }
    }
    
    @Override
    public final void onCreate(SurfaceHolder surfaceHolder)
    {
        super.onCreate(surfaceHolder);
        setTouchEventsEnabled(true);
        // Registers this engine's own task, so each engine (home screen or preview) redraws itself.
        StatsService.listeners.add(drawTask);
    }


    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // Unregistering and clearing queued posts leaves StatsService nothing to trigger and no
        // redraw pending after destruction.
        StatsService.listeners.remove(drawTask);
        handler.removeCallbacks(drawTask);
    }
    
    @Override
    public final void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
                                       float yOffsetStep, int xPixelOffset, int yPixelOffset)
    {
        // Any offset change, such as a home-screen swipe, queues a redraw at once.
        handler.post(drawTask);
    }

    
    @Override
    public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        super.onSurfaceChanged(holder, format, width, height);
        // A resized or reformatted surface is redrawn at once.
        handler.post(drawTask);
    }
   
   
   @Override
    public final void onSurfaceCreated(SurfaceHolder holder)
    {
        super.onSurfaceCreated(holder);
    }


    @Override
    public final void onSurfaceDestroyed(SurfaceHolder holder)
    {
        super.onSurfaceDestroyed(holder);
        // Clearing visible also makes a draw already in progress skip rescheduling.
        visible = false;
        handler.removeCallbacks(drawTask); 
    }

    
    @Override
    public final void onTouchEvent(MotionEvent event)
    {
        // The layout handles the touch first; a true return redraws at once.
        if (Wallpaper.currentLayout.handleTouch(event, /* editMode */ false, 0)) {
            handler.removeCallbacks(drawTask);
            handler.post(drawTask);
        }
        // Only ACTION_UP is checked for double taps and is not passed to the superclass; all other
        // actions are.
        if (event.getAction() == android.view.MotionEvent.ACTION_UP ) {
            long now = SystemClock.elapsedRealtime();
            long interval = now - lastTouchTime;
            // A release 41 to 249 ms after the previous one counts as a double tap: 120 ms
            // switches screens, 300 ms does not.
            if (interval < 250 && interval > 40) {
                Screen previous = Wallpaper.currentLayout; 
                // Wraps around: with 3 screens, index 2 advances to 0.
                Wallpaper.layoutIndex = (Wallpaper.layoutIndex + 1) % Screen.screens.size();
                Wallpaper.currentLayout = Screen.screens.get(Wallpaper.layoutIndex);
                handler.post(drawTask);
                // The previous screen is reset after the new one is queued for drawing.
                previous.reset();
            }
            
            // Stored after the check, so three quick releases switch screens twice.
            lastTouchTime = SystemClock.elapsedRealtime();
        }
        else super.onTouchEvent(event);
    }
        
    @Override
    public final void onVisibilityChanged(boolean visible) {
        this.visible = visible;
        if (visible) {
            handler.post(drawTask);
        } 
        else {
            handler.removeCallbacks(drawTask);
            // Hiding the wallpaper resets the shared current layout, not just this engine's
            // drawing.
            Wallpaper.currentLayout.reset();
        }
    }
}
