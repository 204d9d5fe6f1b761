/*
 * Binds each graph series to a graph_subgraph_list row. The label shows # and the position in the
 * series color, and the data, appearance and remove controls each get a fresh listener holding
 * this adapter and that series.
 */
package com.Tordaria.SystemStatsLive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

final class SubgraphAdapter extends ArrayAdapter<GraphSeries>
{
	final GraphEditor           editor;
	/**
	 * This is the same list the ArrayAdapter displays, so positions here match the adapter's rows.
	 */
	final ArrayList<GraphSeries> subgraphs;

	public SubgraphAdapter(GraphEditor editor, Context context, ArrayList<GraphSeries> seriesList)
	{
		super(context, R.layout.graph_subgraph_list, seriesList);
		this.editor = editor;
		this.subgraphs = seriesList;
	}

	@Override
	public View getView(int position, View vi, ViewGroup parent)
	{
		if (vi == null)
		{
			LayoutInflater inflater = (LayoutInflater)editor.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.graph_subgraph_list, null);
		}
		GraphSeries c = subgraphs.get(position);
		// For a null entry, a recycled row keeps the previous series' label and listeners.
		if (c != null)
		{
			TextView sgv = (TextView)  vi.findViewById(R.id.SubgraphTextView);
			ImageView sgr = (ImageView) vi.findViewById(R.id.SubgraphRemoveImage);
			Button sga = (Button)    vi.findViewById(R.id.SubgraphAppearanceButton);
			Button sgd = (Button)    vi.findViewById(R.id.SubgraphDataButton);
			
			// Listeners are created on every bind, so a recycled row's controls act on the series
			// now shown rather than an earlier one.
			if (sgd != null) sgd.setOnClickListener(new OpenDataSourcesClickListener(this, c));
			if (sga != null) sga.setOnClickListener(new OpenAppearanceClickListener(this, c));
			if (sgr != null) sgr.setOnClickListener(new RemoveSeriesClickListener(this, c));
			if (sgv != null) 
			{
				// The label is the list index, so removing a series renumbers every row after it.
				sgv.setText("#" + position);
				sgv.setTextColor(c.paint.getColor());
			}
			
		}
		
		
		
		return vi;
	}
}
