package com.Tordaria.SystemStatsLive;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
* opens the market page of the app for rating
*/
final class MarketRateClickListener implements DialogInterface.OnClickListener
{
    private Context context;
    
    MarketRateClickListener(Context mainActivity) {
        this.context = mainActivity;
    }
        
    public final void onClick (DialogInterface dialog, int id) 
    {
        context.startActivity(new Intent(android.content.Intent.ACTION_VIEW, 
                                         Uri.parse("market://details?id=YOUR_APP_ID")));    
        // The level is saved only after startActivity returns, so if no app handles market links
        // and it throws, the preference stays unchanged.
        SharedPreferences.Editor edit = ReviewPrompts.prefs.edit();
        edit.putInt("love", 5);
        edit.commit();
        dialog.cancel();
    }
}
