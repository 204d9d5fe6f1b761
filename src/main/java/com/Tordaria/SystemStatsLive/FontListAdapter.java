/*
 * Adapts a font cursor to check_list rows. Each row's text view shows the font name in that font's
 * own typeface, loaded from the store. It carries the row id as a string tag and uses the one
 * shared click listener.
 */
package com.Tordaria.SystemStatsLive;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public final class FontListAdapter extends SimpleCursorAdapter
{
    private final Cursor cursor;
    private final StatsDatabase store;
	private final Context context;
	private final View.OnClickListener clickListener;
	private final ArrayList selected = new ArrayList();

	public FontListAdapter(Context context, Cursor cursor, String[] guiFrom
			             , StatsDatabase store, View.OnClickListener clickListener)
	{
		super(context, R.layout.check_list, cursor, guiFrom, null);
		this.cursor = cursor;
		this.store = store;
		this.context = context;
		this.clickListener = clickListener;
	}

	@Override
	public final View getView(int position, View vi, ViewGroup parent)
	{

		if (vi == null)
		{
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.check_list, null);
		}	
    	// getView moves the shared cursor to the requested row, so the cursor's position changes
    	// on every bind.
    	cursor.moveToPosition(position);
    	int id = cursor.getInt(cursor.getColumnIndex("_id"));
    	String name = cursor.getString(cursor.getColumnIndex("name"));
 	    TextView fontNameView = (TextView) vi.findViewById(R.id.fontview);
 	    // The id is kept as a string tag so whatever handles a click on this view can recover
 	    // which font it shows.
 	    fontNameView.setTag(Integer.toString(id)); 
	    fontNameView.setText(name);
        fontNameView.setTypeface(store.loadFont(id));
        // Odd ids are appended each time their row is bound, so the list can hold duplicates. For
        // example, id 3 appears twice after its row is shown twice.
        if (id % 2 != 0) selected.add((String) fontNameView.getTag());
        fontNameView.setOnClickListener(clickListener);
        return vi;
	}
}
