/*
 * Writes a copy of Screen.screens to a new StatsDatabase and closes it. Any exception, including
 * one raised before the close, is dropped.
 */
package com.Tordaria.SystemStatsLive;

import android.content.Context;

import java.util.ArrayList;

final class StatsWriteTask implements Runnable
{
	private Context context;

	StatsWriteTask(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		try 
		{
			StatsDatabase db = new StatsDatabase(context);
			ArrayList<Screen> l = new ArrayList<Screen>();
			// saveScreens gets its own list, so later changes to Screen.screens do not alter what
			// is being saved.
			l.addAll(Screen.screens);
			db.saveScreens(l);
			db.database.close();
		} catch (Exception e) {}
	}
}
