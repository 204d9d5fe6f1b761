/*
 * On every key event, parses the linked field as a percentage and stores it as the selected
 * graph's height fraction, clamped to between 0.01 and 1 minus its y.
 */
package com.Tordaria.SystemStatsLive;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * edits the graph height to the field value
 */
final class OpacityKeyListener implements View.OnKeyListener
{
	private GraphEditor editor;
	private EditText text;
	
	OpacityKeyListener(GraphEditor editor, EditText linkedField) {
		this.editor = editor;
		this.text = linkedField;
	}
	
	public final boolean onKey(View view, int keyCode, KeyEvent e) {
		try {
			float margin = ScreenEditor.selectedGraph.y;
			float attempt = (Float.parseFloat(text.getText().toString()) / 100);
			// E.g. y 0.3 and entry 90 give 0.9, capped to 0.7; entry 0.5 gives 0.005, raised to
			// 0.01.
			if (1f - margin < attempt) attempt = 1f - margin;
			else if (0.01f > attempt) attempt = 0.01f;
			ScreenEditor.selectedGraph.height = attempt;
		}
		catch (Exception ex) {}
		// Unparsable text leaves the height unchanged; returning false leaves the key unconsumed
		// so the field still receives it.
		return false;
	}
}
