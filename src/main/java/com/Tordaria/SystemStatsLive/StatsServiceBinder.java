/*
 * Binder that carries a reference to the StatsService it was created with.
 */
package com.Tordaria.SystemStatsLive;

import android.os.Binder;

public final class StatsServiceBinder extends Binder {
	final StatsService service;

	public StatsServiceBinder(StatsService s) {
		service=s;
	}
}
