package com.Tordaria.SystemStatsLive;

/**
 * Holds one cpu line's previous user, system and total counts; total starts at 1.
 */
final class SampleCounter {
	private CpuStatReader source;
	long system;
	long user;
	long total;
	
	SampleCounter(CpuStatReader r) {
		source=r;
		total=1;
	}
}
