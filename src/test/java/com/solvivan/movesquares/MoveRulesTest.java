/*
 * Checks movement, the goal test and the native solver on tiny puzzles loaded from JSON strings.
 * Each test gets a fresh MainActivity with the tutorial off. It then either swaps the board
 * through mainView.setPuzzle and presses keys through Play, or calls solvePuzzle directly. Moves
 * are read back from the on-screen counter.
 */
package com.solvivan.movesquares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules the moves, the goal check and the native solver follow. */
@RunWith(RobolectricTestRunner.class)
public class MoveRulesTest {
  private MainActivity game;

  @Before
  public void openGame() {
    Play.tutorialOff();
    game = Play.game();
  }

  private static Puzzle puzzle(String json) throws Exception {
    Puzzle puzzle = new Puzzle();
    puzzle.load(json);
    return puzzle;
  }

  /**
   * The puzzle only feeds the solver and never reaches the board. Only tiles whose isDone is true
   * are passed, and height goes before width.
   */
  private String solve(String json) throws Exception {
    Puzzle puzzle = puzzle(json);
    ArrayList tiles = new ArrayList();
    for (Object tile : puzzle.getTiles()) {
      if (((Expression) tile).isDone()) tiles.add(tile);
    }
    return game.solvePuzzle(puzzle.getHeight(), puzzle.getWidth(), puzzle.getGoal(), puzzle.getGrid(), tiles);
  }

  private String moves() {
    // A counter text such as "Moves 1/6" splits on a space or a slash into Moves, 1 and 6, so
    // index 1 is the number of moves made.
    return Play.text(game, R.id.movesCountTV).split(" |/")[1];
  }

  @Test
  public void wallsBlockersAndTilesStopATileAndALineMovesTogether() throws Exception {
    // One row: empty, blocker, blue tile, blue tile, empty
    game.mainView.setPuzzle(puzzle("{\"map\":\". x . . .\",\"width\":\"5\",\"height\":\"1\",\"goal\":\"2\",\"02\":\"b\",\"03\":\"b\"}"));
    Board board = game.mainView.gameState.board;
    // Left runs into the blocker, and up and down run into the walls of a one-row board; blocked
    // presses are not counted.
    Play.keys(game, "lud");
    assertEquals("0", moves());
    assertNotNull(board.getCell(2, 0));
    // The blocker's tile image is made for the new puzzle
    View view = game.mainView;
    // Bitmap.createBitmap throws on a zero width or height, so this needs the view to be laid out
    // already.
    view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));

    // The tile at x = 3 goes to x = 4 and the one at x = 2 follows to x = 3, all as one move.
    Play.keys(game, "r");
    assertEquals("1", moves());
    assertNull(board.getCell(2, 0));
    assertNotNull(board.getCell(3, 0));
    assertNotNull(board.getCell(4, 0));

    // Both tiles now touch the right wall, so nothing moves.
    Play.keys(game, "r");
    assertEquals("1", moves());
  }

  @Test
  public void tilesOnLetterCellsOfAnotherColourDoNotFinish() throws Exception {
    // Letter cells blue, green; green tile on the green cell, blue tile right of it
    game.mainView.setPuzzle(puzzle("{\"map\":\"b g .\",\"width\":\"3\",\"height\":\"1\",\"goal\":\"2\",\"01\":\"g\",\"02\":\"b\"}"));
    // The green tile lands on the blue cell and the blue tile on the green one, so no result
    // dialog appears even after 600 ms.
    Play.keys(game, "l");
    Play.idle(600);
    assertEquals("1", moves());
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    assertEquals(5, game.mainView.gameState.board.getCell(0, 0).getOperand());
  }

  @Test
  public void solverAnswersTheShortestMovesOrNo() throws Exception {
    // 3x3, blue tile top left, blue letter cell bottom right
    String answer = solve("{\"map\":\"... ... ..b\",\"width\":\"3\",\"height\":\"3\",\"goal\":\"1\",\"00\":\"b\"}");
    // Tiles move one cell per move, so going from the top left to the bottom right takes four
    // moves; only the count of d letters is checked.
    assertEquals(4, answer.length());
    assertEquals(2, answer.replace("d", "").length());
    // Two tiles in a row move together onto the two letter cells
    assertEquals("rr", solve("{\"map\":\". . b b\",\"width\":\"4\",\"height\":\"1\",\"goal\":\"2\",\"00\":\"b\",\"01\":\"b\"}"));
    // A blue and a green tile in a row can never swap onto green, blue letter cells
    assertEquals("no", solve("{\"map\":\"g b . .\",\"width\":\"4\",\"height\":\"1\",\"goal\":\"2\",\"02\":\"b\",\"03\":\"g\"}"));
  }
}
