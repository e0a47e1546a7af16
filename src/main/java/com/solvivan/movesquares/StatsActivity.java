/*
 * Shows the player's statistics screen. It reports the screen view to analytics, reads the
 * completed-puzzle and move counters from GameProgress, and derives the eFactor from them. The
 * results are written into two colored text views, and the leaderboard button is hidden.
 */
package com.solvivan.movesquares;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class StatsActivity extends Activity {


	private int completedPuzzles;
	private int perfectMoves;
	private int totalMoves;
	private float eFactor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_stats);

		// The screen name comes from a string resource and is sent as a single screen view hit.
		final String siScreenName = this.getString(R.string.track_scrStats);
        final Tracker t = ((AnalyticsApp) getApplication()).getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(siScreenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
		
		final TextView tv1 = (TextView) findViewById(R.id.completePzlTV);
		final TextView tv2 = (TextView) findViewById(R.id.eFactorTV);
		
		final Button leaderBtn = (Button) findViewById(R.id.leaderBtn);
		leaderBtn.setVisibility(View.GONE);
		tv1.setTextColor(getResources().getColor(R.color.tile_blue));
		tv2.setTextColor(getResources().getColor(R.color.tile_green));
		
		@SuppressWarnings("unused")
		GameProgress progress = new GameProgress(this);
		
		// The GameProgress built just above is not kept; the counters are read through static
		// getters after it exists.
		completedPuzzles = GameProgress.getPuzzleCount();
		totalMoves = GameProgress.getMovesCount();
		perfectMoves = GameProgress.getPerfectMovesCount();
		
		// The completed count is taken as a share of 1680. For example, 840 completed puzzles
		// gives 0.5.
		float completedShare = (float) completedPuzzles / 1680.0f;
		
		// With no completed puzzles the eFactor is 0 and the move ratio is not computed.
		if (completedPuzzles  == 0) {
			eFactor = 0.0F;
		} else {
			// The share is multiplied by perfectMoves over totalMoves. For example, 0.5 × (300 /
			// 600) gives 0.25.
			eFactor = completedShare * ((float) perfectMoves / (float) totalMoves);
		} 
		
		tv1.setText(getString(R.string.str_stat_compl_pzl_1) + " " + completedPuzzles + " " + getString(R.string.str_stat_compl_pzl_2) + " " + totalMoves + " " + getString(R.string.str_stat_compl_pzl_3));
		// The number is printed with three decimals in the default locale, so the decimal
		// separator follows the device settings.
		tv2.setText(String.format("%s %.3f f", getString(R.string.str_stat_efactor), eFactor));
	}

}
