package com.Tordaria.SystemStatsLive;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists fonts from the cursor, each shown in its own typeface. The cursor must have "_id" and
 * "name" columns.
 */
public final class FontListAdapter extends SimpleCursorAdapter
{
    private final Cursor cursor;
    private final StatsDatabase store;
	private final Context context;
	private final View.OnClickListener clickListener;
	private final ArrayList selected = new ArrayList();

	public FontListAdapter(Context context1, Cursor cursor, String[] guiFrom
			             , StatsDatabase store1, View.OnClickListener clickListener1)
	{
		super(context1, R.layout.check_list, cursor, guiFrom, null);
		this.cursor = cursor;
		this.store = store1;
		context = context1;
		clickListener = clickListener1;
	}

	@Override
	public final View getView(int position, View vi, ViewGroup parent)
	{

		if (vi == null)
		{
			LayoutInflater vi1 = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = vi1.inflate(R.layout.check_list, null);
		}	
    	// Recycled views are rebound from the cursor row, so every field set here must be reset on
    	// each call.
    	cursor.moveToPosition(position);
    	int id = cursor.getInt(cursor.getColumnIndex("_id"));
    	String name = cursor.getString(cursor.getColumnIndex("name"));
 	    TextView recipeNameView = (TextView) vi.findViewById(R.id.fontview);
 	    // The tag holds the font id as a string, for use by clickListener.
 	    recipeNameView.setTag(Integer.toString(id)); 
	    recipeNameView.setText(name);
        recipeNameView.setTypeface(store.loadFont(id));
        // Odd ids are appended on every bind, so scrolling adds duplicates to selected.
        if (id % 2 != 0) selected.add((String) recipeNameView.getTag());
        recipeNameView.setOnClickListener(clickListener);
        return vi;
	}
}
