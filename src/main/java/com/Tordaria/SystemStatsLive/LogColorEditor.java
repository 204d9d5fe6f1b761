/*
 * Lets the user set the colors of five log levels, each held in a static paint on
 * ScrollingTextView. onCreate colors each sample text with its paint's tint and gives each button
 * a listener. openColorPicker starts ColorPickerActivity with the current color and a request
 * code. In onActivityResult, codes 0 to 4 select error, warn, info, debug and verbose in that
 * order, and the returned color is applied to that paint and its sample. onDestroy writes all five
 * tints into the log_colors table.
 */
package com.Tordaria.SystemStatsLive;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import org.openintents.colorpicker.ColorPickerActivity;

public class LogColorEditor extends Activity
{
	// opens the color picker; the chosen color comes back in onActivityResult under requestCode
	static void openColorPicker(LogColorEditor editor, int requestCode, int currentColor)
	{
		Intent intent = new Intent(editor, ColorPickerActivity.class);
		// The same extra key carries the starting color out to the picker and is read back for the
		// chosen color in onActivityResult.
		intent.putExtra("org.openintents.extra.COLOR", currentColor);
		// Starting the picker on the given editor makes the result arrive in that editor's
		// onActivityResult with the same requestCode.
		editor.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent)
	{
		// A cancelled pick is ignored, and a request code outside 0 to 4 matches no branch, so
		// nothing changes.
		if (resultCode == RESULT_OK)
		{
			int newColor;
			if      (requestCode == 0)
			{
				// If the extra is missing, the fallback is the paint's current tint, so the same
				// color is simply applied again.
				newColor = intent.getIntExtra("org.openintents.extra.COLOR", ScrollingTextView.errorPaint.getTint());
				// The paint is tinted first and the sample text is set to the same color, so the
				// preview matches what the log will use.
				ScrollingTextView.errorPaint.applyTint(newColor);
				((TextView) findViewById(R.id.LogColorEText)).setTextColor(newColor);
			}
			else if (requestCode == 1)
			{
				newColor = intent.getIntExtra("org.openintents.extra.COLOR", ScrollingTextView.warnPaint.getTint());
				ScrollingTextView.warnPaint.applyTint(newColor);
				((TextView) findViewById(R.id.LogColorWText)).setTextColor(newColor);
			}
			else if (requestCode == 2)
			{
				newColor = intent.getIntExtra("org.openintents.extra.COLOR", ScrollingTextView.infoPaint.getTint());
				ScrollingTextView.infoPaint.applyTint(newColor);
				((TextView) findViewById(R.id.LogColorIText)).setTextColor(newColor);
			}
			else if (requestCode == 3)
			{
				newColor = intent.getIntExtra("org.openintents.extra.COLOR", ScrollingTextView.debugPaint.getTint());
				ScrollingTextView.debugPaint.applyTint(newColor);
				((TextView) findViewById(R.id.LogColorDText)).setTextColor(newColor);
			}
			else if (requestCode == 4)
			{
				newColor = intent.getIntExtra("org.openintents.extra.COLOR", ScrollingTextView.verbosePaint.getTint());
				ScrollingTextView.verbosePaint.applyTint(newColor);
				((TextView) findViewById(R.id.LogColorVText)).setTextColor(newColor);
			}
		}
	}

	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.log_color_editor);
		setTitle("Log Color Editor");
		
		// Each of the five blocks below pairs one level's button with its sample text, in the same
		// error, warn, info, debug, verbose order as request codes 0 to 4.
		int currentColor;
		Button colorButton = (Button) findViewById(R.id.LogColorEButton);
		TextView sampleText = (TextView) findViewById(R.id.LogColorEText);
		currentColor = ScrollingTextView.errorPaint.getTint();
		sampleText.setTextColor(currentColor);
		colorButton.setOnClickListener(new LogColorSlot0Listener(this));
			
		colorButton = (Button) findViewById(R.id.LogColorWButton);
		sampleText = (TextView) findViewById(R.id.LogColorWText);
		currentColor = ScrollingTextView.warnPaint.getTint();
		sampleText.setTextColor(currentColor);
		colorButton.setOnClickListener(new LogColorSlot1Listener(this));
			
		colorButton = (Button) findViewById(R.id.LogColorIButton);
		sampleText = (TextView) findViewById(R.id.LogColorIText);
		currentColor = ScrollingTextView.infoPaint.getTint();
		sampleText.setTextColor(currentColor);
		colorButton.setOnClickListener(new LogColorSlot2Listener(this));
			
		colorButton = (Button) findViewById(R.id.LogColorDButton);
		sampleText = (TextView) findViewById(R.id.LogColorDText);
		currentColor = ScrollingTextView.debugPaint.getTint();
		sampleText.setTextColor(currentColor);
		colorButton.setOnClickListener(new LogColorSlot3Listener(this));
			
		colorButton = (Button) findViewById(R.id.LogColorVButton);
		sampleText = (TextView) findViewById(R.id.LogColorVText);
		currentColor = ScrollingTextView.verbosePaint.getTint();
		sampleText.setTextColor(currentColor);
		colorButton.setOnClickListener(new LogColorSlot4Listener(this));
	}
	
	@Override
	protected void onDestroy()
	{
		// A fresh database helper is opened here only to save the colors, and it is closed right
		// after the update.
		StatsDatabase settingsDb = new StatsDatabase(this);
		ContentValues colorValues = new ContentValues();
    	colorValues.put("e", ScrollingTextView.errorPaint.getTint());
    	colorValues.put("w", ScrollingTextView.warnPaint.getTint());
    	colorValues.put("i", ScrollingTextView.infoPaint.getTint());
    	colorValues.put("d", ScrollingTextView.debugPaint.getTint());
    	colorValues.put("v", ScrollingTextView.verbosePaint.getTint());
    	// A null where clause updates every row of log_colors. If the table has no rows, nothing
    	// is saved.
    	settingsDb.database.update("log_colors", colorValues, null, null);
    	settingsDb.database.close();
    	
    	StatsService.tracker.trackPage("/Settings/");
		super.onDestroy();
	}
}
