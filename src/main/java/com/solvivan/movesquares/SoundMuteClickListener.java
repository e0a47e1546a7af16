/*
 * Click handler on the options screen that flips the GameProgress sound setting between 1 and 0.
 * It relabels the soundMute button to show the new state.
 */
package com.solvivan.movesquares;

import android.view.View;
import android.widget.Button;

final class SoundMuteClickListener implements View.OnClickListener {
	final OptionsActivity activity;

	SoundMuteClickListener(OptionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View src) {
		final Button btnSounds = (Button) activity.findViewById(R.id.soundMute);

		if (GameProgress.isSoundOn()) {
			GameProgress.setGameSound(0);
			btnSounds.setText(activity.getResources().getString(R.string.btn_str_sounds_off));
		} else {
			GameProgress.setGameSound(1);
			btnSounds.setText(activity.getResources().getString(R.string.btn_str_sounds_on));
		}
	}
};
