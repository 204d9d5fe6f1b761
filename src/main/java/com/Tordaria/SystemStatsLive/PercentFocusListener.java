/*
 * On any focus change, gained or lost, fills the percent field with the selected graph's width as
 * a percentage to one decimal.
 */
package com.Tordaria.SystemStatsLive;

import android.view.View;
import android.widget.EditText;

final class PercentFocusListener implements View.OnFocusChangeListener
{
	private EditText percentView;
	private GraphEditor graphView;
	PercentFocusListener(GraphEditor graphView, EditText percentView)
	{
    		this.graphView = graphView;
    		this.percentView = percentView;
	}
	public final void onFocusChange(View v, boolean hasFocus)
         {
		float actualPc = ScreenEditor.selectedGraph.width;
		// Width 0.4567 gives 456.7, rounds to 457, then 45.7.
		percentView.setText(Float.toString((float)(Math.round(actualPc*1000))/10));
	}
}
