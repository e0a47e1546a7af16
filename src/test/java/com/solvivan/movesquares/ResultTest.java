/*
 * Checks the end of a puzzle, mostly on real level puzzles opened by level and zero-based position
 * and played through Play.solve. The verdict dialog is read after 600 ms of looper time. Its
 * buttons lead to the next puzzle, a retry, the rate or share intent, or the developer page.
 * Progress is checked both in GameProgress and in the user database.
 */
package com.solvivan.movesquares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The end of a puzzle: its verdicts, its second button, the game end and the interstitial. */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {

  // One row, a blue letter cell at x = 0 and a blue tile at x = 2: perfect "ll", limit 4
  private static Puzzle row() throws Exception {
    Puzzle puzzle = new Puzzle();
    puzzle.load("{\"map\":\"b . .\",\"width\":\"3\",\"height\":\"1\",\"goal\":\"1\",\"02\":\"b\"}");
    return puzzle;
  }

  @Test
  public void perfectSolveLocksControlsRecordsItAndGoesOn() throws Exception {
    MainActivity game = Play.game();
    // With no extras, Play.game opens the first puzzle of level 1. Its answer here is three moves
    // against a limit of six.
    Play.keys(game, Play.solution(game));
    assertFalse(game.findViewById(R.id.nextBtn).isEnabled());
    assertFalse(game.findViewById(R.id.refreshBtn).isClickable());
    // The controls lock at once, but the dialog comes only after a delay, so none exists yet.
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    Play.idle(600);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Perfect!", Play.title(dialog));
    assertTrue(Play.message(dialog).endsWith("3 of 6 moves"));
    assertEquals(1, GameProgress.getPuzzleCount());
    assertEquals(3, GameProgress.getMovesCount());
    List puzzles = Play.level(1);
    assertTrue(((Puzzle) puzzles.get(0)).isFinished());
    assertFalse(((Puzzle) puzzles.get(1)).isFinished());

    Play.click(dialog, AlertDialog.BUTTON_POSITIVE);
    assertEquals("Puzzle 2", Play.text(game, R.id.levelsTV));
  }

  @Test
  public void verdictsFollowTheMoveLimit() throws Exception {
    Play.tutorialOff();
    MainActivity game = Play.game();
    game.mainView.setPuzzle(row());
    // Four moves are over the perfect two but within the limit of four, so the verdict is
    // Complete! rather than Perfect!.
    Play.keys(game, "lrll");
    Play.idle(600);
    assertEquals("Complete!", Play.title(ShadowAlertDialog.getLatestAlertDialog()));

    game.mainView.setPuzzle(row());
    // Six moves go over the limit of four. The positive button restarts the puzzle, resetting the
    // counter and putting the tile back at x = 2.
    Play.keys(game, "lrlrll");
    Play.idle(600);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Try again", Play.title(dialog));
    Play.click(dialog, AlertDialog.BUTTON_POSITIVE);
    assertEquals("Moves 0/4", Play.text(game, R.id.movesCountTV));
    assertNotNull(game.mainView.gameState.board.getCell(2, 0));
  }

  @Test
  public void shareOnEvenPuzzlesCarriesTheCounts() throws Exception {
    Play.settings().edit().putInt("countPuzzleStats", 5).putInt("countMovesPuzzleStats", 40).commit();
    // Position 1 is the second puzzle. The share text is expected to carry the counts preset in
    // the settings just above.
    MainActivity game = Play.game(1, 1);
    AlertDialog dialog = Play.solve(game);
    Play.click(dialog, AlertDialog.BUTTON_NEGATIVE);
    Intent chooser = Play.next(game);
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Completed 5 puzzles in 40 moves"));
    assertEquals("Puzzle 3", Play.text(game, R.id.levelsTV));
  }

  @Test
  public void rateOnEveryThirdPuzzleUntilRated() throws Exception {
    // Position 2 is the third puzzle, so its negative button rates: it opens the market page and
    // marks the game as rated.
    MainActivity game = Play.game(1, 2);
    Play.click(Play.solve(game), AlertDialog.BUTTON_NEGATIVE);
    assertEquals(Uri.parse("market://details?id=com.solvivan.movesquares"), Play.next(game).getData());
    assertTrue(GameProgress.isRated());

    game = Play.game(1, 8);
    // Position 8 is the ninth puzzle, also a third one, but once the game is rated its negative
    // button is hidden.
    assertEquals(View.GONE, Play.solve(game).getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
  }

  @Test
  public void rateAndShareGiveTheControlsBack() throws Exception {
    MainActivity game = Play.game(1, 8);
    Play.click(Play.solve(game), AlertDialog.BUTTON_NEGATIVE);
    assertEquals("Puzzle 10", Play.text(game, R.id.levelsTV));
    assertTrue(game.findViewById(R.id.prewBtn).isEnabled());
    assertTrue(game.findViewById(R.id.hintsBtn).isClickable());

    Play.tutorialOff();
    game = Play.game(1, 1);
    game.mainView.setPuzzle(row());
    Play.keys(game, "lrlrll");
    Play.idle(600);
    // After a failed second puzzle, the negative button leaves the game at Puzzle 2 and still
    // gives the controls back.
    Play.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
    assertEquals("Puzzle 2", Play.text(game, R.id.levelsTV));
    assertTrue(game.findViewById(R.id.nextBtn).isEnabled());
    assertTrue(game.findViewById(R.id.refreshBtn).isClickable());
  }

  @Test
  public void finalPuzzleEndsTheGameUncounted() throws Exception {
    MainActivity game = Play.game(14, 119);
    AlertDialog dialog = Play.solve(game);
    assertEquals("Game complete!", Play.title(dialog));
    assertEquals(0, GameProgress.getPuzzleCount());
    Play.click(dialog, AlertDialog.BUTTON_POSITIVE);
    assertEquals(Uri.parse(Config.developerPageUrl), Play.next(game).getData());
  }

  @Test
  public void everySeventhPuzzleShowsTheInterstitial() throws Exception {
    // Positions 5 and 6 are the sixth and seventh puzzles; only the seventh makes InterstitialAd
    // log under the Ads tag.
    Play.solve(Play.game(1, 5));
    assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
    Play.solve(Play.game(1, 6));
    assertTrue(ShadowLog.getLogsForTag("Ads").get(0).msg.startsWith("interstitial shown"));
  }
}
