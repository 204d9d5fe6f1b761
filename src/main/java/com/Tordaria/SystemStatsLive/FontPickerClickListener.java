/*
 * Ends the font picker when a font row is tapped, returning RESULT_OK with an Intent whose action
 * is the tag stored on that row's fontview.
 */
package com.Tordaria.SystemStatsLive;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

final class FontPickerClickListener implements View.OnClickListener {
	private FontPicker picker;
	
	FontPickerClickListener(FontPicker fp) {
		picker=fp;
	}
	
	@Override
	public final void onClick(View v) {
		TextView tv=(TextView)v.findViewById(R.id.fontview);
		picker.setResult(
				picker.RESULT_OK,
				(new Intent()).setAction((String)tv.getTag())
				);
		picker.finish();		
	}
}
