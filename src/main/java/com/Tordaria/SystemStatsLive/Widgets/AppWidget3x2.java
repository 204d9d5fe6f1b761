/*
 * Widget provider whose new screens are three cells wide, two high.
 */
package com.Tordaria.SystemStatsLive.Widgets;

import android.graphics.Point;

public class AppWidget3x2 extends ExampleAppWidgetProvider {
    @Override
    public final Point getCellSize() {
        return new Point(3,2);
    }
}
