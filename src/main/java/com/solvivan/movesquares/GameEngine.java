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

/**
 * Board logic for one puzzle: swipes, merges, goal check, scores and tutorial replay. Cells are
 * indexed cells[x][y], with x below rows and y below cols.
 */
public final class GameEngine
{
  public CellGrid animations;
  public Board board = null;
  private int bufferPhase;
  private long bufferScore;
  private boolean replay;
  private String solution;
  private boolean finished;
  int cols;
  Context context;
  public long highScore;
  public int undoPhase;
  public long undoScore;
  private MainView view;
  protected Handler handler;
  int maxMoves;
  int moves;
  int solutionLength;
  public int phase;
  private Puzzle puzzle;
  int rows;
  private char tutorialDirection;
  private int tutorialStep;
  public long score;
  public boolean canUndo;
  private CompletionCallback listener;
  final int variant;
  
  /**
   * The context must be a MainActivity that also implements CompletionCallback, or the casts
   * throw. replay starts from isTutorEnabled() and drives the tutorial.
   */
  public GameEngine(Context paramContext, MainView paramMainView)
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
    replay = false;
    tutorialStep = 0;
    solution = null;
    context = paramContext;
    listener = ((CompletionCallback)paramContext);
    view = paramMainView;
    handler = new Handler();
    replay = ((MainActivity)context).isTutorEnabled();
    tutorialStep = 0;
  }
  
  /**
   * Column visiting order for a swipe: 0 to cols-1, reversed when moving down so tiles nearest the
   * far edge go first. With cols 4, down gives 3,2,1,0.
   */
  private List indexOrder(Position paramPosition)
  {
    ArrayList localArrayList = new ArrayList();
    for (int i = 0; i < cols; i++) {
      localArrayList.add(Integer.valueOf(i));
    }
    if (paramPosition.getY() == 1) {
      Collections.reverse(localArrayList);
    }
    return localArrayList;
  }
  
  /**
   * Labels every done tile with the arrow for the direction letter; an unknown letter leaves the
   * label null. The toast shows only on the first tutorial puzzle.
   */
  private void showDirection(char paramChar)
  {
    String localObject = null;
    if (paramChar == 'r') {
      localObject = "→";
    } else if (paramChar == 'd') {
      localObject = "↓";
    } else if (paramChar == 'u') {
      localObject = "↑";
    } else if (paramChar == 'l') {
      localObject = "←";
    }
    for (int i = 0; i < puzzle.getWidth(); i++)
    {
      for (int j = 0; j < puzzle.getHeight(); j++)
      {
        Expression localExpression = board.cells[i][j];
        if ((localExpression != null) && (localExpression.isDone()))
        {
          localExpression.markResolved();
          localExpression.setLabel(localObject);
        }
      }
    }
    if (tutorialStep == 1) {
      showToast(context.getString(R.string.str_tut_swipe) + " " + localObject + " " + context.getString(R.string.str_tut_tomove));
    }
  }
  
  private void spawnTile(Expression paramExpression)
  {
    board.setCell(paramExpression);
    animations.startAnimation(paramExpression.getX(), paramExpression.getY(), -1, 100000000L, 100000000L, null);
  }
  
  private void mergeTiles(Expression paramExpression1, Expression paramExpression2)
  {
    paramExpression1.setOperand(paramExpression2.apply(paramExpression1.getOperand()));
    animations.startAnimation(paramExpression1.getX(), paramExpression1.getY(), 1, 100000000L, 100000000L, null);
  }
  
  private void showToast(CharSequence paramCharSequence)
  {
    Toast.makeText(context, paramCharSequence, 0).show();
  }
  
  // Plays only the first recognised move of the given solution
  private void playMoves(String paramString)
  {
    // Letters other than u, r, d, l are skipped, so a string without them makes no move. The codes
    // match the direction table in move.
    for (int i = 0; i < paramString.length(); i++)
    {
      char c = paramString.charAt(i);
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
   * Steps from the start until the next position is out of bounds, returning the last in-bounds
   * position and the first out-of-bounds one. A zero step from an in-bounds start never ends.
   */
  private Position[] slideTarget(Position paramPosition1, Position paramPosition2)
  {
    Position localPosition1 = new Position(paramPosition1.getX(), paramPosition1.getY());
    for (;;)
    {
      Position localPosition2 = new Position(localPosition1.getX() + paramPosition2.getX(), localPosition1.getY() + paramPosition2.getY());
      if (!board.isInBounds(localPosition2)) {
        return new Position[] { localPosition1, localPosition2 };
      }
      localPosition1 = localPosition2;
    }
  }
  
  final void playSound(int paramInt)
  {
    ((MainActivity)context).playSound(paramInt);
  }
  
  private void saveHighScore()
  {
    // Same key that loadPuzzle reads back; commit writes synchronously.
    SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    localEditor.putLong("high score", highScore);
    localEditor.commit();
  }
  
  /**
   * Drops child links left by the previous swipe's merges before new ones are set.
   */
  private void clearMarks()
  {
    Expression[][] arrayOfExpression = board.cells;
    int j = arrayOfExpression.length;
    for (int i = 0; i < j; i++)
    {
      for (Expression localExpression : arrayOfExpression[i])
      {
        if (board.isFilled(localExpression)) {
          localExpression.setChildren(null);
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
   * Runs before a swipe: snapshots the board and records the current score and phase.
   */
  private void prepareUndoState()
  {
    board.prepareUndoCells();
    bufferScore = score;
    bufferPhase = phase;
  }
  
  /**
   * Counts letter cells holding a matching tile and ends the level once the count equals the goal.
   * An empty letter cell stops the scan, so later letters are not counted.
   */
  private void checkGoal()
  {
    int i = 0;
    for (Position localPosition : (List<Position>)puzzle.getLetters())
    {
      Expression localExpression = board.getCellAt(localPosition);
      if (localExpression == null) {
        break;
      }
      if (localExpression.matchesSymbol(localPosition))
      {
        localExpression.setOperand(1);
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
   * Setting finished stops move from relocating tiles. Controls are disabled at once; the result
   * check runs 600 ms later.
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
      CompletionCallback localCompletionCallback = listener;
      long l = highScore;
    }
  }
  
  /**
   * Reloads the current puzzle, resetting score, phase and moves. While replay is on this also
   * advances the tutorial step.
   */
  public final void restart()
  {
    loadPuzzle(puzzle);
  }
  
  public final void move(int paramInt)
  {
    // In the tutorial only the suggested direction is accepted
    if (replay) {
      switch (tutorialDirection)
      {
      case 'd': 
        if (paramInt != 2) {
          return;
        }
        break;
      case 'l': 
        if (paramInt != 3) {
          return;
        }
        break;
      case 'r': 
        if (paramInt != 1) {
          return;
        }
        break;
      case 'u': 
        if (paramInt != 0) {
          return;
        }
        break;
      // Any other letter accepts every direction.
      default: 
        break;
      }
    }
    // Animations from the previous swipe are dropped even when this swipe is ignored.
    CellGrid localCellGrid = animations;
    for (ArrayList[] arrayOfArrayList : localCellGrid.cells) {
      for (ArrayList localArrayList : arrayOfArrayList) {
        localArrayList.clear();
      }
    }
    localCellGrid.globals.clear();
    localCellGrid.count = 0;
    // Swipes do nothing while isWon() or isLost() holds.
    if (isPlaying())
    {
      prepareUndoState();
      // Index 0 up, 1 right, 2 down, 3 left, the same codes playMoves sends.
      Position localDirection = new Position[] { new Position(0, -1), new Position(1, 0), new Position(0, 1), new Position(-1, 0) }[paramInt];
      ArrayList localRowOrder = new ArrayList();
      for (int i = 0; i < rows; i++) {
        localRowOrder.add(Integer.valueOf(i));
      }
      // Moving right visits the highest row index first, so leading tiles move before those behind
      // them.
      if (localDirection.getX() == 1) {
        Collections.reverse(localRowOrder);
      }
      List localColOrder = indexOrder(localDirection);
      boolean moved = false;
      clearMarks();
      for (Integer localRow : (List<Integer>)localRowOrder)
      {
        int k = localRow.intValue();
        for (Integer localCol : (List<Integer>)localColOrder)
        {
          int j = localCol.intValue();
          Position localPosition1 = new Position(k, j);
          Expression localExpression = board.getCellAt(localPosition1);
          if ((localExpression != null) && (localExpression.isDone()))
          {
            Position localPosition2 = new Position(localPosition1.getX() + localDirection.getX(), localPosition1.getY() + localDirection.getY());
            slideTarget(localPosition1, localDirection);
            Expression localExpression1 = board.getCellAt(localPosition2);
            // Merge: a new done tile replaces the neighbour, the source joins it and its cell is
            // emptied.
            if ((localExpression1 != null) && (!localExpression1.isFinite()) && ((localExpression1.isReversed()) || (localExpression1.isInfinite())))
            {
              Expression localMerged = new Expression(new Position(localExpression1.getX(), localExpression1.getY()), localExpression.getIndex(), localExpression1.apply(localExpression.getOperand()));
              localMerged.markDone();
              localMerged.setChildren(new Expression[] { localExpression, localExpression1 });
              board.setCell(localMerged);
              board.cells[localExpression.getX()][localExpression.getY()] = null;
              localExpression.copyPosition(localExpression1);
              int[] arrayOfInt2 = { k, j };
              animations.startAnimation(localMerged.getX(), localMerged.getY(), 0, 100000000L, 0L, arrayOfInt2);
              animations.startAnimation(localMerged.getX(), localMerged.getY(), 1, 100000000L, 100000000L, null);
              // Score grows by the merged value, so a merged operand of 8 adds 8; highScore
              // follows any new best.
              score += localMerged.getOperand();
              highScore = Math.max(score, highScore);
              CompletionCallback localCompletionCallback = listener;
              localMerged.getOperand();
              // Reaching 4096, or 8192 in phase 2 or 3, advances the phase and ends the level.
              // Phase 0 becomes 1, which makes isPlaying false.
              if ((localMerged.getOperand() >= (!isNormalPhase() ? 8192 : 4096)) && (!isWon()))
              {
                phase += 1;
                onLevelComplete();
              }
            }
            else if ((localPosition2.getX() >= 0) && (localPosition2.getX() < rows) && (localPosition2.getY() >= 0) && (localPosition2.getY() < cols) && (!board.isFilled(localPosition2)))
            {
              // Single step into an empty in-bounds cell. A negated neighbour is merged into and
              // blocks the step; an optional one allows it only if it satisfies the tile's value.
              int i4 = localExpression.getOperand();
              boolean bool;
              if ((localExpression1 != null) && (localExpression1.isNegated()))
              {
                mergeTiles(localExpression, localExpression1);
                bool = false;
              }
              else
              {
                bool = (localExpression1 != null) && (localExpression1.isOptional()) ? localExpression1.satisfies(i4) : true;
              }
              if ((bool) && (localExpression.isDone()))
              {
                // A negated moving tile meeting a tile merges into it and ends the whole swipe
                // here, with no move count, state save or goal check.
                if ((localExpression.isNegated()) && (localExpression1 != null))
                {
                  mergeTiles(localExpression, localExpression1);
                  return;
                }
                // Once the level is finished tiles stay put, though the slide animation is still
                // queued.
                if (!finished)
                {
                  board.cells[localExpression.getX()][localExpression.getY()] = null;
                  board.cells[localPosition2.getX()][localPosition2.getY()] = localExpression;
                  localExpression.copyPosition(localPosition2);
                }
                int[] arrayOfInt1 = new int[3];
                arrayOfInt1[0] = k;
                arrayOfInt1[1] = j;
                animations.startAnimation(localPosition2.getX(), localPosition2.getY(), 0, 100000000L, 0L, arrayOfInt1);
              }
            }
            // The swipe counts if any tile's position changed.
            if ((localPosition1.getX() != localExpression.getX()) || (localPosition1.getY() != localExpression.getY())) {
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
        // The next tutorial hint is the solution letter at the new move count, while letters
        // remain.
        if ((replay) && (solution != null) && (solution.length() > moves))
        {
          tutorialDirection = solution.charAt(moves);
          showDirection(tutorialDirection);
        }
        saveUndoState();
        checkGoal();
      }
      // Timer reset and redraw happen even when no tile moved.
      view.resetTimer();
      view.invalidate();
    }
  }
  
  /**
   * rows comes from the puzzle width and cols from its height.
   */
  public final void loadPuzzle(Puzzle paramPuzzle)
  {
    puzzle = paramPuzzle;
    rows = paramPuzzle.getWidth();
    cols = paramPuzzle.getHeight();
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
    // The stored best defaults to -1, so with none saved the previous puzzle's score, even 0, gets
    // written.
    highScore = PreferenceManager.getDefaultSharedPreferences(context).getLong("high score", -1L);
    if (score >= highScore)
    {
      highScore = score;
      saveHighScore();
    }
    score = 0L;
    phase = 0;
    // Done tiles are copied before placing, so swipes move the copies and the puzzle's list keeps
    // its start positions for restart.
    for (Expression localExpression : (List<Expression>)paramPuzzle.getTiles())
    {
      if (localExpression.isDone())
      {
        Expression localCopy = new Expression(localExpression.getX(), localExpression.getY(), localExpression.getIndex(), localExpression.getOperand());
        localCopy.markDone();
        localCopy.setChildren(localExpression.getChildren());
        spawnTile(localCopy);
        continue;
      }
      spawnTile(localExpression);
    }
    view.needsRedraw = true;
    view.resetTimer();
    view.invalidate();
    finished = false;
    moves = 0;
    // Sets solutionLength and maxMoves for the move limits passed next.
    computeSolution(false);
    ((MainActivity)context).setMoveLimits(solutionLength, maxMoves);
    // Each load with replay on advances tutorialStep. On the fourth load, restarts included, the
    // tutorial ends and progress is reset.
    if (tutorialStep > 2)
    {
      ((MainActivity)context).disableTutor();
      replay = false;
      tutorialStep = 0;
      showToast(context.getString(R.string.str_tut_ready));
    }
    if ((replay) && (solution != null))
    {
      tutorialStep += 1;
      tutorialDirection = solution.charAt(0);
      showDirection(tutorialDirection);
    }
  }
  
  /**
   * Asks the activity's solver for a move string from the current done tiles, passing height
   * before width. When paramBoolean is true, the first move is played as a hint.
   */
  public final void computeSolution(boolean paramBoolean)
  {
    ArrayList localArrayList = new ArrayList();
    for (int i = 0; i < puzzle.getWidth(); i++) {
      for (int j = 0; j < puzzle.getHeight(); j++) {
        if ((board.cells[i][j] != null) && (board.cells[i][j].isDone())) {
          localArrayList.add(board.cells[i][j]);
        }
      }
    }
    String str = null;
    try
    {
      str = ((MainActivity)context).solvePuzzle(puzzle.getHeight(), puzzle.getWidth(), puzzle.getGoal(), puzzle.getGrid(), localArrayList);
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      localUnsupportedEncodingException.printStackTrace();
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      localFileNotFoundException.printStackTrace();
    }
    // If the solver threw, str is null here.
    if (replay) {
      solution = str;
    }
    if (paramBoolean)
    {
      if ((str != null) && (!str.trim().equals("no")))
      {
        playMoves(str);
      }
      else
      {
        // No solution from the current state: restart and solve from the beginning
        restart();
        // restart re-enters this method through loadPuzzle, so solutionLength and maxMoves are
        // recomputed before this second solve.
        try
        {
          localArrayList.clear();
          ArrayList localTiles = new ArrayList();
          for (int i = 0; i < puzzle.getWidth(); i++) {
            for (int j = 0; j < puzzle.getHeight(); j++) {
              if ((board.cells[i][j] != null) && (board.cells[i][j].isDone())) {
                localTiles.add(board.cells[i][j]);
              }
            }
          }
          str = ((MainActivity)context).solvePuzzle(puzzle.getHeight(), puzzle.getWidth(), puzzle.getGoal(), puzzle.getGrid(), localTiles);
        }
        catch (UnsupportedEncodingException localUnsupportedEncodingException)
        {
          localUnsupportedEncodingException.printStackTrace();
        }
        catch (FileNotFoundException localFileNotFoundException)
        {
          localFileNotFoundException.printStackTrace();
        }
        if (str != null) {
          playMoves(str);
        }
      }
    }
    else if (str != null)
    {
      // A solution "rrd" gives solutionLength 3; maxMoves comes from it through Config.
      solutionLength = str.length();
      maxMoves = Config.moveLimit(solutionLength);
    }
  }
  
  /**
   * True only for odd positive phases: 1 and 3 are true; 0, 2 and -1 are false.
   */
  public final boolean isWon()
  {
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
  
  /**
   * False only for phases 2 and 3, which raise the merge target in move to 8192.
   */
  public final boolean isNormalPhase()
  {
    return (phase != 2) && (phase != 3);
  }
}
