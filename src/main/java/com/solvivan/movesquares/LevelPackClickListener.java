/*
 * Click handler on the main menu that records an analytics event and then opens the level pack
 * selection screen by its explicit class name.
 */
package com.solvivan.movesquares;

import android.content.Intent;
import android.view.View;

final class LevelPackClickListener implements View.OnClickListener {
	final MainMenu menu;
	
	LevelPackClickListener(MainMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public final void onClick(View v) {
		menu.trackEvent(R.string.track_selLevelPatch);
		final Intent intent = new Intent();
		intent.setClassName("com.solvivan.movesquares", "com.solvivan.movesquares.LevelPackSelActivity");
		menu.startActivity(intent);
	}
}
