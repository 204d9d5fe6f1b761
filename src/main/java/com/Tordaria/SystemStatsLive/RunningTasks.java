/*
 * Returns the flattened base-activity component name of the running task at index which, after
 * requesting which+1 tasks.
 */
package com.Tordaria.SystemStatsLive;

import android.app.ActivityManager;
import android.content.Context;

public final class RunningTasks {

    public static String getTopActivityName(Context context, int which) {
        return ((ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE)
            ).getRunningTasks(which+1).get(which).baseActivity.flattenToString();
    }

}
