/*
 * Stores and restores the app's layout and settings in SQLite: screens with their graphs, graph
 * series and logs, the general settings with fonts and log colours, and log filters. loadGraphs
 * and loadLogs build the views for one screen id. loadGraphData rebuilds a graph's series from
 * graphs_data rows linked by data_link_id. loadGeneral fills static paints and fonts in Screen and
 * ScrollingTextView. saveScreens wipes the layout tables and rewrites them, numbering screens from
 * 1 and giving each graph a fresh link id for its series rows. All reads and writes go through the
 * one writable database opened in the constructor.
 */
package com.Tordaria.SystemStatsLive;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class StatsDatabase 
{
	/**
	 * Each call starts a new thread running a StatsWriteTask, so calling this twice gives two
	 * updaters running at once.
	 */
	public final static void startUpdates(Context context)
	{
		StatsWriteTask statsUpdater = new StatsWriteTask(context);
		Thread thread = new Thread(statsUpdater);
		thread.start();
	}
	/**
	 * Opened once in the constructor and used by every query and write in this class.
	 */
	final SQLiteDatabase database;
	private final Context context;
	
	public StatsDatabase(Context context)
	{
		this.context = context;
		
		SettingsDbHelper settingsDbHelper = new SettingsDbHelper(context, context.getResources());
		
		SQLiteDatabase ret = null;
		// Loops, sleeping 50 ms after each failure, until a writable database comes back, so the
		// constructor blocks until the database opens.
		do{
			try{
				ret = settingsDbHelper.getWritableDatabase();
			}catch(Exception e){
				try {
					Thread.sleep(50);//wait and retry.
				} catch (InterruptedException e1) {
				}
			}
		}while(ret == null);
		
		database = ret;
	}

	public final Typeface loadFont(int fontID)
	{
		// The id is concatenated into the SQL, and the first row is read straight after
		// moveToFirst, so a fonts row with this id must exist.
		Cursor c = database.rawQuery("select * from fonts where _id = " + fontID, null);
		c.moveToFirst();
		String fontName = c.getString(c.getColumnIndex("name"));			
		int fontLocation = c.getInt(c.getColumnIndex("location"));
		c.close();
		
		Typeface ret = null;
		
		// location picks the source: 0 a file under sdcard/, 1 an asset under fonts/, 2 to 4 a
		// built-in family, anything else the default. Only the built-in and default cases also set
		// Screen.fontTypeface.
		switch(fontLocation)
		{
		case 0:
            ret = Typeface.createFromFile("sdcard/" + fontName);
            break;
		case 1:
            ret = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
            break;
        case 2:
            ret = Typeface.SERIF;
            Screen.fontTypeface = Typeface.SERIF;
            break;
        case 3:
            ret = Typeface.SANS_SERIF;
            Screen.fontTypeface = Typeface.SANS_SERIF;
            break;
        case 4:
            ret = Typeface.MONOSPACE;
            Screen.fontTypeface = Typeface.MONOSPACE;
            break;
        default:
        	ret = Typeface.DEFAULT;
            Screen.fontTypeface = Typeface.DEFAULT;
		}
		
		return ret;
	}

	/**
	 * Builds one GraphView per graphs row of this screen. Each row's data_link_id names the
	 * graphs_data rows holding its series, and span, offset, sampleShift, showTime, title and unit
	 * come straight from columns.
	 */
	public final ArrayList loadGraphs(int screenId)
	{
		ArrayList ret = new ArrayList();
		String selectQuery = "select  * from graphs where screenID = " + screenId;
		 
        Cursor cursor = database.rawQuery(selectQuery, null);
		
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			int dataId = cursor.getInt(cursor.getColumnIndex("data_link_id"));
			float x = cursor.getFloat(cursor.getColumnIndex("X"));
			float y = cursor.getFloat(cursor.getColumnIndex("Y"));
			float xLen = cursor.getFloat(cursor.getColumnIndex("X_length"));
			float yLen = cursor.getFloat(cursor.getColumnIndex("Y_length"));
			
			GraphView gView = new GraphView(xLen, yLen, x, y);
			gView.traces = loadGraphData(dataId);
			gView.span = cursor.getInt(cursor.getColumnIndex("data_points"));
			gView.offset = cursor.getInt(cursor.getColumnIndex("data_offset"));
			gView.sampleShift = cursor.getInt(cursor.getColumnIndex("data_level"));
			gView.showTime = cursor.getInt(cursor.getColumnIndex("time_style"));
			gView.title = cursor.getString(cursor.getColumnIndex("title"));
			gView.unit = cursor.getString(cursor.getColumnIndex("units"));
			ret.add(gView);
			
			cursor.moveToNext();
		}
		
		cursor.close();
		return ret;
	}

	/**
	 * All graphs_data rows sharing this _id belong to one graph, so _id repeats in that table. An
	 * id with no rows gives an empty list.
	 */
	private ArrayList loadGraphData(int datId)
	{
		ArrayList ret = new ArrayList();

		String selectQuery = "select * from graphs_data where _id = " + datId;
      
        Cursor cursor = database.rawQuery(selectQuery, null);
		
		//one GraphSeries per row
		cursor.moveToFirst();
		int traceCount = cursor.getCount();
		for(int x = 0; x < traceCount; ++x)
		{
			ArrayList data = new ArrayList();
			int color = cursor.getInt(cursor.getColumnIndex("color"));
			Paint.Style style = Paint.Style.FILL;
			// fill_style 1, 2 and 3 map back to FILL, STROKE and FILL_AND_STROKE; 0 or any other
			// value stays FILL.
			switch(cursor.getInt(cursor.getColumnIndex("fill_style")))
			{
			case 1:
				style = Paint.Style.FILL;
				break;
			case 2:
				style = Paint.Style.STROKE;
				break;
			case 3:
				style = Paint.Style.FILL_AND_STROKE;
				break;
			}
			
			String dataString = cursor.getString(cursor.getColumnIndex("data"));
			// Splitting on commas reverses the joining in insertGraphData: "a,b" gives sources [a,
			// b]. A row stored with null data, a series with no sources, gives no sources.
			String[] stringData = dataString == null ? new String[0] : dataString.split(",");
			for(int i = 0; i < stringData.length; ++i)
			{
				data.add(stringData[i]);
			}
			GraphSeries gData = new GraphSeries(data, style, color); 
			// Stroke width is set after construction because the GraphSeries constructor takes
			// only sources, style and colour.
			gData.paint.setStrokeWidth(cursor.getFloat(cursor.getColumnIndex("stroke_width")));
			cursor.moveToNext();
			ret.add(gData);
		}
		
		cursor.close();
		return ret;
	}
	
	/**
	 * Builds one ScrollingTextView per logs row of the screen, keyed by filter_name, with its
	 * stored fractional position and size.
	 */
	public final ArrayList loadLogs(int scrId)
	{
		ArrayList ret = new ArrayList();
		String selectQuery = "select  * from logs where screenID = " + scrId;
		 
        Cursor cursor = database.rawQuery(selectQuery, null);
		
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			String key = cursor.getString(cursor.getColumnIndex("filter_name"));
			float x = cursor.getFloat(cursor.getColumnIndex("X"));
			float y = cursor.getFloat(cursor.getColumnIndex("Y"));
			float xLen = cursor.getFloat(cursor.getColumnIndex("X_length"));
			float yLen = cursor.getFloat(cursor.getColumnIndex("Y_length"));
			
			ScrollingTextView scrollingTextView = new ScrollingTextView(xLen, yLen, x, y, key);
			ret.add(scrollingTextView);
			
			cursor.moveToNext();
		}
		cursor.close();
		return ret;
	}
	
	//first id value not yet used in the table
	private int nextId(String tableName, String idName)
	{
		int ret = 0;
		Cursor cursor;
		do
		{
			// Probes ids 0, 1, 2 and so on with one query each. With 0, 1 and 3 taken it returns
			// 2, so gaps are reused.
			String selectQuery = "select " + idName + " from " + tableName + " where " + idName + " = " + ret;
			 
	        cursor = database.rawQuery(selectQuery, null);
	        if(cursor.getCount() > 0){
	        	++ret;
	        	cursor.close();
	        	cursor = null;
	        }
		}while(cursor == null);
		// Closes the cursor of the empty probe that ended the loop.
		cursor.close();
		
		return ret;
	}
	
	public final int getRefreshRate()
	{
		// Reads the first column of the first general row, so the table must hold a row.
		String selectQuery = "select refresh_rate from general";
       
        Cursor cursor = database.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        int ret = cursor.getInt(0);
        cursor.close();
        return ret;
	}
	
	public final void loadGeneral()
	{
		String selectQuery = "select * from general";
	       
        Cursor cursor = database.rawQuery(selectQuery, null);
        cursor.moveToFirst();
		// Reads the first general row for the label font and size, then the log_colors row it
		// names.
		int labelFontId = cursor.getInt(cursor.getColumnIndex("label_font_id"));
		Screen.labelFontSize = cursor.getInt(cursor.getColumnIndex("label_font_size"));
		
		int logColorId = cursor.getInt(cursor.getColumnIndex("log_color_id"));
		selectQuery = "select * from log_colors where _id = " + logColorId;
	       
        Cursor logColorCursor = database.rawQuery(selectQuery, null);
        logColorCursor.moveToFirst();
        // Default log text is always white; the five level paints take their colours from columns
        // e, w, i, d and v.
        ScrollingTextView.defaultPaint = createColorPaint(Color.WHITE);
        ScrollingTextView.errorPaint = createColorPaint(logColorCursor.getInt(logColorCursor.getColumnIndex("e")));
        ScrollingTextView.warnPaint = createColorPaint(logColorCursor.getInt(logColorCursor.getColumnIndex("w")));
        ScrollingTextView.infoPaint = createColorPaint(logColorCursor.getInt(logColorCursor.getColumnIndex("i")));
        ScrollingTextView.debugPaint = createColorPaint(logColorCursor.getInt(logColorCursor.getColumnIndex("d")));
        ScrollingTextView.verbosePaint = createColorPaint(logColorCursor.getInt(logColorCursor.getColumnIndex("v")));      
        
        logColorCursor.close();
        cursor.close();
        
        // Reports the label font id to the analytics tracker as custom variable 1 and as an event.
        StatsService.tracker.setCustomVar(1, "Font-Label", Integer.toString(labelFontId));
		StatsService.tracker.trackEvent("Font-Label", Integer.toString(labelFontId));
		
		// Done last. For a built-in or default font, loadFont also sets Screen.fontTypeface to the
		// same face.
		Screen.labelTypeface = loadFont(labelFontId);
	}

	private static TintPaint createColorPaint(int color)
	{
		TintPaint ret = new TintPaint();
		// Starts opaque black with anti-aliasing, then hands the stored colour to applyTint.
		ret.setARGB(255, 0, 0, 0);
		ret.setAntiAlias(true);
		ret.applyTint(color);
		
		return ret;
	}
	
	private void insertGraphs(int scrId, ArrayList graphs)
	{
		if(graphs != null)
   {
       for(GraphView graph : (ArrayList<GraphView>)graphs)
       {
       	if(graph != null)
       	{
       		ContentValues values = new ContentValues();
       		// The link id is taken before this graph's row exists, and nextId searches the graphs
       		// rows already written, so each graph gets the lowest link id not yet used there. Its
       		// series rows are written first under that id.
       		int datId = nextId("graphs", "data_link_id");
       		insertGraphData(datId, graph.traces);
       		values.put("data_link_id", datId);
       		values.put("_id", nextId("graphs", "_id"));
       		values.put("title", graph.title);
       		values.put("time_style", graph.showTime);
       		values.put("units", graph.unit);
       		values.put("data_points", graph.span);
       		values.put("data_offset", graph.offset);
       		values.put("data_level", graph.sampleShift);
       		values.put("X", graph.x);
       		values.put("Y", graph.y);
       		values.put("X_length", graph.width);
       		values.put("Y_length", graph.height);
       		values.put("screenID", scrId);
       		
       		database.insert("graphs", null, values);
       	}
       }
   }
	}
	
	private int insertGraphData(int datId, ArrayList traces)
	{
		for(GraphSeries trace : (ArrayList<GraphSeries>)traces)
   {
		Paint paint = trace.paint;
   		ContentValues values = new ContentValues();
   		// Every series of one graph shares the same _id, the graph's link id.
   		values.put("_id", datId);
   		String data = "";
   		for(String item : (ArrayList<String>)trace.sources)
   		{
   			// Builds ",a,b", then the leading comma is dropped to give "a,b". A series with no
   			// sources stores null.
   			data += "," + item;
   		}
   		if(data.length() == 0)
   		{
   			data = null;
   		}
   		else
   		{
   			data = data.substring(1);
   		}
   		values.put("data", data);
   		values.put("color", paint.getColor());
       		// The style codes match loadGraphData; a style outside the three gives 0, which loads
       		// back as FILL.
       		int fillStyle = 0;
       		if(paint.getStyle() == Paint.Style.FILL)
       		{
       			fillStyle = 1;
       		}
       		else if(paint.getStyle() == Paint.Style.STROKE)
       		{
       			fillStyle = 2;
       		}
       		else if(paint.getStyle() == Paint.Style.FILL_AND_STROKE)
       		{
       			fillStyle = 3;
       		}
   		values.put("stroke_width", paint.getStrokeWidth());
   		values.put("fill_style", fillStyle);
   		
   		database.insert("graphs_data", null, values);
   }
		// Returns the id it was given.
		return datId;
	}
	
	private void insertLogs(int scrId, ArrayList logs)
	{
		if(logs != null)
   {
       for(ScrollingTextView log : (ArrayList<ScrollingTextView>)logs)
       {
       	if(log != null)
       	{
       		ContentValues values = new ContentValues();
       		// Each non-null log gets the lowest unused logs _id and stores its key and fractional
       		// geometry under the screen id.
       		values.put("_id", nextId("logs", "_id"));
       		values.put("filter_name", log.key);
       		values.put("X", log.x);
       		values.put("Y", log.y);
       		values.put("X_length", log.width);
       		values.put("Y_length", log.height);
       		values.put("screenID", scrId);
       		
       		database.insert("logs", null, values);
       	}
       }
   }
	}
	
	public final void saveLogFilters(Map logFilters)
	{
		if(logFilters != null)
   {
			// Replaces every filter row with one row per map key holding its include and exclude
			// patterns. Each value must be a LogBuffer. A null map leaves the table as it was.
			database.delete("log_filters", null, null);
			Set<String> keys = logFilters.keySet();
			Iterator<String> itr = keys.iterator();
			 
			while(itr.hasNext()){
		       String key = itr.next();
		       LogBuffer buffer = (LogBuffer)logFilters.get(key);
		       ContentValues values = new ContentValues();
		       values.put("name", key);
		       values.put("filter_in", buffer.getIncludeRegex());
		       values.put("filter_ex", buffer.getExcludeRegex());
		       database.insert("log_filters", null, values);
		    }
   }
	}
	
	public final void saveScreens(ArrayList screens)
   {
		// The layout tables are emptied first, so the list passed in becomes the whole saved
		// layout.
		database.delete("screens", null, null);
		database.delete("graphs", null, null);
		database.delete("graphs_data", null, null);
		database.delete("logs", null, null);
		
		int scrId = 0;
       for(Screen screen : (ArrayList<Screen>)screens)
       {
       	if(screen != null)
       	{
       		ContentValues values = new ContentValues();
       		// Ids start at 1 and advance only for non-null screens, so they follow list order
       		// without gaps.
       		++scrId;
       		values.put("_id", scrId);
       		values.put("name", screen.name);
       		values.put("bk_color", screen.backgroundPaint.getColor());
       		ScreenSettings widgetInfo = screen.widgetInfo;
       		// Widget columns are written only when widgetInfo is set.
       		if(widgetInfo != null)
       		{
       			values.put("widget_id", widgetInfo.widgetId);
       			values.put("width", widgetInfo.size.x);
       			values.put("height", widgetInfo.size.y);
       			values.put("widget_parent", widgetInfo.parent);
       		}
       		// The screen row goes in before its graphs and logs, which refer to it by scrId.
       		database.insert("screens", null, values);
       		
       		insertGraphs(scrId, screen.graphs);
       		insertLogs(scrId, screen.logs);
       	}
       }
   }
}
