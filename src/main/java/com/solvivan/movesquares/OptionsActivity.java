/*
 * Shows the options screen full-screen without a title bar, reports a screen view through the
 * application's analytics tracker, and labels the sound button from the saved GameProgress
 * setting. Each of the four buttons gets a click-listener object that is handed this activity.
 */
package com.solvivan.movesquares;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class OptionsActivity extends Activity {
	GameProgress settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // no top title bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // full screen
		setContentView(R.layout.activity_options);

		// Report this screen to analytics.
		String trackerScreenName = getString(R.string.track_scrOpt);
		// The cast requires the manifest's application class to be AnalyticsApp.
		AnalyticsApp application = (AnalyticsApp) getApplication();
		Tracker mTracker = application.getTracker(TrackerName.APP_TRACKER);
		mTracker.setScreenName(trackerScreenName);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		Button muteBtn = (Button) findViewById(R.id.soundMute);
		Button rateAppBtn = (Button) findViewById(R.id.rateApp);
		Button resetDataBtn = (Button) findViewById(R.id.resetStats);
		Button developerBtn = (Button) findViewById(R.id.moreGames);

		settings = new GameProgress(this);
		// The label reflects the sound setting only as read when the screen is created.
		if (settings.isSoundOn())
			muteBtn.setText(getResources().getString(R.string.btn_str_sounds_on));
		else
			muteBtn.setText(getResources().getString(R.string.btn_str_sounds_off));

		// Set listener to the Mute button
		muteBtn.setOnClickListener(new SoundMuteClickListener(this));

		// Set listener to the RateApp button
		rateAppBtn.setOnClickListener(new RateAppClickListener(this));

		// Set listener to the Reset button
		resetDataBtn.setOnClickListener(new ResetDataClickListener(this));

		// Set listener to the Developer button
		developerBtn.setOnClickListener(new DeveloperClickListener(this));
	}

}
