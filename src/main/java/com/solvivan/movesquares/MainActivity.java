/*
 * Runs the puzzle screen: onCreate builds a GameProgress from the launching intent or a default
 * start, loads the layout, wires the control buttons to listener objects and loads the sounds,
 * while MainView holds the board. Board and dialog callbacks come back here through setMoveLimits,
 * setMovesCount, showResultDialog, saveLevelResult and onDone, which update labels, record results
 * and show the end-of-puzzle dialog. changePuzzle swaps the puzzle in MainView and resets the move
 * label. solvePuzzle writes the board to a text file and passes its path to a native solver. Board
 * and score go to default shared preferences when instance state is saved.
 */
package com.solvivan.movesquares;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alertdialogpro.AlertDialogPro;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MainActivity extends Activity implements CompletionCallback,
		MoveListener {
	static {
        // Must load before any call to getNDKSolution, which this native library implements; the
        // static block runs once, when the class is first loaded.
        System.loadLibrary("RGB");
    }
	/**
	 * Takes the path of the map file written by writeMapFile and returns the solution as bytes,
	 * which solvePuzzle decodes as UTF-8.
	 */
	private native byte[] getNDKSolution(String filename);
	private InterstitialAd interstitialAd;

	/**
	 * Static, so every instance of the activity shares it; it holds the puzzle that was current
	 * when onCreate last ran, and changePuzzle does not update it.
	 */
	public static Puzzle puzzle;
	// Handles interaction with user
	MainView mainView;
	GameProgress gameState;

	private TextView levelsText;
	private TextView pointsText;
	private TextView movesText;
	private ProgressBar levelProgressBar;

	// Sound management fields
	private boolean soundEnabled;
	private SoundPool soundPool;
	/**
	 * Maps the game's sound keys (1, 2, 10, 11, 12, filled in onCreate) to the ids SoundPool
	 * returned from load; playSound looks keys up here.
	 */
	private HashMap soundIds;

	int completedPuzzles;
	int totalMoves;
	final int buyRequestCode = 5000;
	final int shareRequestCode = 5001;
	private boolean hasRated = false;

	// Dialogs
	AlertDialogPro dialog = null;
	private AlertDialog levelDialog = null;
	private AlertDialog helpDialog = null;
	private AlertDialog confirmDialog = null;

	/**
	 * perfectMoves and moveLimit are set together by setMoveLimits, and moves only by
	 * setMovesCount; all three feed the labels and the result dialog text.
	 */
	private int perfectMoves = 0;
	private int moveLimit = 0;
	private int moves = 0;
	/**
	 * Cleared on every puzzle change and on failure, and set by a completed or perfect result.
	 * showResultDialog clears it again when the run ends a level that stays locked or ends the
	 * game.
	 */
	boolean levelComplete = false;

	// Use a hint if one is available, otherwise offer to buy more
	final void useHintOrOfferPurchase() {
		// With a hint available, the board's game state computes the solution itself. Otherwise a
		// dialog offers the store: Buy hands control to StoreDialogListener, and Close only
		// dismisses.
		if (gameState.canUseHint()) {
			mainView.gameState.computeSolution(true);
		} else {
			new AlertDialogPro.Builder(this).setTitle(R.string.buy_alert_title)
					.setMessage(R.string.buy_alert_msg)
					.setNegativeButton(getString(R.string.btn_str_close), null)
					.setPositiveButton(getString(R.string.buy_alert_btnBuy),
							new StoreDialogListener(this)).show();
		}
	}

	// Track a screen given by a string resource
	final void trackEvent(final int eventStringInt) {
		String eventText = getString(eventStringInt);

		Tracker tracker = ((AnalyticsApp) getApplication())
				.getTracker(TrackerName.APP_TRACKER);
		// Send a screen view.
		tracker.setScreenName(eventText);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	// Load the next or the previous puzzle and refresh the labels
	final void changePuzzle(boolean next) {
		levelComplete = false;
		// The puzzle is swapped before tracking, so getCurrentPuzzleNumber already reports the new
		// puzzle.
		if (next) {
			mainView.setPuzzle(gameState.nextPuzzle());
			trackLevelNumber(gameState.getCurrentPuzzleNumber());
		} else {
			mainView.setPuzzle(gameState.previousPuzzle());
			trackLevelNumber(gameState.getCurrentPuzzleNumber());
		}
		// The move count resets to 0 before the labels are rebuilt. perfectMoves is not touched
		// here, so the perfect label shows whatever setMoveLimits last stored.
		setMovesCount(0);
		updatePerfectLabel();
		updateLevelLabel();
		updateButtons();
	}

	// Track level number usage
	final void trackLevelNumber(final int levelNumber) {
		String levelString = getString(R.string.track_levelNumberPatch) + " " + levelNumber;

		Tracker tracker = ((AnalyticsApp) getApplication()).getTracker(
				TrackerName.APP_TRACKER);
		// Send a screen view.
		tracker.setScreenName(levelString);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	final void updateButtons() {
		// Only disables: next goes off on the last puzzle of a locked level, and previous goes off
		// on the first puzzle. Neither is turned back on here; setControlsEnabled does that.
		if (gameState.isLastPuzzleOfLevel() && !gameState.isLevelUnlocked()) {
			setNextEnabled(false);
		}
		if (gameState.isFirstPuzzle()) {
			setPrevEnabled(false);
		}
	}

	/**
	 * Update the textual level label
	 */
	final void updateLevelLabel() {
		String textLabel = getString(R.string.str_gm_puzzle)
				+ " "
				+ gameState.getCurrentPuzzleNumber();
		levelsText.setText("" + textLabel);
	}

	/**
	 * Update the perfect moves label
	 */
	final void updatePerfectLabel() {
		String textLabel = getString(R.string.str_gm_perfect) + " "
				+ perfectMoves;
		TextView textView = (TextView) findViewById(R.id.perfMovesTV);
		textView.setText("" + textLabel);

	}

	private String writeMapFile(int h, int w, int colors, char[][] matrix,
			List expressions) throws IOException {

		// Each call overwrites the same tmpmap.txt in the app's private files directory.
		File tmpFile = new File(getApplicationContext().getFilesDir(),"tmpmap.txt");
		OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(tmpFile),"UTF-8");
		
		try {
			// Format: a header "h w", then h lines of w characters, then the color count, then one
			// "x y color" line per expression. For h=2 and w=3 the file starts "2 3", followed by
			// two 3-character rows.
			writer.write("" + h + " " + w + "\n");
			for (int j = 0; j < h; j++) {
				StringBuilder builder = new StringBuilder();

				for (int k = 0; k < w; k++) {
					// matrix is indexed [column][row], so row j is built by walking k across the
					// columns; matrix needs at least w columns of h cells.
					builder.append(matrix[k][j]);
				}
				builder.append("\n");
				writer.write("" + builder.toString());
			}
			writer.write("" + colors + "\n");
			Iterator iter = expressions.iterator();
			while (iter.hasNext()) {
				Expression exp = (Expression) iter.next();
				String expression = "" + exp.getX() + " " + exp.getY() + " "
						+ exp.getColor();
				writer.write("" + expression + "\n");
			}
			writer.flush();
		} finally {
			// Closing in finally releases the file even when a write throws; the exception still
			// reaches solvePuzzle.
			writer.close();
		}

		// The native solver receives this path, which is absolute because getFilesDir is.
		return tmpFile.toString();
	}

	/**
	 * Disable/enable next button
	 */
	void setNextEnabled(boolean bool) {
		((Button) (findViewById(R.id.nextBtn))).setClickable(bool);
		((Button) (findViewById(R.id.nextBtn))).setEnabled(bool);
	}

	/**
	 * Disable/enable previous button
	 */
	void setPrevEnabled(boolean bool) {
		((Button) (findViewById(R.id.prewBtn))).setClickable(bool);
		((Button) (findViewById(R.id.prewBtn))).setEnabled(bool);
	}

	// Try to calculate solution using solver
	public final String solvePuzzle(int h, int w, int colors, char[][] matrix, List expressions) throws FileNotFoundException, UnsupportedEncodingException {
        // FileNotFoundException and UnsupportedEncodingException both extend IOException. So every
        // I/O failure, including those from writeMapFile, is caught here, and the caller gets null
        // instead of a solution.
        try {
            String filename = writeMapFile(h, w, colors, matrix, expressions);
            byte[] solutionBytes = getNDKSolution(filename);
            return new String(solutionBytes,"UTF-8");
        } catch(IOException exception) {
            exception.printStackTrace();
            return null;
        }
    }

	// Store the result unless this is the final puzzle
	public final void saveLevelResult() {
		// Results are recorded for every puzzle except the final one.
		if (!gameState.isFinalPuzzle()) {
			gameState.completePuzzle(moves, perfectMoves);
		}
	}
	
	// Show the result dialog after a puzzle ends
	public final void showResultDialog(int diff) {
		if (diff != -1) {
			gameState.isLevelUnlocked();
		}
		completedPuzzles = gameState.getPuzzleCount();
		totalMoves = gameState.getMovesCount();

		boolean levelEnd = false;
		boolean gameEnd = false;
		boolean levelUnlocked = false;
		// Track the game level when current level complete
		if (gameState.isLastPuzzleOfLevel()) {
			levelEnd = true;
			if (!gameState.isLevelUnlocked()) {
				setControlsEnabled(true);
				levelComplete = false;
			} else {
				levelUnlocked = true;
			}

			// Show games complete message, if no levels left to complete
			if (gameState.isFinalPuzzle()) {
				gameEnd = true;
				levelUnlocked = false;
				setControlsEnabled(true);
				levelComplete = false;
			}

		}
		// Last puzzle of a level that is not unlocked yet, or of the game
		boolean percentageOnly = levelEnd && !levelUnlocked;

		// Each diff value picks a title, message and positive label: -1 gets the try-again texts,
		// 2 the perfect title and 1 the complete title. Any other value leaves all three null
		// unless gameEnd fills them.
		String text = null;
		String titleText = null;
		String posResponse = null;

		// Show canceled/complete level messages
		if (diff == -1) {
			levelComplete = false;
			titleText = getString(R.string.str_nd_tryagain);

			text = (getString(R.string.str_nd_incomplete_pzl_1)) + " "
					+ perfectMoves + " "
					+ (getString(R.string.str_nd_incomplete_pzl_2));
			posResponse = getString(R.string.str_nd_tryagain);
		} else if (diff == 2) {
			levelComplete = true;
			titleText = getString(R.string.str_nd_perfect);
			String percentageMsg = getString(R.string.str_nd_complete_msg);

			// When percentageOnly holds, both the message and the button change. For example,
			// finishing the last puzzle of a locked level shows the not-percentage message with a
			// Close button instead of Next level.
			if (percentageOnly) {
				percentageMsg = getString(R.string.str_nd_not_percentage);
			}
			// The second line joins moves, str_nd_of, moveLimit and str_nd_moves; with moves=12
			// and moveLimit=15 it reads 12 and 15 with those strings between.
			text = "" + percentageMsg + "\n" + moves + " "
					+ (getString(R.string.str_nd_of)) + " " + moveLimit + " "
					+ (getString(R.string.str_nd_moves));

			// Change button text for level end
			if (percentageOnly) {
				posResponse = getString(R.string.btn_str_close);
			} else {
				posResponse = getString(R.string.btn_str_next_level);
			}
		} else if (diff == 1) {
			levelComplete = true;
			titleText = getString(R.string.str_nd_complete);
			String percentageMsg = getString(R.string.str_nd_complete_msg);

			if (percentageOnly) {
				percentageMsg = getString(R.string.str_nd_not_percentage);
			}

			text = "" + percentageMsg + "\n" + moves + " "
					+ (getString(R.string.str_nd_of)) + " " + moveLimit + " "
					+ (getString(R.string.str_nd_moves));

			// Change button text for level end
			if (percentageOnly) {
				posResponse = getString(R.string.btn_str_close);
			} else {
				posResponse = getString(R.string.btn_str_next_level);
			}
		}

		// Show game complete message
		if (gameEnd) {
			// Game end replaces whatever diff chose for title, message and positive label.
			titleText = getString(R.string.str_nd_complete_game);
			text = getResources().getString(R.string.str_nd_comming);
			// Change button labels
			posResponse = getString(R.string.btn_str_more_games);
		}

		if (percentageOnly) {
			levelComplete = false;
		}
		
		boolean RATE_BTN_NEEDED = false;
		String rateString = null;
		
		// Until the app is rated, every third puzzle offers the rate button; until it is shared,
		// every second puzzle offers share, and share wins when both apply. Unrated and unshared,
		// puzzle 6 shows share, puzzle 9 shows rate, and puzzle 7 shows neither, leaving the
		// negative label null.
		if (!GameProgress.isRated() && gameState.getCurrentPuzzleNumber() % 3 == 0) {
			rateString = getString(R.string.btn_str_rate_app);
			RATE_BTN_NEEDED = true;
		}
		
		boolean SHARE_BTN_NEEDED = false;
		if (!GameProgress.isShared() && gameState.getCurrentPuzzleNumber() % 2 == 0) {
            SHARE_BTN_NEEDED = true;
            rateString = getString(R.string.str_share_btn);
            RATE_BTN_NEEDED = false;
		}

		final TryAgainDialogListener tryAgainListener = new TryAgainDialogListener(
				this);
		final RateDialogListener rateListener = new RateDialogListener(this);
		final ShareDialogListener shareListener = new ShareDialogListener(this);
		
		// The positive button always goes to TryAgainDialogListener, whatever its label.
		// setCancelable(false) stops back and outside taps from closing the dialog, so one of its
		// buttons has to.
		dialog = new AlertDialogPro.Builder(this)
			.setTitle(titleText)
			.setMessage(text)
			.setPositiveButton(posResponse,tryAgainListener)
			.setNegativeButton((RATE_BTN_NEEDED || SHARE_BTN_NEEDED) ? rateString : null , RATE_BTN_NEEDED ? rateListener : shareListener)
			.setCancelable(false).show();
	}

	/**
	 * Set perfect moves number and move limit for current level
	 */
	public final void setMoveLimits(int perfect, int limit) {
		perfectMoves = perfect;
		moveLimit = limit;
	}

	/**
	 * Enable/disable the game control buttons
	 */
	public final void setControlsEnabled(boolean enabled) {
		// Next and previous change both their clickable and enabled state, while refresh and hint
		// change clickability only.
		setNextEnabled(enabled);
		setPrevEnabled(enabled);
		((Button) (findViewById(R.id.refreshBtn))).setClickable(enabled);
		((Button) (findViewById(R.id.hintsBtn))).setClickable(enabled);
	}

	/**
	 * Shows the interstitial ad on every seventh puzzle once it is loaded
	 */
	@Override
	public final void onDone() {
		final boolean AD_LOADED = interstitialAd.isLoaded();
		// Puzzle 14 shows the ad if one has finished loading; puzzle 15 never does, and an ad that
		// is not loaded is skipped.
		final boolean AD_TIME = gameState.getCurrentPuzzleNumber() % 7 == 0;
		if (AD_LOADED && AD_TIME)
			interstitialAd.show();
	}

	public final void playSound(int soundId) {
		if (soundEnabled) {
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			float streamVolumeCurrent = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			float streamVolumeMax = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Volume follows the music stream: a current level of 6 out of a maximum of 15 gives
			// 0.4 on both channels.
			float volume = streamVolumeCurrent / streamVolumeMax;

			// Get the sound id from soundIds
			int id = (Integer) soundIds.get(soundId);
			float rate = 1.0f;
			// Priority 1 and loop 0, so the sound plays once at normal rate.
			soundPool.play(id, volume, volume, 1, 0, rate);
		}
	}

	/**
	 * Turn the tutorial off
	 */
	public final void disableTutor() {
		gameState
				.disableTutor();
	}

	
	public final void setMovesCount(int moves) {
		// Stored before formatting, so the result dialog reports the same count. The label uses
		// the current limit, e.g. 3/10.
		this.moves = moves;
		String moveString = getString(R.string.str_gm_moves) + " " + moves
				+ "/" + moveLimit;

		TextView textView = (TextView) findViewById(R.id.movesCountTV);
		textView.setText("" + moveString);
	}

	/**
	 * Returns true if the tutorial is enabled.
	 */
	public final boolean isTutorEnabled() {
		return gameState.isTutorEnabled();
	}

	/**
	 * Inits control views and game state
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Both extras must be present for a chosen start; if either is missing, GameProgress uses
		// its (byte) 0 constructor.
		final int position = getIntent().getIntExtra("position", -1);
		final int levelStart = getIntent().getIntExtra("levelNumber", -1);

		if (position != -1 && levelStart != -1) {
			gameState = new GameProgress(this, levelStart, position);
		} else {
			gameState = new GameProgress(this, (byte) 0);
		}

		puzzle = gameState.getCurrentPuzzle();

		trackLevelNumber(puzzle.getNumber());

		soundEnabled = gameState.isSoundOn();
		// Every findViewById below depends on this layout being set first.
		setContentView(R.layout.game_layout);

		mainView = (MainView) findViewById(R.id.mainView);

		hasRated = gameState.isRated();

		levelsText = (TextView) findViewById(R.id.levelsTV);
		pointsText = (TextView) findViewById(R.id.pointsTV);
		movesText = (TextView) findViewById(R.id.movesCountTV);

		levelProgressBar = (ProgressBar) findViewById(R.id.progressBarlevelGuessed);

		updateLevelLabel();

		final Button hintBtn = (Button) findViewById(R.id.hintsBtn);
		// Screens 480 pixels wide or narrower get the short hint label. With full hints, the short
		// label carries an infinity sign and the long label nothing; otherwise both show the game
		// points. onResume repeats the same choice each time the activity returns to the
		// foreground.
		final int windowwidth = getScreenWidth();

		if (gameState.isFullHints()) {
			if (windowwidth <= 480) {
				((Button) (findViewById(R.id.hintsBtn)))
						.setText(getString(R.string.btn_str_hint_2) + " | \u221e");
			} else {
				((Button) (findViewById(R.id.hintsBtn)))
						.setText(getString(R.string.btn_str_hint));
			}

		} else {
			if (windowwidth <= 480) {

				((Button) (findViewById(R.id.hintsBtn)))
						.setText(getString(R.string.btn_str_hint_2)
								+ " | "
								+ gameState.getGamePoints());
			} else {
				((Button) (findViewById(R.id.hintsBtn)))
						.setText(getString(R.string.btn_str_hint)
								+ " | "
								+ gameState.getGamePoints());
			}

		}

		hintBtn.setOnClickListener(new HintButtonListener(this, windowwidth));

		((Button) findViewById(R.id.refreshBtn))
				.setOnClickListener(new RefreshClickListener(this));
		Button reset = ((Button) findViewById(R.id.refreshBtn));
		reset.setText(" R ");

		Button previous = ((Button) findViewById(R.id.prewBtn));
		previous.setText("< ");
		previous.setOnClickListener(new PlayModeClickListener(this));

		((Button) findViewById(R.id.nextBtn)).setText(" > ");
		((Button) findViewById(R.id.nextBtn))
				.setOnClickListener(new OtherModeClickListener(this));
		// Run after the listeners are set, so the first puzzle starts with the right disabled
		// buttons and a move count of 0.
		updateButtons();
		setMovesCount(0);
		updatePerfectLabel();

		// Up to 5 streams play at once. Each load returns an id stored under the game's own key;
		// loading is asynchronous, so a sound played very early may not be ready.
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		soundIds = new HashMap();
		soundIds.put(1, soundPool.load(this, R.raw.swipe, 1));
		soundIds.put(2, soundPool.load(this, R.raw.nexttap, 1));
		soundIds.put(10, soundPool.load(this, R.raw.success, 1));
		soundIds.put(11, soundPool.load(this, R.raw.gameover, 1));
		soundIds.put(12, soundPool.load(this, R.raw.coin, 1));

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(AdUnits.INTERSTITIAL_ID);
	}

	// Get screen width in pixels

	private int getScreenWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	/**
	 * Play game by physical key handling
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Directions are numbered clockwise from up: 0 up, 1 right, 2 down, 3 left. Handled
			// keys return true, menu is consumed with no action, and other keys go to the
			// superclass.
			mainView.gameState.move(2);
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			mainView.gameState.move(0);
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			mainView.gameState.move(3);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			mainView.gameState.move(1);
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}

		return true;

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the pool created in onCreate; soundPool must not be used after this.
		soundPool.release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		final int windowwidth = getScreenWidth();
		if (gameState.isFullHints()) {
			if (windowwidth <= 480) {
				((Button) (findViewById(R.id.hintsBtn)))
						.setText(getString(R.string.btn_str_hint_2) + " | \u221e");
			} else {
				((Button) (findViewById(R.id.hintsBtn)))
						.setText(getString(R.string.btn_str_hint));
			}

		} else {
			if (windowwidth <= 480)
				((Button) (findViewById(R.id.hintsBtn)))
						.setText(getString(R.string.btn_str_hint_2)
								+ " | "
								+ gameState.getGamePoints());
			else
				((Button) (findViewById(R.id.hintsBtn)))
						.setText(getString(R.string.btn_str_hint)
								+ " | "
								+ gameState.getGamePoints());
		}

	}

	/*
	 * Save the board state to the preferences
	 */
	@Override
	public void onSaveInstanceState(Bundle savedState) {
		savedState.putBoolean("hasState", true);
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(this).edit();

		// The operand is saved under "x y" and the index under "xINDXy", with "undo" prefixed for
		// the undo grid; empty cells store 0 for both. Cell (2,3) becomes "2 3", "2INDX3", "undo2
		// 3" and "undo2INDX3".
		Expression[][] field = mainView.gameState.board.cells;
		Expression[][] undoField = mainView.gameState.board.undoCells;
		editor.putInt("width", field.length);
		// Height is taken from the first column, so the board needs at least one column, and
		// undoCells must be at least as large in both directions.
		editor.putInt("height", field[0].length);
		for (int xx = 0; xx < field.length; xx++) {
			for (int yy = 0; yy < field[0].length; yy++) {
				if (field[xx][yy] != null) {
					editor.putInt(xx + " " + yy, field[xx][yy].getOperand());
					editor.putInt(xx + "INDX" + yy, field[xx][yy].getIndex());
				} else {
					editor.putInt(xx + " " + yy, 0);
					editor.putInt(xx + "INDX" + yy, 0);
				}

				if (undoField[xx][yy] != null) {
					editor.putInt("undo" + xx + " " + yy,
							undoField[xx][yy].getOperand());
					editor.putInt("undo" + xx + "INDX" + yy,
							undoField[xx][yy].getIndex());
				} else {
					editor.putInt("undo" + xx + " " + yy, 0);
					editor.putInt("undo" + xx + "INDX" + yy, 0);
				}
			}
		}

		editor.putLong("score", mainView.gameState.score);
		editor.putLong("high score temp", mainView.gameState.highScore);
		editor.putLong("undo score", mainView.gameState.undoScore);
		editor.putBoolean("can undo", mainView.gameState.canUndo);
		editor.putInt("game state", mainView.gameState.phase);
		editor.putInt("undo game state", mainView.gameState.undoPhase);
		// commit writes synchronously and finishes before the method returns.
		editor.commit();

	}
}
