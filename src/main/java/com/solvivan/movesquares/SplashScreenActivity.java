/*
 * Splash screen that fades two logo images in and out, then moves on to the main menu. It moves on
 * when the logo animation ends, or earlier on the first touch. Both paths meet in navigateToMain,
 * which is guarded so that the menu opens only once.
 */
package com.solvivan.movesquares;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

public class SplashScreenActivity extends Activity {
	protected int _splashTime = 3000;
	/**
	 * Set once and never cleared, so every later call to navigateToMain is ignored.
	 */
	private boolean navigated =  false;
	
	private final Animation.AnimationListener animationListener = new SplashAnimationListener(this);

	/**
	 * Synchronized together with the navigated flag, so that the animation end and a touch cannot
	 * both start the menu.
	 */
	final synchronized void navigateToMain() {
		if (!navigated) {
			navigated = true;
			final ImageView imgLogo = (ImageView) findViewById(R.id.Splash_LogoText);
			final ImageView imgReflect = (ImageView) findViewById(R.id.Splash_LogoRam);
			// Both logos are hidden, so nothing is left showing at full opacity after the
			// animations are cleared.
			imgLogo.setVisibility(View.GONE);
			imgReflect.setVisibility(View.GONE);

			// Finishing before starting the menu takes the splash off the back stack, so Back from
			// the menu does not return here.
			finish();
			
			final Intent intent = new Intent();
			intent.setClassName("com.solvivan.movesquares", "com.solvivan.movesquares.MainMenu");

			startActivity(intent);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.splashscreen);

		// Timeline: in1 fades the logo text in from 500 to 1500 ms. in2 fades the other image in
		// from 0 to 1000 ms. Both sets share fadeOut, which runs from 2500 to 3000 ms.
		AlphaAnimation in1 = new AlphaAnimation(0.0f, 1.0f);
		AlphaAnimation in2 = new AlphaAnimation(0.0f, 1.0f);
		
		in1.setDuration(1000);
		in1.setStartOffset(500);
		
		in2.setDuration(1000);

		AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setDuration(500);
		fadeOut.setStartOffset(2500);

		// With true, the animations in each set share one interpolator.
		AnimationSet anim1 = new AnimationSet(true);
		anim1.addAnimation(in2);
		anim1.addAnimation(fadeOut);

		AnimationSet anim2 = new AnimationSet(true);
		anim2.addAnimation(in1);
		anim2.addAnimation(fadeOut);

		// Only the logo text's set has the listener, so navigation follows that set ending at
		// about 3000 ms.
		anim2.setAnimationListener(this.animationListener);
		
		final ImageView imgLogo = (ImageView) findViewById(R.id.Splash_LogoText);
		final ImageView imgReflect = (ImageView) findViewById(R.id.Splash_LogoRam);

		imgLogo.startAnimation(anim2);
		imgReflect.startAnimation(anim1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the initial press skips ahead. Other touch actions return false and are not
		// consumed.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			final ImageView imgLogo = (ImageView) findViewById(R.id.Splash_LogoText);
			final ImageView imgReflect = (ImageView) findViewById(R.id.Splash_LogoRam);

			// Clearing stops the fades early. The navigated flag still limits this to one
			// navigation if the end callback also fires.
			imgReflect.clearAnimation();
			imgLogo.clearAnimation();
			
			navigateToMain();			
			return true;
		} else {
			return false;
		}
	}
}
