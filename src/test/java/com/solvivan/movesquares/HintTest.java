/*
 * Presses the hint button on level 1's first puzzle in four settings (points left, no points,
 * unlimited hints, and a board already moved) and checks what each press costs and does.
 */
package com.solvivan.movesquares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The hint button, on level 1's first puzzle (shortest solution "rrl"). */
@RunWith(RobolectricTestRunner.class)
public class HintTest {

  /**
   * The first move of rrl is right, so (0,1) empties into (1,1) and the counter reads 1.
   */
  private static void assertFirstMovePlayed(MainActivity game) {
    assertEquals("Moves 1/6", Play.text(game, R.id.movesCountTV));
    assertNull(game.mainView.gameState.board.getCell(0, 1));
    assertNotNull(game.mainView.gameState.board.getCell(1, 1));
  }

  @Test
  public void hintSpendsAPointAndPlaysTheFirstMove() {
    MainActivity game = Play.game();
    game.findViewById(R.id.hintsBtn).performClick();
    assertFirstMovePlayed(game);
    // The points go from 20 to 19.
    assertEquals("Hint | 19", Play.text(game, R.id.hintsBtn));
  }

  @Test
  public void withoutPointsTheHintOffersTheStore() {
    Play.settings().edit().putInt("gamePoints", 0).commit();
    MainActivity game = Play.game();
    game.findViewById(R.id.hintsBtn).performClick();
    // With no points nothing is played, and the dialog's positive button starts StoreActivity.
    assertEquals("Moves 0/6", Play.text(game, R.id.movesCountTV));
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("No hints left", Play.title(dialog));
    Play.click(dialog, AlertDialog.BUTTON_POSITIVE);
    assertEquals(StoreActivity.class.getName(), Play.next(game).getComponent().getClassName());
  }

  @Test
  public void unlimitedHintsSpendNothing() {
    Play.settings().edit().putBoolean("fullHints", true).commit();
    MainActivity game = Play.game();
    game.findViewById(R.id.hintsBtn).performClick();
    assertFirstMovePlayed(game);
    // Unlimited hints leave the 20 points untouched.
    assertEquals(20, GameProgress.getGamePoints());
  }

  @Test
  public void hintRestartsAStuckPuzzleFirst() throws Exception {
    // The tutorial is turned off so that the up move is accepted instead of refused.
    Play.tutorialOff();
    MainActivity game = Play.game();
    Play.keys(game, "u");
    assertEquals("no", Play.solution(game));
    game.findViewById(R.id.hintsBtn).performClick();
    // The first move of rrl is played from the start position, so the hint restarted the stuck
    // board first.
    assertFirstMovePlayed(game);
  }
}
