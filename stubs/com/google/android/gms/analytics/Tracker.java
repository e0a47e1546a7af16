// Stand-in for the Analytics Tracker: the tracker base with send() under its public name.
package com.google.android.gms.analytics;

import java.util.Map;

public final class Tracker extends f {
	Tracker(String trackingId) {
		super(trackingId);
	}

	// Same as a(Map)
	public void send(Map hit) {
		a(hit);
	}
}
