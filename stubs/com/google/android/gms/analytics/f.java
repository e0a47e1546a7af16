// Stand-in for the Analytics tracker base: keeps the screen name and logs hits instead of sending them.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class f {
	static final String TAG = "Analytics";

	private final String trackingId;
	private String screenName;

	f(String trackingId) {
		this.trackingId = trackingId;
	}

	// Sets the screen name for the hits that follow
	public void a(String screenName) {
		this.screenName = screenName;
	}

	// Sends a hit: logs tracking id, hit type and current screen name, e.g. "screenview: Main Menu"
	public void a(Map hit) {
		Object type = hit == null ? null : hit.get("&t");
		Log.i(TAG, "[" + trackingId + "] " + type + ": " + screenName);
	}
}
