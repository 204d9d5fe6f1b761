package com.Tordaria.SystemStatsLive.Widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RemoteViews;

import com.Tordaria.SystemStatsLive.R;
import com.Tordaria.SystemStatsLive.RunningTasks;
import com.Tordaria.SystemStatsLive.Screen;
import com.Tordaria.SystemStatsLive.ScreenSettings;
import com.Tordaria.SystemStatsLive.StatsDatabase;
import com.Tordaria.SystemStatsLive.Wallpaper;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base provider; subclasses only override getCellSize, and all share the static Screen.screens
 * list, keyed by widgetInfo.widgetId as the app widget id.
 */
public class ExampleAppWidgetProvider extends AppWidgetProvider {

    /**
     * Cell size copied into widgetInfo.size when onUpdate creates a screen for an unknown widget id.
     */
    public Point getCellSize(){return new Point(1,1);}

    /**
     * Sizes the bitmap from the display, split into DEFAULT_SIZE cells and multiplied by the
     * widget's size in cells.
     */
    static Bitmap createWidgetBitmap(Context context, ScreenSettings s) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int desiredHeight;
        int desiredWidth;
        if(displayMetrics.heightPixels>displayMetrics.widthPixels){
            //portrait
             desiredHeight = (int)(displayMetrics.heightPixels*0.8F);
             desiredWidth = displayMetrics.widthPixels;
        } else { //landscape
            desiredHeight = (int)(displayMetrics.heightPixels*0.9F);
            desiredWidth = (int)(displayMetrics.widthPixels*0.9F);
        }
        // Integer division, so each cell rounds down; a size of zero gives a zero dimension.
        int cellHeight = desiredHeight / ScreenSettings.DEFAULT_SIZE.y;
        int cellWidth = desiredWidth / ScreenSettings.DEFAULT_SIZE.x;
        int height = cellHeight * s.size.y;
        int width = cellWidth * s.size.x;
        // For example 1000x800 gives the square root of 511*511/800000 ≈ 0.571, so both sides
        // shrink to about 571x457. A zero height or width gives infinity and no scaling.
        float spaceOverhead = (float)Math.sqrt((511*511f)/(height*width));
        if(spaceOverhead<1){
            height *= spaceOverhead; // keep the area at or below 511*511 pixels
            width *= spaceOverhead;
        }
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
    }

    /**
     * Redraws one screen into its widget when it is displayable; the return value is always true.
     */
    private static boolean updateWidget(Context context, Screen screen, String activityName){
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int appWidgetId = screen.widgetInfo.widgetId;
        boolean isDisplayable;
        ScreenSettings s = screen.widgetInfo;
        // A screen with a parent shows only while that activity is on top; one without draws only
        // while still disabled, which is once, because drawing sets enabled.
        if(s.parent!=null){
            isDisplayable = s.parent.equals(activityName);
        } else isDisplayable = !s.enabled;
        if(isDisplayable) {
            Bitmap widgetBitmap = createWidgetBitmap(context, s);
            Canvas c = new Canvas(widgetBitmap);
            screen.draw(c, false, true, false);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.graph_widget);
            Intent intent = new Intent(context, WidgetEditor.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            // The widget id travels in the intent data; WidgetEditor.loadLayout decodes it back to
            // an int.
            intent.setData(Uri.parse(Uri.encode(Integer.toString(appWidgetId))));
            // Request code 0 with FLAG_UPDATE_CURRENT means every widget shares one PendingIntent,
            // and the last update decides its data.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.GraphImageView, pendingIntent);
            views.setImageViewBitmap(R.id.GraphImageView, widgetBitmap);
            appWidgetManager.updateAppWidget(appWidgetId, views);
            s.enabled = true;
        }
        return true;
    }

    /**
     * Refreshes every widget screen; a null context or list is skipped.
     */
    public static final void updateAll(Context context) {
        if (context != null) {
            String activityName = RunningTasks.getTopActivityName(context, 0);
            CopyOnWriteArrayList<Screen> screens = Screen.screens;
            if (screens != null) {
                for (Screen s : screens) {
                    if (s != null && s.widgetInfo != null) {
                        updateWidget(context, s, activityName);
                    }
                }
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, final int[] appWidgetIds){
        // Runs before Screen.screens is read; the loop below has no null check on the list.
        Wallpaper.initialize(context, false);
        // get list of appwidgetIds
        ArrayList<Integer> listIds = new ArrayList<Integer>();
        for(int id : appWidgetIds) listIds.add(id);
        String activityName = RunningTasks.getTopActivityName(context, 0);
        for(Screen s: Screen.screens){
            if(s!=null && s.widgetInfo!=null) {
                updateWidget(context, s, activityName);
                try {
                    int id = s.widgetInfo.widgetId;
                    // Removing from listIds while iterating over it can throw
                    // ConcurrentModificationException; the catch only logs it.
                    for (Integer i : listIds) {
                        if (i == id) {
                            listIds.remove(i);
                        }
                    }
                } catch ( Exception e ) {
                    Log.e("ExampleAppWidgetProvider", "error on widget id " +
                            Integer.toString(s.widgetInfo.widgetId));
                }
            }
        }
        // Only the first unmatched id gets a new screen per call.
        if(listIds.size()!=0){
            int id = listIds.get(0);
            // A blank screen sized by this provider's getCellSize.
            Screen s = new Screen(new ArrayList<>(), new ArrayList<>());
            s.widgetInfo = new ScreenSettings();
            s.widgetInfo.size = getCellSize();
            s.widgetInfo.widgetId = id;
            Wallpaper.initialize(context, false);
            // addIfAbsent relies on Screen equality, and the screen is not drawn until a later
            // update.
            Screen.screens.addIfAbsent(s);
        }
    }

    @Override
    public void onDeleted(Context context, final int[] appWidgetIds) {
        CopyOnWriteArrayList<Screen> screens = Screen.screens;
        if(screens!=null){
            for(Screen s : screens){
                if(s.widgetInfo!=null){
                    int id = s.widgetInfo.widgetId;
                    for(int i : appWidgetIds){
                        if(id==i){
                            // CopyOnWriteArrayList iterates over a snapshot, so removing during
                            // the loop is allowed.
                            screens.remove(s);
                        }
                    }
                }
            }
        }
        StatsDatabase.startUpdates(context);
    }

    @Override
    public void onEnabled(Context context) {
        Wallpaper.initialize(context, false);
        String activityName = RunningTasks.getTopActivityName(context, 0);
        for(Screen s : Screen.screens){
            if(s!=null && s.widgetInfo!=null) {
                updateWidget(context, s, activityName);
            }
        }
    }

    @Override
    public void onDisabled(Context context) {
    }
}
