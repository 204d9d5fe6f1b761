/*
 * Shows every row of the fonts table as a pickable list labelled by its "name" column, and sends
 * item clicks to a FontPickerClickListener. The database and cursor opened in onCreate stay open
 * while the list is shown and are closed in onDestroy.
 */
package com.Tordaria.SystemStatsLive;

import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

public class FontPicker extends android.app.ListActivity
{
	private StatsDatabase settingsDb;
	private Cursor fontCursor;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.font_picker);
		String[] from = new String[] { "name" };

		settingsDb = new StatsDatabase(this);
		
		fontCursor = settingsDb.database.rawQuery("select * from fonts", null);
		setTitle("Please pick a font:");
		
		setListAdapter(new FontListAdapter(this, fontCursor, from, settingsDb, itemClickListener));
	}

	@Override
	protected void onDestroy()
	{
		settingsDb.database.close();
		fontCursor.close();
		StatsService.tracker.trackPage("/settings/fontPicker");
		super.onDestroy();
	}
	
	/**
	 * A field initializer runs when the activity is constructed, before onCreate, so this listener
	 * already exists when onCreate passes it to the adapter.
	 */
	final private View.OnClickListener itemClickListener = new FontPickerClickListener(this);
}
