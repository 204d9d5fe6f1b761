package com.Tordaria.SystemStatsLive;

import android.view.View;
import android.widget.EditText;

/**
 * registers value changes for the opacity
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
		float opacity = ScreenEditor.selectedGraph.height;
		// Turns the fraction into a percentage with one decimal, so 0.4567 shows 45.7.
		float displayOpacity = (float)(Math.round(1000f * opacity) / 10f);
		// Runs on both gaining and losing focus, replacing any typed text with the stored value.
		text.setText(Float.toString(displayOpacity));
	}
}
