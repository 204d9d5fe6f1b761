/*
 * On any focus change, gained or lost, fills the linked field with the selected graph's height as
 * a percentage.
 */
package com.Tordaria.SystemStatsLive;

import android.view.View;
import android.widget.EditText;

/**
 * shows the graph height in the field
 */
final class OpacityFocusListener implements View.OnFocusChangeListener
{
	private GraphEditor editor;
	private EditText text;
	
	
	OpacityFocusListener(GraphEditor editor, EditText linkedField) {
		this.editor = editor;
		this.text = linkedField;
	}
	
	public final void onFocusChange(View view, boolean isFocused) {
		float height = ScreenEditor.selectedGraph.height;
		// Height is a fraction: 0.4567 gives round(456.7) = 457, divided by 10 is 45.7.
		float displayHeight = Math.round(1000f * height) / 10f;
		text.setText(Float.toString(displayHeight));
	}
}
