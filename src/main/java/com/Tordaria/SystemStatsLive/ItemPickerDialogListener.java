package com.Tordaria.SystemStatsLive;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;

/**
 * Sends a pick from the item dialog to editing, deleting, adding or refreshing, depending on which
 * map or label the item matches.
 */
final class ItemPickerDialogListener implements DialogInterface.OnClickListener {
	
	private ScreenEditor editor;
	private CharSequence[] items;
	private HashMap graphs;
	private HashMap logs;
	private CharSequence addGraphLabel;
	private CharSequence refreshLabel;
	private CharSequence addLogLabel;
	private boolean isPro;

	ItemPickerDialogListener(ScreenEditor se, CharSequence[] items, HashMap gs, HashMap ls, CharSequence addGraph, boolean pro, CharSequence addLog, CharSequence refresh) {
		editor=se;
		this.items=items;
		graphs=gs;
		logs=ls;
		addGraphLabel=addGraph;
		isPro=pro;
		addLogLabel=addLog;
		refreshLabel=refresh;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int item) {
    	/*
    	 * First see if the user picked an existing graph or log view
    	 */
    	CharSequence str = items[item];
    	if (graphs.containsKey(str)) {
    		//this item corresponds to an existing graph
    		GraphView g = (GraphView) graphs.get(str);
			// Graph and log entries are matched by their text: a label that starts with 'd' is
			// taken as a delete option.
			if (str.charAt(0) == 'd') {
				//this item refers to a delete option
				editor.currentLayout.graphs.remove(g);
			} else {
				//edit this graph
        		ScreenEditor.selectedGraph = g;
        		editor.startActivity(new Intent(editor, GraphEditor.class));
			}
    		
    	} else if (logs.containsKey(str)) {
    		//this item corresponds to an existing log view
    		ScrollingTextView l = (ScrollingTextView) logs.get(str);
			if (str.charAt(0) == 'd') {
				//this item refers to a delete option
				editor.currentLayout.logs.remove(l);
			} else {
				//edit this logView
        		ScreenEditor.selectedLog = l;
        		editor.startActivity(new Intent(editor, LogEditor.class));
			}
    		
    	} else if (str == addGraphLabel) {
    		//user hit Add Graph
    		if (isPro) {
       			 editor.startActivity(new Intent(android.content.Intent.ACTION_VIEW, 
           				 Uri.parse("market://details?id=com.example.systemstatslivepro"))); 
    		} else {
        	/*
        	 * Make a new graph and edit it.
        	 */
       		 	ScreenEditor.selectedGraph = new GraphView(1f, 1f, 0f, 0f);
       		 	editor.currentLayout.graphs.add(ScreenEditor.selectedGraph);

       		 	editor.startActivity(new Intent(editor, GraphEditor.class));
    		}
    		
    	} else if (str == addLogLabel) {
    		//user hit Add Log
    		if (isPro) {
       			 editor.startActivity(new Intent(android.content.Intent.ACTION_VIEW, 
           				 Uri.parse("market://details?id=com.example.systemstatslivepro"))); 
    		} else {
        	/*
        	 * Make a new logView and edit it.
        	 */
       		 	ScreenEditor.selectedLog = new ScrollingTextView(1f, 1f, 0f, 0f, "all");
       		 	editor.currentLayout.logs.add(ScreenEditor.selectedLog);

       		 	editor.startActivity(new Intent(editor, LogEditor.class));
    		}
    	} else if (str == refreshLabel) {
        	ScreenEditor.pickBackgroundColor(editor);

    	}
	}
}
