/*
 * Click handler that opens this app's own store listing. The listing address is built by appending
 * the package name to Config.storeUrlPrefix.
 */
package com.solvivan.movesquares;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class RateAppClickListener implements View.OnClickListener {
	final OptionsActivity activity;

	RateAppClickListener(OptionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View src) {
		final Uri uri = Uri.parse(Config.storeUrlPrefix + activity.getApplicationContext().getPackageName());
		final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		try {
			// If no activity can handle the address, the exception is caught and the click does
			// nothing.
			activity.startActivity(intent);
		} catch (ActivityNotFoundException anfe) {

		}
	}
};
