/*
 * Click handler on the options screen that erases saved player data. It clears stored guesses and
 * the profile in the user database, then resets the GameProgress statistics.
 */
package com.solvivan.movesquares;

import android.database.SQLException;
import android.view.View;

final class ResetDataClickListener implements View.OnClickListener {
	final OptionsActivity activity;

	ResetDataClickListener(OptionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View src) {
		UserDatabase db = new UserDatabase(activity.getApplicationContext());
		try {
			 // The database is opened first so that a failure to open it throws an Error here,
			 // before any clearing starts.
			 db.getWritableDatabase();
		} catch (SQLException sqle) {
		      throw new Error("Unable to open database");
		}
		
		db.clearGuesses();
		db.resetProfile();
		db.close();
		
		// This runs after the database is closed, so the stored data is already cleared before the
		// statistics are reset.
		GameProgress.resetStats();
	}
}
