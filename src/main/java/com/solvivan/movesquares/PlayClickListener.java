/*
 * Click handler on the main menu that records the play event and then opens the game screen by its
 * explicit class name.
 */
package com.solvivan.movesquares;

import android.content.Intent;
import android.view.View;

final class PlayClickListener implements View.OnClickListener {
	final MainMenu menu;
	
	PlayClickListener(MainMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public final void onClick(View v) {
		menu.trackEvent(R.string.track_playPatch);
		final Intent intent = new Intent();
		intent.setClassName("com.solvivan.movesquares", "com.solvivan.movesquares.MainActivity");
		menu.startActivity(intent);
	}
}
