/*
 * Plain mutable settings for one screen. size starts at 1 by 1, and DEFAULT_SIZE is 4 by 4.
 */
package com.Tordaria.SystemStatsLive;

import android.graphics.Point;

public final class ScreenSettings
{
	public static final Point DEFAULT_SIZE = new Point(4, 4);

    public  Point size = new Point(1, 1);
    public  int   widgetId = 0;
    public  String parent = null;
    public boolean enabled = false;
}
