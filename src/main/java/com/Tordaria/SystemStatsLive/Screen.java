/*
 * Holds one screen's graph and log views, draws them in layers, and turns touch gestures into
 * scrolling logs or, in edit mode, selecting, duplicating, moving and resizing items. A caller
 * passes each MotionEvent to handleTouch. It stores the edit flag and vertical offset in static
 * fields before the GestureDetector calls onDown, onShowPress, onScroll and onSingleTapUp. The
 * touched log, selected item and drag mode are static too, so gesture state is shared by every
 * Screen instance and carries from one callback to the next. Item positions and sizes are
 * fractions of the canvas, while hit tests and edge snapping work in pixels through each item's
 * bounds.
 */
package com.Tordaria.SystemStatsLive;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelXorXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Screen implements GestureDetector.OnGestureListener
 {
	Paint backgroundPaint = new Paint();
	String name = "";
	/**
	 * Untyped lists: draw and the gesture code cast them to GraphView and ScrollingTextView and
	 * skip null entries.
	 */
	ArrayList graphs;
	ArrayList logs;
	private final GestureDetector gestureDetector;
	/**
	 * Widget id, size and parent; StatsDatabase.saveScreens writes them only when this is set.
	 */
	public ScreenSettings widgetInfo = null;
	/**
	 * Copy-on-write, so an iteration walks a snapshot even if screens are added or removed
	 * meanwhile.
	 */
	public static CopyOnWriteArrayList<Screen> screens;
	public Screen(ArrayList graph, ArrayList log)
 {	backgroundPaint.setColor(Color.BLACK);
		graphs = graph;
		logs = log;
		this.gestureDetector = new GestureDetector(this);
}
	/**
	 * Filled by StatsDatabase: loadFont sets fontTypeface for built-in or default fonts, and
	 * loadGeneral sets the label face and size.
	 */
	static Typeface fontTypeface;
	static int fontSize;
	static Typeface labelTypeface;
	static int labelFontSize;
	/**
	 * Paints the optional gradient, then the background, then every log and every graph, so graphs
	 * land above logs. With showGraphOverlays, each item's overlay is drawn right after that item.
	 * Returns true if any log's draw asked for another frame.
	 */
	public final boolean draw(Canvas canvas, boolean showGraphOverlays,
  boolean noGradient, boolean slow)
	{	boolean needNextFrame = false;
		if(!noGradient && backgroundPaint.getColor() < 0xff000000L)
		{	int quadrantColor = 0xffffffff;
			int color = 0xff000000;
			// 24 evenly spaced white stops then 24 black ones put a near-hard edge halfway along
			// each 50-pixel ramp, and MIRROR repeats it as alternating bands.
			int[] gradient = {	quadrantColor, quadrantColor, quadrantColor, quadrantColor, quadrantColor, quadrantColor, quadrantColor, quadrantColor, quadrantColor, quadrantColor, quadrantColor, quadrantColor, quadrantColor, quadrantColor, quadrantColor, quadrantColor, quadrantColor, quadrantColor, quadrantColor, quadrantColor, quadrantColor, quadrantColor, quadrantColor, quadrantColor,
					color, color, color, color, color, color, color, color, color, color, color, color, color, color, color, color, color, color, color, color, color, color, color, color };
			//xor a vertical and a horizontal mirrored gradient into a checkerboard, drawn under a translucent background
			gradientPaint.setShader(new ComposeShader(new LinearGradient(0, 0, 0, 50, gradient, null,  Shader.TileMode.MIRROR),
				new LinearGradient(0, 0, 50, 0, gradient, null,  Shader.TileMode.MIRROR), new PixelXorXfermode(0xFFFFFFFF)));
			canvas.drawPaint(gradientPaint);
		}
        canvas.drawPaint(backgroundPaint);
        if(logs != null)
        {	for(ScrollingTextView v : (ArrayList<ScrollingTextView>)logs)
          {	if(v != null)
           {	needNextFrame |= v.draw(canvas, slow);
					if(showGraphOverlays) v.draw(canvas);
				}
			}
		}
		if(graphs != null)
		{	for(GraphView v : (ArrayList<GraphView>)graphs)
         {	if(v != null)
          {	v.drawGraph(canvas);
					if(showGraphOverlays) v.draw(canvas);
				}	}	}
		return needNextFrame;
	}
	@Override
	public final boolean onDown(MotionEvent e){
		int x = (int)e.getX();
		// The stored offset is removed from the touch y so it lines up with the items' bounds.
		int y = (int)(e.getY() - yOffset);
		// Cleared on every down, so a log or item from an earlier gesture never gets this
		// gesture's scroll or tap.
		touchedLog = null;
		selectedItem = null;
		// In edit mode, selection waits for onShowPress. Otherwise the last log whose bounds hold
		// the point becomes the scroll target.
		if(editMode);
		else
		{
			if(logs != null)
                {
				for(ScrollingTextView v : (ArrayList<ScrollingTextView>)logs)
                 {
					if(v != null)
                  {
							if(v.bounds.contains(x,y))
						{
							touchedLog = v;
						}
					}
				}
			}
		}
		return false;
	}
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return false;
	}
	@Override
	public final void onLongPress(MotionEvent e){
	}
	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
 {
		boolean ret = false;
		if(editMode)
		{
			if(selectedItem != null)
			{
				// Snap candidates are every non-null graph and log on this screen except the
				// selected item.
				ArrayList others = new ArrayList();
				others.addAll(graphs);
				others.addAll(logs);
				if(dragMode == 5)//move, snapping edges to other items
				{
					// Centres the item on the finger: on a 1000-px canvas, with the finger at 400
					// and width 0.2, x = 0.4 - 0.1 = 0.3.
					selectedItem.x = e2.getX() / selectedItem.canvasWidth - (selectedItem.width * 0.5f);
				int moveRight = (int)((selectedItem.x + selectedItem.width) * selectedItem.canvasWidth);
				int moveLeft = (int)(selectedItem.x * selectedItem.canvasWidth);
				// The search starts at the canvas width so any edge can win. Each of the four
				// pairings (own left or right against the other's left or right) keeps the
				// closest, and left records which own edge matched.
				int best = (int)selectedItem.canvasWidth;
				boolean left = false;
				int x = 0;
					for(GridOverlay other : (ArrayList<GridOverlay>)others)
					 {
						if(other != null && other != selectedItem)
						{
							if(Math.abs(other.bounds.right - moveRight) < best){
								best = Math.abs(other.bounds.right - moveRight);
								left = false;
								x = other.bounds.right;
							}
							if(Math.abs(other.bounds.left - moveRight) < best){
								best = Math.abs(other.bounds.left - moveRight);
								left = false;
								x = other.bounds.left;
							}
							if(Math.abs(other.bounds.right - moveLeft) < best){
								best = Math.abs(other.bounds.right - moveLeft);
								left = true;
								x = other.bounds.right;
							}
							if(Math.abs(other.bounds.left - moveLeft) < best){
								best = Math.abs(other.bounds.left - moveLeft);
								x = other.bounds.left;
								left = true;
							}
						}	}
					// Snaps only within snapDistance pixels. An own left edge at 300 and another
					// item's right edge at 290 differ by 10, under 20, so the left edge moves to
					// 290. A right-edge match subtracts the width so the right edge lands on the
					// target.
					if(best < snapDistance)
					{
						if(left)
						{
							selectedItem.x = x / selectedItem.canvasWidth;
						}
						else
						{
							selectedItem.x = (x / selectedItem.canvasWidth) - selectedItem.width;
						}
					}
					// Clamping after the snap keeps the item wholly inside 0..1 even if the snap
					// pushed it out.
					if(selectedItem.x + selectedItem.width > 1)
						selectedItem.x = 1 - selectedItem.width;
					else if(selectedItem.x < 0)
						selectedItem.x = 0;
					// The same centring, snapping and clamping is repeated vertically, with the
					// stored offset removed from the touch y.
					selectedItem.y = (e2.getY()-yOffset) / selectedItem.canvasHeight - (selectedItem.height * 0.5f);
				int moveBottom = (int)((selectedItem.y + selectedItem.height) * selectedItem.canvasHeight);
				int moveTop = (int)(selectedItem.y * selectedItem.canvasHeight);
				best = (int)selectedItem.canvasHeight;
				boolean top = false;
				int y = 0;
					for(GridOverlay other : (ArrayList<GridOverlay>)others)
					{
						if(other != null && other != selectedItem)
						{
							if(Math.abs(other.bounds.bottom - moveBottom) < best){
								best = Math.abs(other.bounds.bottom - moveBottom);
								top = false;
								y = other.bounds.bottom;
							}
							if(Math.abs(other.bounds.top - moveBottom) < best){
								best = Math.abs(other.bounds.top - moveBottom);
								top = false;
								y = other.bounds.top;
							}
							if(Math.abs(other.bounds.bottom - moveTop) < best){
								best = Math.abs(other.bounds.bottom - moveTop);
								top = true;
								y = other.bounds.bottom;
							}
							if(Math.abs(other.bounds.top - moveTop) < best){
								best = Math.abs(other.bounds.top - moveTop);
								top = true;
								y = other.bounds.top;
							}
					}	}
					if(best < snapDistance)
					{
						if(top)
						{
							selectedItem.y = y / selectedItem.canvasHeight;
						}
						else
						{
							selectedItem.y = (y / selectedItem.canvasHeight) - selectedItem.height;
						}
					}
					if(selectedItem.y + selectedItem.height > 1)
						selectedItem.y = 1 - selectedItem.height;
					else if(selectedItem.y < 0)
						selectedItem.y = 0;
					ret = true;
				}
				if(dragMode == 6 || dragMode == 9)//resize width, snapping the right edge
				{
					// Width follows the finger from the fixed left edge, scaled by 1.1666666: left
					// 0.3 and finger 0.6 give 0.3 x 1.1666666, about 0.35.
					selectedItem.width = ((e2.getX() / selectedItem.canvasWidth) - (selectedItem.x)) * 1.1666666f;
				// Only the right edge snaps, against the other items' left and right edges.
				int right = (int)((selectedItem.x + selectedItem.width) * selectedItem.canvasWidth );
				int best = (int)selectedItem.canvasWidth;
				int x = 0;
					for(GridOverlay other : (ArrayList<GridOverlay>)others)
					{
						if(other != null && other != selectedItem)
						{
							if(Math.abs(other.bounds.right - right) < best){
								best = Math.abs(other.bounds.right - right);
								x = other.bounds.right;
						}
							if(Math.abs(other.bounds.left - right) < best){
								best = Math.abs(other.bounds.left - right);
								x = other.bounds.left;
					}	}	}
					if(best< snapDistance)
					{
					selectedItem.width = ((x / selectedItem.canvasWidth) - selectedItem.x);
					}
					// Width is capped so the right edge stays at or inside 1; otherwise it is
					// floored at 0.05 so the item never collapses.
					if(selectedItem.x + selectedItem.width > 1)
						selectedItem.width = 1 - selectedItem.x;
					else if(selectedItem.width < 0.05f)
						selectedItem.width = 0.05f;
					ret = true;
				}
				if(dragMode == 8 || dragMode == 9)//resize height, snapping the bottom edge
				{
					// Height works like width: the bottom edge follows the finger, snaps to other
					// items' top or bottom, then is capped at 1 or floored at 0.05.
					selectedItem.height = (((e2.getY()-yOffset) / selectedItem.canvasHeight) - selectedItem.y) * 1.1666666f;
				int bottom = (int)((selectedItem.y + selectedItem.height) * selectedItem.canvasHeight );
				int best = (int)selectedItem.canvasHeight;
				int y = 0;
					for(GridOverlay other : (ArrayList<GridOverlay>)others)
					{
						if(other != null && other != selectedItem)
						{
							if(Math.abs(other.bounds.top - bottom) < best){
								best = Math.abs(other.bounds.top - bottom);
								y = other.bounds.top;
						}
							if(Math.abs(other.bounds.bottom - bottom) < best){
								best = Math.abs(other.bounds.bottom - bottom);
								y = other.bounds.bottom;
					}	}	}
					if(best < snapDistance)
						selectedItem.height = ((y / selectedItem.canvasHeight) - selectedItem.y);
					if(selectedItem.y + selectedItem.height > 1)
						selectedItem.height = 1 - selectedItem.y;
					else if(selectedItem.height < 0.05f)
						selectedItem.height = 0.05f;
					ret = true;
				}
			}	}
		else
		{
			if(Math.abs(distanceY) > Math.abs(distanceX))//ignore sideways scrolls
			{
				// Outside edit mode, a mostly vertical drag scrolls the log picked in onDown and
				// clears its running flag. ret true reports the scroll as handled.
				if(touchedLog != null){
					touchedLog.scroll(distanceY);
					touchedLog.running = false;
					ret = true;
		}	}	}
		return ret;
	}
	@Override
	public final void onShowPress(MotionEvent e)
	{
		int x = (int)e.getX();
		int y = (int)(e.getY() - yOffset);
		if(editMode)
		{
			GraphView selectedGraph = null;
			ScrollingTextView selectedLog = null;
			selectedItem = null;
			// Graphs are scanned before logs and each later hit overwrites the earlier one. The
			// last matching log, or else the last matching graph, is selected, and dragMode takes
			// that item's cellAt code for the touch point.
			if(graphs != null)
                         {
                          for(GraphView v  : (ArrayList<GraphView>)graphs)
                          {
					if(v != null){
						if(v.bounds.contains(x, y))
						{
							selectedItem = v;
							dragMode = v.cellAt(x, y);
							selectedGraph = v;
					}	}	}
			}
			if(logs != null)
                         {
                          for(ScrollingTextView v  : (ArrayList<ScrollingTextView>)logs)
                          {
					if(v != null){
						if(v.bounds.contains(x, y))
						{
							selectedItem = v;
							dragMode = v.cellAt(x, y);
							selectedLog = v;
					}	}	}
			}
			if(selectedItem != null)
			{
				if(dragMode == 2)// 2: duplicate the touched item
				{	if(selectedGraph == selectedItem)
				{
					// The copy gets the same geometry and settings. Each series is rebuilt around
					// a cloned sources list, so changing the copy's sources list leaves the
					// original's untouched.
					GraphView g = new GraphView(selectedGraph.width, selectedGraph.height, selectedGraph.x, selectedGraph.y);
					g.title = selectedGraph.title;
					g.unit = selectedGraph.unit;
					g.showTime = selectedGraph.showTime;
					g.span = selectedGraph.span;
					g.offset = selectedGraph.offset;
					g.sampleShift = selectedGraph.sampleShift;
					g.traces = new ArrayList();
					for(GraphSeries v : (ArrayList<GraphSeries>)selectedGraph.traces)
					{
						g.traces.add( new GraphSeries((ArrayList<String>) v.sources.clone(), v.paint.getStyle(), v.paint.getColor()) );
					}
					// Appended, so the copy is drawn after the original and sits on top of it.
					graphs.add(g);
				}	if(selectedLog == selectedItem)
				{
					// A log copy carries only its geometry and key.
					ScrollingTextView g = new ScrollingTextView(selectedLog.width, selectedLog.height, selectedLog.x, selectedLog.y, selectedLog.key);
					logs.add(g);
				}
				dragMode = 5;//keep the item selected but change drag to move
		}	}	}
	}
	@Override
	public final boolean onSingleTapUp(MotionEvent e)
	{	boolean ret = false;
		// A tap on a log that has nearly stopped (speed under 1 in magnitude) sets it running
		// again and scrolls it by 2.
		if(touchedLog != null)
		{	if(Math.abs(touchedLog.speed) < 1)
			{
				touchedLog.running = true;
				touchedLog.scroll(2);
				ret = true;
		}	}
		return ret;
	}
	/**
	 * Gesture state is static and shared by all Screens; handleTouch refreshes editMode and
	 * yOffset on every event.
	 */
	private static boolean editMode = false;
	private static int dragMode = 0;
	private static int gridStep = 0;
	private static int yOffset = 0;
	/**
	 * Pixel distance below which an edge snaps to another item's edge.
	 */
	private static int snapDistance = 20;
	private static Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final boolean handleTouch(MotionEvent event, boolean editMode,int y_offset)
	{	Screen.editMode = editMode;
		Screen.yOffset = y_offset;
		// Long press is switched off before each event, so onLongPress never fires from this
		// detector.
		gestureDetector.setIsLongpressEnabled(false);
		return gestureDetector.onTouchEvent(event);
	}
	private static ScrollingTextView touchedLog = null;
	private static GridOverlay selectedItem = null;
	/**
	 * Resets each non-null log view.
	 */
	public final void reset()
	{
		if(graphs != null)
         {
          for(GraphView v : (ArrayList<GraphView>)graphs)
          {
			if(v != null)
			{
 }	}	}
		if(logs != null) 
		{
		for(ScrollingTextView v : (ArrayList<ScrollingTextView>)logs)
			{
				if(v != null)
				{
				v.reset();
			}	}
		}
	}
}
