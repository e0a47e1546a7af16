/*
 * Click handler on the main menu that opens the store screen by its explicit class name.
 */
package com.solvivan.movesquares;

import android.content.Intent;
import android.view.View;

final class StoreClickListener implements View.OnClickListener {
	final MainMenu menu;
	
	StoreClickListener(MainMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public final void onClick(View v) {
		final Intent intent = new Intent();
		intent.setClassName("com.solvivan.movesquares", "com.solvivan.movesquares.StoreActivity");
		menu.startActivity(intent);
	}
}
