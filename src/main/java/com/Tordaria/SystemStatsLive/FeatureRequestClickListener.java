/*
 * Reports the option picked from a feature-request list to the StatsService analytics tracker and,
 * when the last option is chosen, opens an email chooser for sending the request.
 */
package com.Tordaria.SystemStatsLive;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * responds to feature requests
 */
final class FeatureRequestClickListener implements DialogInterface.OnClickListener
{
    private Context context;
    private CharSequence[] options;
    
    FeatureRequestClickListener(CharSequence[] options, Context context) {
        this.options = options;
        this.context = context;
    }

    public final void onClick (DialogInterface dialog, int which) 
    {
        // Both custom variables are set before trackEvent and dispatch, with the chosen option
        // text as value and event label; each option must be a String or the cast fails.
        StatsService.tracker.setCustomVar(2, "feature Request Usership", "Did vote");
        StatsService.tracker.setCustomVar(1, "feature Request", (String)options[which]);
        StatsService.tracker.trackEvent("Feature Request", (String)options[which]);
        StatsService.tracker.dispatch();
        
        // Only the final entry opens email; with five options, which == 4 opens the chooser and
        // indices 0 to 3 are only tracked.
        if (options.length - 1 == which) { 
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("plain/text");
            String[] emailTo = {"feedback@developer.example"};
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emailTo);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "SystemStatsLive Feature Request");
            
            context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        }
    }
}
