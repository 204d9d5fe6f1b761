/*
 * Widget provider whose new screens are two cells wide, one high.
 */
package com.Tordaria.SystemStatsLive.Widgets;

import android.graphics.Point;

public class AppWidget2x1 extends ExampleAppWidgetProvider {
    @Override
    public final Point getCellSize() {
        return new Point(2,1);
    }
}
