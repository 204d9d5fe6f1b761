package com.google.android.apps.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics library's tracker: the app's calls compile and run, and nothing is
 * recorded or sent anywhere.
 */
public class GoogleAnalyticsTracker {
    private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

    public static GoogleAnalyticsTracker getInstance() {
        return instance;
    }

    /** Starts a session for the account id. */
    public void start(String accountId, Context context) {
    }

    /** Sets the product name and version. */
    public void setProductVersion(String product, String version) {
    }

    public void trackPage(String page) {
    }

    public void trackEvent(String category, String action) {
    }

    public void setCustomVar(int index, String name, String value) {
    }

    /**
     * Unlike the library, queued hits are never sent.
     */
    public void dispatch() {
    }

    /** Stops the session. */
    public void stop() {
    }
}
