// Stand-in for the Analytics Tracker: keeps the screen name and logs hits instead of sending them.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class Tracker {
	static final String TAG = "Analytics";

	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	// Sets the screen name for the hits that follow
	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	// Sends a hit: logs tracking id, hit type and current screen name, e.g. "screenview: Main Menu"
	public void send(Map hit) {
		Object type = hit == null ? null : hit.get("&t");
		Log.i(TAG, "[" + trackingId + "] " + type + ": " + screenName);
	}
}
