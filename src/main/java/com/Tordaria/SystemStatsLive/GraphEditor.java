/*
 * Edits the graph in ScreenEditor.selectedGraph. onCreate fills the position fields, sliders,
 * labels and subgraph table from that graph and attaches listeners that act on the edits. onPause
 * copies the title, unit and time choice back into the graph and then calls
 * StatsDatabase.startUpdates. The subgraph table is rebuilt from a SubgraphAdapter over the
 * graph's traces on create and again on every resume, so changes made in the subgraph screens
 * appear on return. The static graphSettings is shared state that those subgraph screens read
 * directly.
 */
package com.Tordaria.SystemStatsLive;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

public class GraphEditor extends Activity
{
	/**
	 * GraphSubgraphAppearanceEditor reads its paint and GraphSubgraphDataSources reads its sources
	 * without a null check, so it must be set before either screen opens.
	 */
	static GraphSeries graphSettings;
	private TableLayout subgraphContainer;
	private SubgraphAdapter subgraphAdapter;
	

	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.graph_editor);
		StatsService.tracker.trackPage("/ScreenEditor/GraphEditor");
		setTitle("Graph Editor");
		
		Button addSubgraph = (Button) findViewById(R.id.GraphSubgraphAddButton);
		EditText graphPosLeft   = (EditText)findViewById(R.id.GraphPosLeftEdit);
		EditText graphPosWidth  = (EditText)findViewById(R.id.GraphPosWidthEdit);
		EditText graphPosTop    = (EditText)findViewById(R.id.GraphPosTopEdit);
		EditText graphPosHeight = (EditText)findViewById(R.id.GraphPosHeightEdit);
		
		TextView pointCountLabel = (TextView) findViewById(R.id.GraphDataRangeText);
		SeekBar pointCountSlide = (SeekBar) findViewById(R.id.GraphDataRangeBar);
		
		TextView zoomLabel = (TextView) findViewById(R.id.GraphDataLevelText);
		SeekBar zoomSlide = (SeekBar) findViewById(R.id.GraphDataLevelBar);
		pointCountLabel.setText("draw " + "1 point on the graph");

		// The starting text divides refreshRate by 8 as a float, so a refreshRate of 8 reads "each
		// point represents 1.0 seconds of data".
		zoomLabel.setText("each point represents " + (StatsService.refreshRate/8f) + " seconds of data");
		zoomSlide.setOnSeekBarChangeListener(new SecondsPerPointSeekListener(this, zoomLabel));
		pointCountSlide.setOnSeekBarChangeListener(new GraphPointCountListener(this, pointCountLabel));

		// The listeners are attached first, so these setProgress calls reach them whenever the
		// stored value differs from the bar's current position.
		pointCountSlide.setProgress(ScreenEditor.selectedGraph.span);
		zoomSlide.setProgress(ScreenEditor.selectedGraph.sampleShift);

		EditText graphLabelTitle = (EditText) findViewById(R.id.GraphLabelTitle);
		EditText graphLabelUnits = (EditText) findViewById(R.id.GraphLabelUnits);
		Spinner graphLabelTime = (Spinner) findViewById(R.id.GraphLabelTimeSpinner);
		graphLabelTitle.setText(ScreenEditor.selectedGraph.title);
		graphLabelUnits.setText(ScreenEditor.selectedGraph.unit);
		// The stored showTime value is used directly as the spinner's item index.
		graphLabelTime.setSelection(ScreenEditor.selectedGraph.showTime);

		subgraphContainer = (TableLayout) findViewById(R.id.TableLayout02);
		// The adapter is built over the graph's own traces list, so refreshSubgraphs reflects
		// changes made to that list elsewhere.
		subgraphAdapter = new SubgraphAdapter(this, this, ScreenEditor.selectedGraph.traces);
		addSubgraph.setOnClickListener(new GraphAddSeriesClickListener(this));


		// This must come after subgraphContainer and subgraphAdapter are assigned, because
		// refreshSubgraphs uses both.
		refreshSubgraphs();

		// show in percent, not permille
		graphPosLeft.setText(Float.toString(Math.round( ScreenEditor.selectedGraph.x * 1000f) / 10f));
		// Multiplying by 1000, rounding, then dividing by 10 keeps one decimal place: a stored
		// 0.1234 becomes 123.4, rounds to 123 and shows as 12.3.
		graphPosWidth .setText(Float.toString(Math.round( ScreenEditor.selectedGraph.width * 1000f) / 10f));
		graphPosLeft .setOnKeyListener  (new GraphLowerKeyListener(this, graphPosLeft));
		// The focus listener on the left field is also given the width field, so it can reach both
		// values.
		graphPosLeft .setOnFocusChangeListener(new GraphLowerFocusListener(this, graphPosWidth, graphPosLeft));
		graphPosWidth.setOnKeyListener(new GraphLowerClampKeyListener (this, graphPosWidth ));
		graphPosWidth.setOnFocusChangeListener(new PercentFocusListener(this, graphPosWidth));

		// show in percent, not permille
		graphPosTop.setText(Float.toString(Math.round( ScreenEditor.selectedGraph.y * 1000f) / 10f));
		graphPosHeight.setText(Float.toString(Math.round( ScreenEditor.selectedGraph.height * 1000f) / 10f));
		graphPosTop.setOnKeyListener(new GraphUpperKeyListener (this, graphPosTop   ));
		// The top field's focus listener likewise receives the height field along with its own.
		graphPosTop .setOnFocusChangeListener(new GraphUpperFocusListener(this, graphPosHeight, graphPosTop));
		graphPosHeight.setOnKeyListener(new OpacityKeyListener(this, graphPosHeight));
		graphPosHeight.setOnFocusChangeListener(new OpacityFocusListener(this, graphPosHeight));
	}

	@Override
	protected void onPause()
	{
		// save setting on exit
		EditText graphLabelTitle = (EditText) findViewById(R.id.GraphLabelTitle);
		EditText graphLabelUnits = (EditText) findViewById(R.id.GraphLabelUnits);
		Spinner graphLabelTime = (Spinner) findViewById(R.id.GraphLabelTimeSpinner);

		// The edits are copied into the graph before StatsDatabase.startUpdates runs, so the graph
		// already holds them when that call is made.
		ScreenEditor.selectedGraph.title = graphLabelTitle.getText().toString();
		ScreenEditor.selectedGraph.unit = graphLabelUnits.getText().toString();
		ScreenEditor.selectedGraph.showTime = graphLabelTime.getSelectedItemPosition();
		StatsDatabase.startUpdates(this);

		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		refreshSubgraphs();
	}

	final void refreshSubgraphs()
	{
		// The table is cleared first so that repeated calls from onCreate and onResume do not
		// stack duplicate rows. Each row is built fresh, with no view recycled.
		subgraphContainer.removeAllViews();
		for(int i=0; i < subgraphAdapter.getCount(); i++)
			subgraphContainer.addView(subgraphAdapter.getView(i, null, null));
	}
}
