/*
 * Plays real input into MainActivity, built through Play, and checks the on-screen texts, the
 * board's cells and the saved preferences after each step. Moves come either from touch swipes on
 * mainView or from key strings passed to Play.keys.
 */
package com.solvivan.movesquares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The game screen: playing, restart, next and previous, the tutorial and the saved state. Level
 * 1's first puzzle: 3x3, blue tiles at (0,1), (2,0), (2,2), blue letter cells down x = 1; shortest
 * solution "rrl".
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

  /**
   * One right swipe: down at (100, 100), a move 40 px to the right 20 ms later, then up at that
   * point; all events share the same down time.
   */
  private static void swipeRight(View board) {
    long now = SystemClock.uptimeMillis();
    board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
    board.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 140, 100, 0));
    board.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 140, 100, 0));
  }

  @Test
  public void swipeAndDpadMoveEveryTileOneCell() {
    MainActivity game = Play.game();
    assertEquals("Puzzle 1", Play.text(game, R.id.levelsTV));
    // The limit of 6 is Config.moveLimit applied to the perfect count of 3.
    assertEquals("Moves 0/6", Play.text(game, R.id.movesCountTV));
    assertEquals("Perfect 3", Play.text(game, R.id.perfMovesTV));
    // The text is compared in upper case, so only the button's letters matter, not their case.
    assertEquals("HINT | 20", Play.text(game, R.id.hintsBtn).toUpperCase());
    Board board = game.mainView.gameState.board;

    swipeRight(game.mainView);
    assertEquals("Moves 1/6", Play.text(game, R.id.movesCountTV));
    // Every tile moves one cell right where it can: (0,1) goes to (1,1), while (2,0) is already at
    // the right edge and stays.
    assertNull(board.getCell(0, 1));
    assertNotNull(board.getCell(1, 1));
    assertNotNull(board.getCell(2, 0));
    SoundPool sounds = ReflectionHelpers.getField(game, "soundPool");
    assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.swipe));

    Play.keys(game, "r");
    assertEquals("Moves 2/6", Play.text(game, R.id.movesCountTV));
    // A second right move carries the tile on to (2,1).
    assertNotNull(board.getCell(2, 1));
  }

  @Test
  public void restartReloadsThePuzzle() {
    MainActivity game = Play.game();
    Play.keys(game, "r");
    game.findViewById(R.id.refreshBtn).performClick();
    // Restart puts the moved tile back at (0,1) and resets the counter.
    assertEquals("Moves 0/6", Play.text(game, R.id.movesCountTV));
    assertNotNull(game.mainView.gameState.board.getCell(0, 1));
    assertNull(game.mainView.gameState.board.getCell(1, 1));
  }

  @Test
  public void arrowsChangeThePuzzleAndTheLastOneReopens() {
    MainActivity game = Play.game();
    View previous = game.findViewById(R.id.prewBtn);
    // The first puzzle has nothing before it, so the previous button is disabled.
    assertFalse(previous.isEnabled());
    game.findViewById(R.id.nextBtn).performClick();
    assertEquals("Puzzle 2", Play.text(game, R.id.levelsTV));
    assertEquals("Moves 0/6", Play.text(game, R.id.movesCountTV));
    assertTrue(previous.isEnabled());
    // A freshly built game opens on the puzzle that was last shown.
    assertEquals("Puzzle 2", Play.text(Play.game(), R.id.levelsTV));

    previous.performClick();
    assertEquals("Puzzle 1", Play.text(game, R.id.levelsTV));
    assertFalse(previous.isEnabled());
  }

  @Test
  public void lastPuzzleOfALevelLeadsOnOnceSixtyPercentIsSolved() {
    // Index 119 is puzzle 120, the last one in level 1, and the next button stays off until 60
    // percent of the level is solved.
    MainActivity game = Play.game(1, 119);
    assertEquals("Puzzle 120", Play.text(game, R.id.levelsTV));
    assertFalse(game.findViewById(R.id.nextBtn).isEnabled());

    Play.solved(1, 72);
    game = Play.game(1, 119);
    assertEquals("Next pack unlocked!", ShadowToast.getTextOfLatestToast());
    assertTrue(game.findViewById(R.id.nextBtn).isEnabled());
    game.findViewById(R.id.nextBtn).performClick();
    // Next leads from the last puzzle of level 1 into the first puzzle of the following pack.
    assertEquals("Puzzle 121", Play.text(game, R.id.levelsTV));
  }

  @Test
  public void tutorialArrowLetsOnlyItsDirectionMoveUntilTheFourthLoad() {
    MainActivity game = Play.game();
    Board board = game.mainView.gameState.board;
    assertEquals("→", board.getCell(0, 1).getLabel());
    assertEquals("Swipe → to move the squares", ShadowToast.getTextOfLatestToast());
    // The tutorial refuses moves against its arrow, so the counter stays at 0.
    Play.keys(game, "l");
    assertEquals("Moves 0/6", Play.text(game, R.id.movesCountTV));
    Play.keys(game, "rr");
    assertEquals("Moves 2/6", Play.text(game, R.id.movesCountTV));
    // After the two right moves, the arrow shows the last move of rrl.
    assertEquals("←", board.getCell(2, 1).getLabel());

    for (int load = 2; load <= 4; load++) {
      // Three restarts make loads two to four, and the fourth load ends the tutorial.
      game.findViewById(R.id.refreshBtn).performClick();
    }
    assertEquals("Now you are ready. Good luck!", ShadowToast.getTextOfLatestToast());
    assertFalse(GameProgress.isTutorEnabled());
    Play.keys(game, "l");
    // With the tutorial off, a left move is accepted.
    assertEquals("Moves 1/6", Play.text(game, R.id.movesCountTV));
  }

  @Test
  public void leavingTheGameSavesBoardScoreAndPhase() {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    Play.keys(controller.get(), "r");
    // Pausing and stopping writes the board to the default shared preferences, with one key per
    // cell in the form x and y.
    controller.pause().saveInstanceState(new Bundle()).stop();
    SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(Play.context());
    assertEquals(3, saved.getInt("width", 0));
    assertEquals(3, saved.getInt("height", 0));
    assertEquals(5, saved.getInt("1 1", 0));
    // A default of -1 makes a missing key fail the check instead of matching a stored 0.
    assertEquals(0, saved.getInt("0 1", -1));
    // The undo copy keeps the board from before the move, with (0,1) still filled.
    assertEquals(5, saved.getInt("undo0 1", 0));
    assertTrue(saved.getBoolean("can undo", false));
    assertEquals(0, saved.getInt("game state", -1));
  }
}
