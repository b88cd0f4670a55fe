/*
 * Application subclass that hands out a single Google Analytics tracker for the process, built the
 * first time it is asked for.
 */
package com.seltania.quizapp.helpers;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class QuizApp extends Application {

    private static final String TRACKING_ID = "UA-00000000-1";
    private Tracker mTracker;

    /**
     * The app's one analytics tracker, made on first use.
     */
    public synchronized Tracker getDefaultTracker() {
        // The method is synchronized, so two threads calling it for the first time at once still
        // build only one tracker.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        }
        return mTracker;
    }
}
