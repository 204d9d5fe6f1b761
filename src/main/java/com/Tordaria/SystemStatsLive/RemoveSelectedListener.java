/*
 * On Yes in the delete dialog, removes the spinner's selected filter from the parent's map and has
 * the log editor rebuild its filter list.
 */
package com.Tordaria.SystemStatsLive;

import android.content.DialogInterface;

final class RemoveSelectedListener implements DialogInterface.OnClickListener
{
	private DeleteFilterClickListener parent;

	RemoveSelectedListener(DeleteFilterClickListener parent)
	{
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		this.parent.filters.remove(this.parent.spinner.getSelectedItem());
		this.parent.logEditor.populateFilters();
	}
}
