/*
 * Widget provider whose new screens are three cells wide, three high.
 */
package com.Tordaria.SystemStatsLive.Widgets;

import android.graphics.Point;

    public class AppWidget3x3 extends ExampleAppWidgetProvider {
        @Override
        public final Point getCellSize() {
            return new Point(3,3);
        }
}
