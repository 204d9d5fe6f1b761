/*
 * Widget provider whose new screens are four cells wide, two high.
 */
package com.Tordaria.SystemStatsLive.Widgets;

import android.graphics.Point;

public class AppWidget4x2 extends ExampleAppWidgetProvider {
    @Override
    public final Point getCellSize() {
        return new Point(4,2);
    }
}
