package com.Tordaria.SystemStatsLive;

import android.os.SystemClock;

/**
 * Ring buffer of log lines kept only if they match the include regex and not the exclude regex.
 */
public final class LogBuffer {
	private final String includePattern;
	private final String excludePattern;
	private int writeIndex;
	public final int mask;
	private String[] lines;
	private long lastWriteTime;
	
	LogBuffer(String include, String exclude) {		
		writeIndex=0;
		includePattern=include;
		excludePattern=exclude;
		// The size must be a power of two so that index & mask wraps the same way a modulo would.
		mask=0x3ff; //buffer up to 1024 lines
		lines=new String[mask+1];
		// Starting every slot with a space means getLine returns text even before anything is
		// written.
		for (int i=0; i<lines.length; i++)
			lines[i]=" "; //fill with spaces to start with
	}
	
	public final int getWriteIndex() {		
		return writeIndex;
	}
	
	public final void addLine(String line) {
		/*
		 * Only accept lines that match the include regex
		 * and don't match the exclude regex.
		 */
		if (line.matches(includePattern) && !(line.matches(excludePattern))) {
			lines[writeIndex]=line;
			writeIndex++;
			// Wrapping after mask, the last slot, so all 1024 slots hold lines.
			if (writeIndex >mask)
				writeIndex=0;
			//remember the time of the last write, at most every 1/4 second
			try {
				long l = SystemClock.elapsedRealtime();
				if (l-lastWriteTime>250)
					lastWriteTime=l;
			} catch (Exception e) {
				//something weird happened, can't do anything about it now
			}
		}
	}
	
	public final String getLine(int index) {
		String line="";
		if (lines != null) {
			//wrap index to buffer size
			index=(index & mask);
			try {
				line=lines[index];
			} catch (IndexOutOfBoundsException e) {
				//ignore and return an empty line
			}
		}
		if (line==null)
			line="";
		return line;
	}

	final String getExcludeRegex() {		
		return excludePattern;
	}

	final String getIncludeRegex() {		
		return includePattern;
	}
}
