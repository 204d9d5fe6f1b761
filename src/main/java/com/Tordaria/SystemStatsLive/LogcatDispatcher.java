package com.Tordaria.SystemStatsLive;

import java.util.ConcurrentModificationException;

/**
 * Copies every logcat line into each buffer held in ProcessWatchdog.sharedMap.
 */
final class LogcatDispatcher extends LogcatReader
{
	@Override
	public final void onLine(String line)
	{
		// The map is concurrent, so filters the editor adds or removes meanwhile are simply
		// included or skipped.
		try {
			for (LogBuffer buffer : ProcessWatchdog.sharedMap.values())
			{
				buffer.addLine(line);
			}	
		} catch (ConcurrentModificationException e) {}
	}
}
