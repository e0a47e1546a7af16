/*
 * Shows the main menu. onCreate loads the layout, reports a landing screen view, gives each of the
 * five buttons its own listener object and starts a pop-in scale animation on each.
 * createAnimation builds that animation for each button, starting each one 200 ms after the one
 * before so the buttons appear in sequence.
 */
package com.solvivan.movesquares;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class MainMenu extends Activity {

	private static AnimationSet createAnimation(int index) {
		// true makes every child share the set's DecelerateInterpolator.
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setInterpolator(new DecelerateInterpolator());

		// Grows from nothing to 1.2 times full size about the centre over the first 400 ms.
		ScaleAnimation animAnim = new ScaleAnimation(0.0f, 1.2f, 0.0f, 1.2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animAnim.setDuration(400);
		animationSet.addAnimation(animAnim);

		// Scales in one set multiply, so each step scales from where the one before ended:
		// 1.2 * 0.8 / 1.2 = 0.8, then 0.8 * 1.25 = 1.0.
		ScaleAnimation shrinkAnim = new ScaleAnimation(1.0f, 0.8f / 1.2f, 1.0f, 0.8f / 1.2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// Start offsets chain the steps: grow from 0 to 400 ms, shrink from 400 to 600 ms, settle
		// from 600 to 700 ms.
		shrinkAnim.setStartOffset(400);
		shrinkAnim.setDuration(200);
		animationSet.addAnimation(shrinkAnim);

		ScaleAnimation finalAnim = new ScaleAnimation(1.0f, 1.25f, 1.0f, 1.25f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		finalAnim.setStartOffset(600);
		finalAnim.setDuration(100);

		animationSet.addAnimation(finalAnim);
		// Index 4 starts 800 ms after the animation starts and ends at 1500 ms.
		animationSet.setStartOffset(index * 200);
		return animationSet;
	}

	// Track application entrance
	final void trackEvent(final int eventStringInt) {

		String landingText = getString(eventStringInt);

		Tracker tracker = ((AnalyticsApp) getApplication())
				.getTracker(TrackerName.APP_TRACKER);
		// Send a screen view.
		tracker.setScreenName(landingText);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * Sets up the menu buttons and their animations
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_main);
		// Track landing
		trackEvent(R.string.track_appPatch);
		final Button newGameBtn = ((Button) findViewById(R.id.play2));
		newGameBtn.setOnClickListener(new PlayClickListener(this));
		newGameBtn.setText("  " + ">" + "  ");
		final Button lvlsBtn = ((Button) findViewById(R.id.selectLevelBtn2));

		lvlsBtn.setOnClickListener(new LevelPackClickListener(this));

		final Button storeBtn = ((Button) findViewById(R.id.storeBtn));
		storeBtn.setOnClickListener(new StoreClickListener(this));

		final Button playerInfo = (Button) findViewById(R.id.statsBtn);
		playerInfo.setOnClickListener(new StatsClickListener(this));

		final Button optionsBtn = (Button) findViewById(R.id.options);
		optionsBtn.setOnClickListener(new OptionsClickListener(this));

		// Indices 0 to 4 follow the order of these calls, so the buttons pop in one after another.
		newGameBtn.startAnimation(createAnimation(0));
		lvlsBtn.startAnimation(createAnimation(1));
		storeBtn.startAnimation(createAnimation(2));
		playerInfo.startAnimation(createAnimation(3));
		optionsBtn.startAnimation(createAnimation(4));

	}
}
