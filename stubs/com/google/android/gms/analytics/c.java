// Stand-in for the Analytics screen-view hit builder.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class c {
	// Builds a screen-view hit
	public Map a() {
		HashMap hit = new HashMap();
		hit.put("&t", "screenview");
		return hit;
	}
}
