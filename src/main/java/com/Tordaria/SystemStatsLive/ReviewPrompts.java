/*
 * Shows the app's prompt dialogs from static state: prefs holds a stored version and a love
 * counter, and dialogBuilder is rebuilt for each dialog. showUpdateDialog is the only method here
 * that loads prefs, so it must run before showLoveDialog. showLoveDialog counts calls up from -4
 * until the level reaches 2, then routes by level to a question, rate or email dialog, whose
 * button listeners move the level on. showUpdateDialog shows a feature poll plus the change log on
 * a version change, or only the change log when forced.
 */
package com.Tordaria.SystemStatsLive;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public abstract class ReviewPrompts 
{
	/**
	 * The button listeners write the love level through this field. It stays null until
	 * showUpdateDialog loads it.
	 */
	public static SharedPreferences prefs;
	private static AlertDialog.Builder dialogBuilder;

	/**
	 * With force false, the dialogs appear only when the stored "version" is older than the
	 * installed versionCode. Storing it is left to VersionSaveClickListener.
	 */
	static void showUpdateDialog(Context context, boolean force)
	{
		// Preferences are loaded once, and later calls reuse the same object.
		if (prefs == null) prefs = context.getSharedPreferences("wallpapersettings", Context.MODE_PRIVATE);
		
	    PackageInfo pinfo = null;
		try {
			pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			
			e.printStackTrace();
			
		}
		
		int newVersionCode = pinfo.versionCode;
		
		// A missing version reads as 0, so a first run shows the dialogs. For example, with stored
		// 7, installed 7 and force false, nothing is shown.
		if (prefs.getInt("version", 0) < newVersionCode || force)
		{
			// The feature poll appears only on a real version change. A forced call, as from
			// ShowChangeLogClickListener, shows only the change log.
			if (!force)
			{
				StatsService.tracker.setCustomVar(2, "feature Request Usership", "Did not vote");	
				dialogBuilder = new AlertDialog.Builder(context);
				dialogBuilder.setTitle("What Should We Add Next?");
				CharSequence[] items = {"Better Documentation"
                ,                       "Pie Graphs"
                ,                       "Prettier and Faster graphics"                     
                ,                       "Custom Fonts" 
                ,                       "Web Site"
                ,                       "Layout Sharing"
                ,                       "Battery Stats"
                ,                       "Stats in Notification Bar"
                ,                       "Other (please define)"};
				dialogBuilder.setItems(items, new FeatureRequestClickListener(items, context));
				dialogBuilder.show();
			}
			
			dialogBuilder = new AlertDialog.Builder(context);
			dialogBuilder.setTitle("What's New");
			dialogBuilder.setMessage(context.getString(R.string.change_log));
			// Closing the change log without pressing Cool leaves the stored version as it was, so
			// the dialogs return on the next non-forced call.
			dialogBuilder.setPositiveButton("Cool", new VersionSaveClickListener(newVersionCode));	
			dialogBuilder.show();			
		}
	}
	
	static void showRateDialog(Context context)
	{
		dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle("Great!");
		dialogBuilder.setMessage("You said that you love this app.  Would you please give this app a positive rating in the market?  I'd really appreciate it.");
		dialogBuilder.setPositiveButton( "Rate", new MarketRateClickListener(context));
		dialogBuilder.setNeutralButton(  "Later", new DismissLoveClickListener());
		// Never stores level 5, which stops showLoveDialog from showing anything again.
		dialogBuilder.setNegativeButton( "Never", new NeverAskListener());
		dialogBuilder.show();
	}
	
	
	static void showEmailDialog(Context context)
	{

		dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle("Darn");
		dialogBuilder.setMessage(context.getResources().getText(R.string.iDontLoveEmailOn));
		dialogBuilder.setPositiveButton("Email", new EmailFeedbackListener(context));
		// Later stores level 4, the level that brings this email dialog back on the next prompt.
		dialogBuilder.setNeutralButton(  "Later", new LaterListener());
		dialogBuilder.setNegativeButton( "Never", new LoveClickListener());
		dialogBuilder.show();
	}	
	
	
	static void showLoveDialog(Context context, boolean prompt)
	{
		SharedPreferences.Editor editor = prefs.edit();
		// A missing value starts at -4, so six calls pass silently, raising it to 2, before the
		// first prompt.
		int loveLevel = prefs.getInt("love", -4);	
		
		// Below 2 the counter rises whether or not prompt is set. From 2 upward it changes only
		// through the button listeners.
		if (loveLevel < 2)
		{
			loveLevel++;
			editor.putInt("love", loveLevel);		
			editor.commit();
		} else if (prompt) {
			// Level 2 asks the love question, 3 shows the rate dialog and 4 the email dialog.
			// Level 5 or any other value shows nothing.
			switch(loveLevel)
			{
				case 2:
					dialogBuilder = new AlertDialog.Builder(context);
					dialogBuilder.setTitle("Quick Question");
					dialogBuilder.setMessage("Do you love System Stats Live? Your opinion matters.");
					dialogBuilder.setPositiveButton("YES!", new LoveLevel3Listener(context));
					dialogBuilder.setNegativeButton(  "Not Yet", new LoveLevel4Listener(context));
					dialogBuilder.show();
					break;
				case 3:
					showRateDialog(context);				
					break;
				case 4:					
					showEmailDialog(context);
					break;
			}
		}
	}
}
