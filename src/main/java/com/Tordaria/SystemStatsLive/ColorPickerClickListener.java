/*
 * Opens the color picker from the subgraph appearance editor, starting it at the paint's current
 * color and asking for a result under request code 1.
 */
package com.Tordaria.SystemStatsLive;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;

import org.openintents.colorpicker.ColorPickerActivity;

final class ColorPickerClickListener implements View.OnClickListener
{
	private GraphSubgraphAppearanceEditor editor;
	private Paint paint;

	ColorPickerClickListener(GraphSubgraphAppearanceEditor editor, Paint paint)
	{
		this.editor = editor;
		this.paint = paint;
	}

	@Override
	public final void onClick(View v)
	{
		Intent i = new Intent(editor, ColorPickerActivity.class);
		i.putExtra("org.openintents.extra.COLOR", paint.getColor());
		// The chosen color is delivered to the editor's activity result handling under code 1, not
		// to this listener.
		this.editor.startActivityForResult(i, 1);
	}
}
