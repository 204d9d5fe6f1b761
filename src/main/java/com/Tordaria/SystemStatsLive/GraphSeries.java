/*
 * Holds one plotted series: its Paint, a Path, its source list, and a list of SampleBuffers whose
 * samples are summed per position.
 */
package com.Tordaria.SystemStatsLive;

import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

public final class GraphSeries {
	final ArrayList points;
	final Paint paint;
	final ArrayList sources;
	Path path;
	
	/**
	 * Sums every buffer's sampleAt(x); an empty list gives 0, and a negative total is clamped to
	 * 0.
	 */
	final int valueAt(int x) {
		int sample=0;
		int size = points.size();
		for (int i=0; i<size; i++) {
			sample=sample+((SampleBuffer) points.get(i)).sampleAt(x);
		}
		if (sample<0)
			sample=0;
		return sample;
	}
	
	GraphSeries(ArrayList sampleSources, Paint.Style fillStyle, int color) {
		points = new ArrayList();
		sources=sampleSources;
		paint = new Paint();
		paint.setAntiAlias      (true);
		paint.setStyle(fillStyle);
		paint.setColor          (color);
		paint.setStrokeWidth    (0);
	}
	
}
