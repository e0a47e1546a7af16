/*
 * Click handler that opens the publisher's page in the app store with a VIEW intent, launched from
 * the options activity it was created with. If no installed activity can open the link, the click
 * does nothing.
 */
package com.solvivan.movesquares;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class DeveloperClickListener implements View.OnClickListener {
	final OptionsActivity activity;

	DeveloperClickListener(OptionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View src) {
		String developerURI = "https://play.google.com/store/apps/developer?id=example-studio";

		Uri uri = Uri.parse(developerURI);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException anfe) {

		}
	}
}
