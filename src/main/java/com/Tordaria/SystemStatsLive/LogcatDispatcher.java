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
		// If the map changes during the loop, the rest of this line is dropped for the remaining
		// buffers.
		try {
			for (String key : ProcessWatchdog.sharedMap.keySet())
			{
				ProcessWatchdog.sharedMap.get(key).addLine(line);
			}	
		} catch (ConcurrentModificationException e) {}
	}
}
