/*
 * Draws and hit-tests a 3 by 3 handle grid over the rectangle in bounds, with cells numbered 1 to
 * 9 row by row. draw tints some cells and places rotated resize arrows, a copy icon in cell 2 and
 * a move icon in cell 5. cellAt maps a touch point to the same numbering. When cells are too small
 * for the icons, the whole box is one background rect and every touch maps to cell 5. loadBitmaps
 * must run before draw or cellAt, since both read the static bitmaps it sets.
 */
package com.Tordaria.SystemStatsLive;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.PaintDrawable;

public class GridOverlay
{	
	float    touchX;
	float    touchY;
	float    startX;
	float    startY;
	protected float    offsetX;
	protected float    offsetY;
	// position and size as fractions of the view, and the last canvas size in pixels
	float x;
	float y;
	float width;
	float height;
	float canvasWidth;
	float canvasHeight;

	/**
	 * These bitmaps are shared by every overlay and are assigned only in loadBitmaps.
	 */
	private static Bitmap moveBitmap;
	private static Bitmap resizeBitmap;
	private static Bitmap copyBitmap;
	private static Paint  cornerPaint;
	private static Paint  edgePaint;
	private static Paint  backgroundPaint;
	/**
	 * One matrix serves every overlay, and draw resets it with setRotate before each arrow.
	 */
	private static Matrix m;

	/**
	 * draw and cellAt both derive the grid from this rect, so their cell numbering agrees for the
	 * same bounds.
	 */
	final Rect bounds   = new Rect();
	private boolean visible = true;

    public static void loadBitmaps(Resources resources)
    {
		moveBitmap   = BitmapFactory.decodeResource(resources, R.drawable.move);
	    resizeBitmap = BitmapFactory.decodeResource(resources, R.drawable.resize_vertical);
	    copyBitmap = BitmapFactory.decodeResource(resources, R.drawable.copy);
	    // Alpha 150 of 255 keeps the tinted cells semi-transparent over what lies beneath.
	    cornerPaint  = new PaintDrawable(Color.argb(150,  0, 50, 50)).getPaint();
	    edgePaint    = new PaintDrawable(Color.argb(150, 50, 50,  0)).getPaint();
	    backgroundPaint = new PaintDrawable(Color.argb(150, 50,  0, 50)).getPaint();
	    m = new Matrix();
	}
	
	/**
	 * Centers img in the given cell, numbered 1 to 9 row by row, where each cell is w by h
	 * starting at left, top. For example, cell 6 becomes index 5: column 5 % 3 = 2 and row 5 / 3 =
	 * 1.
	 */
	private static void drawCell(int cell, Canvas c, Bitmap img, float left, float top, float w, float h)
	{
		cell -= 1;
		float deltaX = (w - img.getWidth() ) * 0.5f;
		float deltaY = (h - img.getHeight()) * 0.5f;
		c.drawBitmap(img, left + deltaX + (cell % 3) * w
				        , top  + deltaY + (cell / 3) * h, null);
	}
	
	public final void draw(Canvas c)
	{
		float left = bounds.left;
		float top  = bounds.top;
		// The int width is divided by 3 before conversion to float. A 100 px box gives w = 33, so
		// the last pixel column lies outside the grid.
		float w = (bounds.right  - bounds.left) / 3;
		float h = (bounds.bottom - bounds.top ) / 3;
		
		// The grid appears only when each cell is at least two thirds of the move icon in both
		// directions, using integer math. For example, a 60 px icon needs cells of at least 40 px.
		if (w >= moveBitmap.getWidth() / 3 * 2 && h >= moveBitmap.getHeight() / 3 * 2)
		{
		    float dw = resizeBitmap.getWidth();
		    float dh = resizeBitmap.getHeight();
		    
		    // Cells 9, 2, 6, 8 and 5 are tinted, and cells 1, 3, 4 and 7 are left untouched.
		    c.drawRect(left + 2 * w, top + 2 * h, left + 3 * w, top + 3 * h, cornerPaint);
		    c.drawRect(left +     w, top         , left + 2 * w, top +     h, edgePaint);
		    c.drawRect(left + 2 * w, top +     h, left + 3 * w, top + 2 * h, edgePaint);
		    c.drawRect(left +     w, top + 2 * h, left + 2 * w, top + 3 * h, edgePaint);
		    c.drawRect(left +     w, top +     h, left + 2 * w, top + 2 * h, backgroundPaint);

		    float deltaX = (w - dw) * 0.5f;
		    float deltaY = (h - dh) * 0.5f;

			
		    // Each arrow is rotated about its own center, then moved to the top-left cell's
		    // centered spot plus whole-cell offsets. Here -45 degrees with an offset of (2w, 2h)
		    // lands in cell 9.
		    m.setRotate(-45.0f,  0.5f * dw,  0.5f * dh);
		    m.postTranslate(left +  deltaX, top +  deltaY);
		    m.postTranslate(2 * w, 2 * h);
		    c.drawBitmap(resizeBitmap, m, null);
		    
		    // With no rotation and an offset of (w, 2h), the arrow lands in cell 8.
		    m.setRotate( 0.0f,  0.5f * dw,  0.5f * dh);
		    m.postTranslate(left +  w + deltaX, top +  deltaY);
		    m.postTranslate(0.0f, 2 * h);
		    c.drawBitmap(resizeBitmap, m, null);
		    
		    m.setRotate( 45.0f,  0.5f * dw,  0.5f * dh);
		    m.postTranslate(2 * w + left + deltaX, top + deltaY);
		    m.postTranslate(-2 * w , 2 * h);		    
		    
		    // At 90 degrees with an offset of (2w, h), the arrow lands in cell 6.
		    m.setRotate( 90.0f, 0.5f * dw, 0.5f * dh);
		    m.postTranslate(left +  deltaX, top + h + deltaY);
		    m.postTranslate(2 * w, 0.0f);
            c.drawBitmap(resizeBitmap, m, null);	    
		    
		    drawCell(2, c, copyBitmap, left, top, w, h);
		} else {
			// In the small case only this single rect and the move icon are drawn.
			c.drawRect(left, top, bounds.right, bounds.bottom, backgroundPaint);
		}
		
		drawCell(5, c, moveBitmap, left, top, w, h);
	}
	
	public final int cellAt(int x, int y)
	{
		float left = bounds.left;
		float top  = bounds.top;
		float w = (bounds.right  - bounds.left) / 3;
		float h = (bounds.bottom - bounds.top ) / 3;
		if (w >= moveBitmap.getWidth() / 3 * 2 && h >= moveBitmap.getHeight() / 3 * 2)
		{
			// Offsets from the left and top are truncated to whole cells and numbered row by row.
			// For example, with w = h = 50, a touch 120 px right and 60 px down gives 2 + 1 * 3 +
			// 1 = 6. Points are not clamped to bounds.
			return (int) ((int) (x - left) / w) + (int) ((int) (y - top ) / h) * 3 + 1;
		}
		// When no grid is drawn, every point counts as the move cell.
		return 5;
	}
}
