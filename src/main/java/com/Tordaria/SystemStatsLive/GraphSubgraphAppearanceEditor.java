/*
 * Edits the Paint of GraphEditor.graphSettings. onCreate sets the style and width spinners from
 * the paint and wires the color button to a ColorPickerClickListener. The picked color comes back
 * in onActivityResult under request code 1. onDestroy writes the spinner choices back into the
 * paint, calls StatsDatabase.startUpdates and reports the style and width to the tracker.
 */
package com.Tordaria.SystemStatsLive;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Spinner;

public class GraphSubgraphAppearanceEditor extends Activity
{
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// A cancelled pick or any other request code leaves the paint unchanged. If the color
		// extra is missing, the paint's current color is written back as is.
		if (resultCode == RESULT_OK && requestCode == 1)
		{
			Paint paint = GraphEditor.graphSettings.paint;
			paint.setColor(intent.getIntExtra("org.openintents.extra.COLOR", paint.getColor()));	
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.graph_subgraph_appearance);
		
		Spinner styleSelector = (Spinner) findViewById(R.id.SubgraphAppearanceStyleSpinner);
		Spinner widthSelector = (Spinner) findViewById(R.id.SubgraphAppearanceWidthSpinner);
		Button colorSelector = (Button) findViewById(R.id.SubgraphColorButton);
		Paint paint = GraphEditor.graphSettings.paint;
		colorSelector.setOnClickListener(new ColorPickerClickListener(this, paint));
		setTitle("Subgraph Editor");
		
		switch (paint.getStyle())
		{
			case FILL :
				styleSelector.setSelection(0);
				break;
			case STROKE :
			// STROKE and any style not listed map to index 1, which matches the default branch of
			// the switch in onDestroy.
			default : 
				styleSelector.setSelection(1);
				break;
			case FILL_AND_STROKE :
				styleSelector.setSelection(2);
				break;
		}
		
		// The spinner index is the width minus one, so a width of 3 selects index 2. A width of
		// zero also selects index 0, the same as a width of 1.
		if (paint.getStrokeWidth() == 0f)
			widthSelector.setSelection(0);
		else
			widthSelector.setSelection(Math.round(paint.getStrokeWidth() - 1f));
	}
	
	@Override
	protected void onDestroy()
	{
		Paint paint = GraphEditor.graphSettings.paint;
		Spinner styleSelector   = (Spinner)findViewById(R.id.SubgraphAppearanceStyleSpinner );
		Spinner widthSelector = (Spinner)findViewById(R.id.SubgraphAppearanceWidthSpinner);
		
		switch (styleSelector.getSelectedItemPosition())
		{
			case 0 :
				paint.setStyle(Paint.Style.FILL);
				break;
			case 1 :
			default :
				paint.setStyle(Paint.Style.STROKE);
				break;
			case 2 :
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				break;
		}
		
		// This maps the index back to a width, so index 2 gives 3. A paint that started with width
		// zero comes out with width 1 once this screen closes.
		paint.setStrokeWidth(widthSelector.getSelectedItemPosition() + 1);
		StatsDatabase.startUpdates(this);
		StatsService.tracker.trackEvent("SubGraph Style", (String)styleSelector.getSelectedItem());
		StatsService.tracker.setCustomVar(1, "Style", (String)styleSelector.getSelectedItem());
		StatsService.tracker.trackEvent("SubGraph Width", Float.toString(paint.getStrokeWidth()));
		StatsService.tracker.setCustomVar(2, "Width", Float.toString(paint.getStrokeWidth()));
		StatsService.tracker.trackPage("/ScreenEditor/GraphEditor/SubgraphAppearanceEditor");
		super.onDestroy();
	}
}
