package com.Tordaria.SystemStatsLive;

/**
 * Holds one source's last and total counts and a scale that starts at 1.
 */
final class SampleCounter {
	private CpuStatReader source;
	long last;
	long total;
	long scale;
	
	SampleCounter(CpuStatReader r) {
		source=r;
		scale=1;
	}
}
