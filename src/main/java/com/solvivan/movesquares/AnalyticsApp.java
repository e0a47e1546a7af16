/*
 * Application subclass that hands out Google Analytics trackers, creating one per TrackerName on
 * first request and returning the cached instance afterwards; activities reach it by casting
 * getApplication().
 */
package com.solvivan.movesquares;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class AnalyticsApp extends Application {
    /**
     * Raw map from TrackerName to Tracker, read and written only inside the synchronized
     * getTracker; the cast on return holds because only Trackers are put in it.
     */
    HashMap trackers = new HashMap();
    private static final String trackerId = Config.analyticsTrackingId;

    final synchronized Tracker getTracker( TrackerName trackerName )
    {
        if( !trackers.containsKey( trackerName ) )
        {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance( this );
            Tracker tracker;
            if(trackerName == TrackerName.APP_TRACKER)
            {
                 tracker = analytics.newTracker( trackerId );
            }
            else if(trackerName == TrackerName.GLOBAL_TRACKER)
            {
                tracker = analytics.newTracker( trackerId );
            }
            else
            {
                tracker = analytics.newTracker( trackerId );
            }
            trackers.put( trackerName, tracker);
        }
        return (Tracker)trackers.get( trackerName );
    }
}
