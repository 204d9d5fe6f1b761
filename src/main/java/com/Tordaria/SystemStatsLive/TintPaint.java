/*
 * A Paint that recolors everything it draws to a single tint through a color matrix filter, and
 * keeps the tint for getTint.
 */
package com.Tordaria.SystemStatsLive;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public final class TintPaint extends Paint {

	
	private int color;
	
	public final int getTint() {
		return color;
	}
	
	public final ColorFilter applyTint(int c) {
		 color=c;
		 float r=((color>>16) &255);
		 float g=((color>>8) &255);
		 float b=((color>>0) &255);
		 float a=((color>>24) &255);
        // Each output channel is the source alpha times one tint component, so an opaque pixel
        // under tint 0x80FF0000 becomes red at alpha 128.
        float [] matrix =
        	{
        	0, 0, 0, r/255f, 0,
        	0, 0, 0, g/255f, 0, 
        	0, 0, 0, b/255f, 0,
        	0, 0, 0, a/255f, 0
        	};
        ColorFilter f = new ColorMatrixColorFilter(matrix);
        this.setColorFilter(f);
        return f;
		
	}
}
