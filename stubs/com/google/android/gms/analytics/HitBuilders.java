// Stand-in for the Analytics hit builders: only the screen-view hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class HitBuilders {
	public static final class ScreenViewBuilder {
		// Builds a screen-view hit
		public Map build() {
			HashMap hit = new HashMap();
			hit.put("&t", "screenview");
			return hit;
		}
	}
}
