/*
 * Runs one puzzle board. loadPuzzle builds a Board and an animation grid from a Puzzle, places its
 * tiles and asks the activity's solver for a move string whose length sets the move limits. move
 * turns a direction into a step and walks every cell, leading edge first, sliding or merging done
 * tiles one cell. A swipe that moves any tile counts the move, saves undo state and checks the
 * goal letters. phase holds the game state and score feeds a high score stored in default shared
 * preferences. While the tutorial is on, the solver string picks the one direction move accepts.
 */
package com.solvivan.movesquares;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GameEngine
{
  /**
   * Queued animations; loadPuzzle builds a fresh grid and each move empties it before the swipe.
   */
  public CellGrid animations;
  public Board board = null;
  /**
   * Score and phase captured by prepareUndoState before a swipe; saveUndoState copies them to
   * undoScore and undoPhase only if the swipe moved a tile.
   */
  private int bufferPhase;
  private long bufferScore;
  private boolean tutorialOn;
  /**
   * Solver move string, stored only while the tutorial is on; the character at index moves is the
   * next suggested direction.
   */
  private String solution;
  /**
   * Set by onLevelComplete and cleared by loadPuzzle; while set, move queues slide animations but
   * leaves tiles in their cells.
   */
  private boolean finished;
  int cols;
  Context context;
  public long highScore;
  public int undoPhase;
  public long undoScore;
  private MainView view;
  protected Handler handler;
  /**
   * Taken from Config.moveLimit(solutionLength) and passed with solutionLength to the activity on
   * every load.
   */
  int maxMoves;
  int moves;
  int solutionLength;
  /**
   * 0 while playing, odd and positive when won, -1 when lost; phases 2 and 3 raise the merge goal
   * from 4096 to 8192.
   */
  public int phase;
  private Puzzle puzzle;
  int rows;
  private char tutorialDirection;
  /**
   * Counts loads made with the tutorial on.
   */
  private int tutorialStep;
  public long score;
  public boolean canUndo;
  private CompletionCallback listener;
  final int variant;
  
  /**
   * The context must be a MainActivity that also implements CompletionCallback, or the casts
   * throw. tutorialOn starts from isTutorEnabled() and drives the tutorial.
   */
  public GameEngine(Context context, MainView view)
  {
    rows = 0;
    cols = 0;
    variant = 1;
    phase = 0;
    score = 0L;
    highScore = 0L;
    undoScore = 0L;
    undoPhase = 0;
    bufferScore = 0L;
    bufferPhase = 0;
    moves = 0;
    solutionLength = 0;
    finished = false;
    tutorialOn = false;
    tutorialStep = 0;
    solution = null;
    this.context = context;
    listener = (CompletionCallback) context;
    this.view = view;
    handler = new Handler();
    tutorialOn = ((MainActivity)context).isTutorEnabled();
    tutorialStep = 0;
  }
  
  /**
   * Returns 0..cols-1, reversed for a step with y == 1, so the cells nearest the edge being moved
   * toward are handled first; e.g. cols 4 gives [3, 2, 1, 0].
   */
  private List indexOrder(Position step)
  {
    ArrayList order = new ArrayList();
    for (int i = 0; i < cols; i++) {
      order.add(i);
    }
    if (step.getY() == 1) {
      Collections.reverse(order);
    }
    return order;
  }
  
  /**
   * An unknown character leaves the arrow null. Each done tile is marked resolved and labelled
   * with the arrow; the toast shows only on the first tutorial load.
   */
  private void showDirection(char direction)
  {
    String arrow = null;
    if (direction == 'r') {
      arrow = "→";
    } else if (direction == 'd') {
      arrow = "↓";
    } else if (direction == 'u') {
      arrow = "↑";
    } else if (direction == 'l') {
      arrow = "←";
    }
    for (int i = 0; i < puzzle.getWidth(); i++)
    {
      for (int j = 0; j < puzzle.getHeight(); j++)
      {
        Expression tile = board.cells[i][j];
        if ((tile != null) && (tile.isDone()))
        {
          tile.markResolved();
          tile.setLabel(arrow);
        }
      }
    }
    if (tutorialStep == 1) {
      showToast(context.getString(R.string.str_tut_swipe) + " " + arrow + " " + context.getString(R.string.str_tut_tomove));
    }
  }
  
  /**
   * Queues an animation of type -1 at the tile's new cell.
   */
  private void spawnTile(Expression tile)
  {
    board.setCell(tile);
    animations.startAnimation(tile.getX(), tile.getY(), -1, 100000000L, 100000000L, null);
  }
  
  /**
   * Only tile changes: its operand becomes other.apply(its operand), and an animation of type 1 is
   * queued at tile's cell.
   */
  private void mergeTiles(Expression tile, Expression other)
  {
    tile.setOperand(other.apply(tile.getOperand()));
    animations.startAnimation(tile.getX(), tile.getY(), 1, 100000000L, 100000000L, null);
  }
  
  private void showToast(CharSequence text)
  {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
  }
  
  // Plays only the first recognised move of the given solution
  private void playMoves(String answer)
  {
    // Letters map d→2, u→0, l→3, r→1, matching the step table in move; other characters are
    // skipped.
    for (int i = 0; i < answer.length(); i++)
    {
      char c = answer.charAt(i);
      if (c == 'd')
      {
        move(2);
        break;
      }
      if (c == 'u')
      {
        move(0);
        break;
      }
      if (c == 'l')
      {
        move(3);
        break;
      }
      if (c == 'r')
      {
        move(1);
        break;
      }
    }
  }
  
  /**
   * Steps until the next cell leaves the board and returns {last in-bounds cell, first
   * out-of-bounds cell}; e.g. with 4 columns, (0,1) and step (0,1) give {(0,3), (0,4)}.
   */
  private Position[] slideTarget(Position start, Position step)
  {
    Position last = new Position(start.getX(), start.getY());
    for (;;)
    {
      Position next = new Position(last.getX() + step.getX(), last.getY() + step.getY());
      if (!board.isInBounds(next)) {
        return new Position[] { last, next };
      }
      last = next;
    }
  }
  
  final void playSound(int soundId)
  {
    ((MainActivity)context).playSound(soundId);
  }
  
  private void saveHighScore()
  {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putLong("high score", highScore);
    // commit writes synchronously before returning.
    editor.commit();
  }
  
  /**
   * Clears children on every filled cell, so only merges made in this swipe record their children.
   */
  private void clearMarks()
  {
    Expression[][] cells = board.cells;
    int j = cells.length;
    for (int i = 0; i < j; i++)
    {
      for (Expression tile : cells[i])
      {
        if (board.isFilled(tile)) {
          tile.setChildren(null);
        }
      }
    }
  }
  
  /**
   * Runs after a swipe: passes the score and phase captured before it to undoScore and undoPhase.
   */
  private void saveUndoState()
  {
    board.saveUndoCells();
    canUndo = true;
    undoScore = bufferScore;
    undoPhase = bufferPhase;
  }
  
  /**
   * Must run before the swipe changes anything; if no tile moves, saveUndoState is skipped and the
   * earlier undo state stays.
   */
  private void prepareUndoState()
  {
    board.prepareUndoCells();
    bufferScore = score;
    bufferPhase = phase;
  }
  
  /**
   * Walks the letters in order and stops at the first empty letter cell. Each matching tile gets
   * operand 1. With goal 2, matches on letters 1 and 2 complete the level, but an empty cell at
   * letter 2 ends the walk first.
   */
  private void checkGoal()
  {
    int i = 0;
    for (Position letter : (List<Position>)puzzle.getLetters())
    {
      Expression tile = board.getCellAt(letter);
      if (tile == null) {
        break;
      }
      if (tile.matchesSymbol(letter))
      {
        tile.setOperand(1);
        i++;
        view.invalidate();
      }
      if (puzzle.getGoal() == i)
      {
        onLevelComplete();
        break;
      }
    }
  }
  
  /**
   * Controls are disabled at once, and ResultCheckRunnable runs after 600 ms. A board-wide
   * animation (cell -1, -1) is queued, and the high score is saved when reached or tied.
   */
  private void onLevelComplete()
  {
    finished = true;
    ((MainActivity)context).setControlsEnabled(false);
    handler.postDelayed(new ResultCheckRunnable(this), 600L);
    listener.onDone();
    animations.startAnimation(-1, -1, 0, 300000000L, 200000000L, null);
    if (score >= highScore)
    {
      highScore = score;
      saveHighScore();
    }
  }
  
  /**
   * Reloads the current puzzle, resetting score, phase and moves. While the tutorial is on this
   * also advances the tutorial step.
   */
  public final void restart()
  {
    loadPuzzle(puzzle);
  }
  
  /**
   * direction indexes the step table: 0 = up (0,-1), 1 = right (1,0), 2 = down (0,1), 3 = left
   * (-1,0).
   */
  public final void move(int direction)
  {
    // In the tutorial only the suggested direction is accepted
    if (tutorialOn) {
      switch (tutorialDirection)
      {
      case 'd': 
        if (direction != 2) {
          return;
        }
        break;
      case 'l': 
        if (direction != 3) {
          return;
        }
        break;
      case 'r': 
        if (direction != 1) {
          return;
        }
        break;
      case 'u': 
        if (direction != 0) {
          return;
        }
        break;
      default: 
        break;
      }
    }
    // Queued animations are dropped even when the swipe is ignored.
    CellGrid grid = animations;
    for (ArrayList[] column : grid.cells) {
      for (ArrayList cell : column) {
        cell.clear();
      }
    }
    grid.globals.clear();
    grid.count = 0;
    // Swipes do nothing while isWon() or isLost() holds.
    if (isPlaying())
    {
      prepareUndoState();
      // x runs over rows and y over cols; a direction outside 0..3 throws
      // ArrayIndexOutOfBoundsException.
      Position step = new Position[] { new Position(0, -1), new Position(1, 0), new Position(0, 1), new Position(-1, 0) }[direction];
      ArrayList rowOrder = new ArrayList();
      for (int i = 0; i < rows; i++) {
        rowOrder.add(i);
      }
      // With 3 rows, a right step gives [2, 1, 0], so leading tiles move before the ones behind
      // them.
      if (step.getX() == 1) {
        Collections.reverse(rowOrder);
      }
      List colOrder = indexOrder(step);
      boolean moved = false;
      clearMarks();
      for (int x : (List<Integer>)rowOrder)
      {
        for (int y : (List<Integer>)colOrder)
        {
          Position from = new Position(x, y);
          Expression tile = board.getCellAt(from);
          if ((tile != null) && (tile.isDone()))
          {
            Position to = new Position(from.getX() + step.getX(), from.getY() + step.getY());
            slideTarget(from, step);
            Expression neighbour = board.getCellAt(to);
            // The merged tile takes the neighbour's cell, the moving tile's index and
            // neighbour.apply(operand), and records both tiles as children. The old cell is
            // emptied and score grows by the new operand.
            if ((neighbour != null) && (!neighbour.isFinite()) && ((neighbour.isReversed()) || (neighbour.isInfinite())))
            {
              Expression merged = new Expression(new Position(neighbour.getX(), neighbour.getY()), tile.getIndex(), neighbour.apply(tile.getOperand()));
              merged.markDone();
              merged.setChildren(new Expression[] { tile, neighbour });
              board.setCell(merged);
              board.cells[tile.getX()][tile.getY()] = null;
              tile.copyPosition(neighbour);
              int[] origin = { x, y };
              animations.startAnimation(merged.getX(), merged.getY(), 0, 100000000L, 0L, origin);
              animations.startAnimation(merged.getX(), merged.getY(), 1, 100000000L, 100000000L, null);
              score += merged.getOperand();
              highScore = Math.max(score, highScore);
              // Reaching 4096, or 8192 in phases 2 and 3, while not won raises phase: 0→1 or 2→3,
              // both odd, so isWon holds and later swipes are ignored.
              if ((merged.getOperand() >= (!isNormalPhase() ? 8192 : 4096)) && (!isWon()))
              {
                phase += 1;
                onLevelComplete();
              }
            }
            else if ((to.getX() >= 0) && (to.getX() < rows) && (to.getY() >= 0) && (to.getY() < cols) && (!board.isFilled(to)))
            {
              int value = tile.getOperand();
              boolean canMove;
              // A negated neighbour changes the tile's operand and keeps the tile in place.
              if ((neighbour != null) && (neighbour.isNegated()))
              {
                mergeTiles(tile, neighbour);
                canMove = false;
              }
              else
              {
                // An optional neighbour lets the move through only if it satisfies the tile's
                // value; any other case allows it.
                canMove = (neighbour != null) && (neighbour.isOptional()) ? neighbour.satisfies(value) : true;
              }
              if ((canMove) && (tile.isDone()))
              {
                // A negated moving tile meeting a tile merges into it and ends the whole swipe
                // here, with no move count, state save or goal check.
                if ((tile.isNegated()) && (neighbour != null))
                {
                  mergeTiles(tile, neighbour);
                  return;
                }
                if (!finished)
                {
                  board.cells[tile.getX()][tile.getY()] = null;
                  board.cells[to.getX()][to.getY()] = tile;
                  tile.copyPosition(to);
                }
                int[] origin = new int[3];
                origin[0] = x;
                origin[1] = y;
                animations.startAnimation(to.getX(), to.getY(), 0, 100000000L, 0L, origin);
              }
            }
            // A tile counts as moved when its coordinates differ from where it started.
            if ((from.getX() != tile.getX()) || (from.getY() != tile.getY())) {
              moved = true;
            }
          }
        }
      }
      if (moved)
      {
        playSound(1);
        moves += 1;
        ((MainActivity)context).setMovesCount(moves);
        // After the first move, moves is 1, so the second solver letter becomes the suggestion.
        if ((tutorialOn) && (solution != null) && (solution.length() > moves))
        {
          tutorialDirection = solution.charAt(moves);
          showDirection(tutorialDirection);
        }
        saveUndoState();
        checkGoal();
      }
      // The timer reset and redraw run even when no tile moved.
      view.resetTimer();
      view.invalidate();
    }
  }
  
  public final void loadPuzzle(Puzzle puzzle)
  {
    this.puzzle = puzzle;
    // rows come from width and cols from height, matching board.cells[x][y].
    rows = puzzle.getWidth();
    cols = puzzle.getHeight();
    board = null;
    if (board == null)
    {
      board = new Board(rows, cols);
    }
    else
    {
      prepareUndoState();
      saveUndoState();
      board.clearCells();
    }
    animations = new CellGrid(rows, cols);
    // Read with a default of -1, so a score of 0 with no stored value is saved as the high score.
    // The old score is compared before being reset.
    highScore = PreferenceManager.getDefaultSharedPreferences(context).getLong("high score", -1L);
    if (score >= highScore)
    {
      highScore = score;
      saveHighScore();
    }
    score = 0L;
    phase = 0;
    // Done tiles go on the board as copies; swipes move and rewrite only the copies, so restart()
    // begins from the Puzzle's own tiles.
    for (Expression tile : (List<Expression>)puzzle.getTiles())
    {
      if (tile.isDone())
      {
        Expression copy = new Expression(tile.getX(), tile.getY(), tile.getIndex(), tile.getOperand());
        copy.markDone();
        copy.setChildren(tile.getChildren());
        spawnTile(copy);
        continue;
      }
      spawnTile(tile);
    }
    view.needsRedraw = true;
    view.resetTimer();
    view.invalidate();
    finished = false;
    moves = 0;
    // Sets solutionLength and maxMoves; if the solver returns null they keep the previous puzzle's
    // values.
    computeSolution(false);
    ((MainActivity)context).setMoveLimits(solutionLength, maxMoves);
    // Each load with the tutorial on advances tutorialStep. On the fourth load, restarts included,
    // the tutorial is turned off for good.
    if (tutorialStep > 2)
    {
      ((MainActivity)context).disableTutor();
      tutorialOn = false;
      tutorialStep = 0;
      showToast(context.getString(R.string.str_tut_ready));
    }
    if ((tutorialOn) && (solution != null))
    {
      tutorialStep += 1;
      // The first suggestion is the solution's first letter.
      tutorialDirection = solution.charAt(0);
      showDirection(tutorialDirection);
    }
  }
  
  /**
   * Asks the activity's solver for a move string from the current done tiles, passing height
   * before width. When playHint is true, the first move is played as a hint.
   */
  public final void computeSolution(boolean playHint)
  {
    // Collects done tiles column by column, x outer and y inner.
    ArrayList tiles = new ArrayList();
    for (int i = 0; i < puzzle.getWidth(); i++) {
      for (int j = 0; j < puzzle.getHeight(); j++) {
        if ((board.cells[i][j] != null) && (board.cells[i][j].isDone())) {
          tiles.add(board.cells[i][j]);
        }
      }
    }
    String answer = null;
    try
    {
      answer = ((MainActivity)context).solvePuzzle(puzzle.getHeight(), puzzle.getWidth(), puzzle.getGoal(), puzzle.getGrid(), tiles);
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
    }
    // If the solver threw, answer is null here.
    if (tutorialOn) {
      // Outside the tutorial, solution keeps its last value.
      solution = answer;
    }
    if (playHint)
    {
      // After trimming, "no" means the solver found no solution from this state.
      if ((answer != null) && (!answer.trim().equals("no")))
      {
        playMoves(answer);
      }
      else
      {
        // No solution from the current state: restart and solve from the beginning
        restart();
        // restart() already ran computeSolution(false), which reset the move limits, before this
        // second solve.
        try
        {
          tiles.clear();
          ArrayList restartTiles = new ArrayList();
          for (int i = 0; i < puzzle.getWidth(); i++) {
            for (int j = 0; j < puzzle.getHeight(); j++) {
              if ((board.cells[i][j] != null) && (board.cells[i][j].isDone())) {
                restartTiles.add(board.cells[i][j]);
              }
            }
          }
          answer = ((MainActivity)context).solvePuzzle(puzzle.getHeight(), puzzle.getWidth(), puzzle.getGoal(), puzzle.getGrid(), restartTiles);
        }
        catch (UnsupportedEncodingException e)
        {
          e.printStackTrace();
        }
        catch (FileNotFoundException e)
        {
          e.printStackTrace();
        }
        // If the second solve throws, answer still holds the first result, null or "no"; "no"
        // contains none of d, u, l or r, so no move plays.
        if (answer != null) {
          playMoves(answer);
        }
      }
    }
    else if (answer != null)
    {
      // Only the non-hint path updates the limits; e.g. "rrdl" gives solutionLength 4 and maxMoves
      // = Config.moveLimit(4).
      solutionLength = answer.length();
      maxMoves = Config.moveLimit(solutionLength);
    }
  }
  
  public final boolean isWon()
  {
    // Phases 1 and 3 count as won; 0, 2 and -1 do not.
    return (phase > 0) && (phase % 2 != 0);
  }
  
  public final boolean isLost()
  {
    return phase == -1;
  }
  
  public final boolean isPlaying()
  {
    return (!isWon()) && (!isLost());
  }
  
  public final boolean isNormalPhase()
  {
    return (phase != 2) && (phase != 3);
  }
}
