package com.Tordaria.SystemStatsLive;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler
{
	private ProcessWatchdog owner;

	MessageHandler(ProcessWatchdog watchdog)
	{
		owner = watchdog;
	}

	@Override
	public final void handleMessage(Message msg)
	{	    
        // Case 1 falls through into case 2's break, so it still reaches handleLogLine. Any other
        // code goes to the base Handler.
        switch (msg.what) 
        {
           case 1:
        	   ProcessWatchdog.handleLogLine(owner, msg);
           case 2:
        	   break;
           default:
               super.handleMessage(msg);
        }
	}
}
