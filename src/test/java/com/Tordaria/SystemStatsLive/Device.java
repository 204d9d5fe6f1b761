package com.Tordaria.SystemStatsLive;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.time.Duration;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The device's part, which Robolectric leaves empty: a home screen with running tasks, Wi-Fi
 * connected, the service start and bind that Android performs, and a screen the app can draw on.
 */
public final class Device {
    /**
     * Registered as the home activity in boot and reported as the running task.
     */
    public static final ComponentName HOME = new ComponentName("com.example.launcher", "com.example.launcher.Home");
    /**
     * Sized to the display in boot; every ScreenHolder canvas draws into it, so tests read pixels
     * from here.
     */
    public static Bitmap screen;
    static StatsService service;

    /** Gives lockCanvas a canvas over the device screen bitmap. */
    static final class ScreenHolder extends ShadowSurfaceView.FakeSurfaceHolder {
        @Override
        public Canvas lockCanvas() {
            // Each lock returns a new Canvas, but all of them are over the same bitmap.
            return new Canvas(screen);
        }
    }

    /**
     * Makes the wallpaper engine draw into the device screen bitmap.
     */
    @Implements(WallpaperService.Engine.class)
    public static class EngineSurface {
        @Implementation
        protected SurfaceHolder getSurfaceHolder() {
            return new ScreenHolder();
        }
    }

    /**
     * Does the same for SurfaceViews, such as an editor's preview.
     */
    @Implements(SurfaceView.class)
    public static class ViewSurface extends ShadowSurfaceView {
        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return new ScreenHolder();
        }
    }

    /** Clears what a new process would not hold, and sets up the home screen and its tasks. */
    public static Application boot() {
        // These statics outlive a test in the same JVM, so they are reset on every boot.
        Screen.screens = null;
        Wallpaper.service = null;
        Wallpaper.engine = null;
        StatsService.cache = null;
        StatsService.listeners.clear();
        ReviewPrompts.prefs = null;
        // Every test starts with editMode true.
        ScreenEditor.editMode = true;
        Application app = RuntimeEnvironment.getApplication();
        DisplayMetrics display = app.getResources().getDisplayMetrics();
        screen = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(HOME);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(HOME, filter);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = HOME;
        task.topActivity = HOME;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Both entries have the home activity as base and top, so any code that reads running
        // tasks sees the home screen.
        shadowOf(am).setTasks(Arrays.asList(task, task));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi reports as connected, so network sources see a live Wi-Fi link.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // StatsService as Android creates it on the app's first start request; its binder goes to
        // whatever connection binds to it.
        service = Robolectric.buildService(StatsService.class).create().get();
        // Any bindService to StatsService gets this instance's binder, so bound code and
        // Device.service share one service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, StatsService.class), service.onBind(new Intent(app, StatsService.class)));
        return app;
    }

    /** Runs the main thread for the given time, as the device clock would pass it. */
    public static void run(long millis) {
        // idleFor moves the main looper clock forward and runs every task due by then, including
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
