package com.Tordaria.SystemStatsLive;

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
		for (LogBuffer buffer : ProcessWatchdog.sharedMap.values())
		{
			buffer.addLine(line);
		}
	}
}
