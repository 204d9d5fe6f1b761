/*
 * Asks for confirmation before deleting the filter chosen in a spinner. The Yes button hands this
 * listener to RemoveSelectedListener, which reads its filters, spinner and editor fields to do the
 * removal.
 */
package com.Tordaria.SystemStatsLive;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;

import java.util.Map;

final class DeleteFilterClickListener implements View.OnClickListener 
{
	/**
	 * These fields are package-visible because RemoveSelectedListener reads them back through its
	 * parent reference.
	 */
	final Map<String, LogBuffer> filters;
	final LogEditor logEditor;
	final Spinner spinner;

	DeleteFilterClickListener(LogEditor logEditor
            ,         Map<String, LogBuffer> filters
            ,         Spinner spinner)
	{
		this.logEditor = logEditor;
		this.filters = filters;
		this.spinner = spinner;
	}

	@Override
	public final void onClick(View v)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(logEditor);
		// Because the dialog is not cancelable, the back key does not dismiss it, so only Yes or
		// No closes it.
		builder.setMessage("Once deleted all logs that used this filter will have no functional filter. "
				         + "Are you sure you want to delete this filter?")
		       .setCancelable(false)
		       .setPositiveButton("Yes", new RemoveSelectedListener(this))
		       .setNegativeButton("No", new CancelClickListener(this));
		builder.create().show();
	}
}
