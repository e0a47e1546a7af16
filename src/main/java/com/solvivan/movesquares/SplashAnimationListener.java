/*
 * Animation callback for the splash logo. Only the end event matters, and it hands control to the
 * splash activity's navigateToMain.
 */
package com.solvivan.movesquares;

import android.view.animation.Animation;

final class SplashAnimationListener implements Animation.AnimationListener {
	final SplashScreenActivity activity;

	SplashAnimationListener(SplashScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.navigateToMain();
	}
};
