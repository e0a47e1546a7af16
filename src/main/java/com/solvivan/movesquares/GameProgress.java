/*
 * Tracks the player's place in the puzzle levels and keeps settings and statistics in a private
 * SharedPreferences file. Every constructor points the static prefs at that file, so the static
 * getters and setters work only after some GameProgress has been built. The level-aware
 * constructors load one level's puzzle list from PuzzleDbHelper. Navigation then moves
 * currentPuzzleIndex and goes through currentIndex, which wraps the index at 120 and writes level
 * and index back to preferences on every read. Finishing a puzzle records it through UserDatabase
 * and adds to running counters of puzzles, moves and perfect moves.
 */
package com.solvivan.movesquares;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.widget.Toast;

import java.util.Iterator;
import java.util.List;

public final class GameProgress {

  /**
   * At this index a level counts as done: nextPuzzle moves on to the next level, and currentIndex
   * resets the index to 0.
   */
  private static final int    PUZZLES_IN_LEVEL = 120;
  private static final String INTS_C   = "countPuzzleStats";
  private static final String INTS_M   = "countMovesPuzzleStats";
  private static final String INTS_P   = "countPerfectMovesPuzzleStats";
  private static final String INT_LN   = "lastLevelNumber";
  private static final String INT_LP   = "lastPuzzle";
  private static final String INT_GP   = "gamePoints";
  private static final String INT_GR   = "gameRate";
  private static final String INT_GTUT = "gameTutor";
  private static final String BO_FH    = "fullHints";
  private static final String INT_SOUND= "gameSound";

  private static String FILENAME              = "SETTINGS";                         //$NON-NLS-1$
  private List          puzzles;
  private int           currentLevel;
  private int           currentPuzzleIndex;
  private Context       context;
  /**
   * Shared by all instances. Each write takes a fresh editor from prefs and commits it at once.
   */
  private static        SharedPreferences.Editor editor;
  private static        SharedPreferences prefs   = null;

  private static void putIntSetting(String key, int value) {
    editor = prefs.edit();
    editor.putInt(key, value);
    editor.commit();
  }
  
  private static void putBooleanSetting(String key, boolean value) {
    editor = prefs.edit();
    editor.putBoolean(key, value);
    editor.commit();
  }
  
  public static boolean isRated() {
    // Any stored value other than the -1 default counts as rated; markRated stores 1.
    return prefs.getInt(GameProgress.INT_GR, -1) == -1 ? false : true;
  }
  
  public static void markRated() {
    putIntSetting(GameProgress.INT_GR, 1);
  }
  
  public static boolean isShared() {
    // Any stored value other than the -1 default counts as shared.
    return prefs.getInt("gameShare", -1) == -1 ? false : true;
  }
  
  public static void addGamePoints(int points) {
    putIntSetting(GameProgress.INT_GP, getGamePoints() + points);
  }
  
  public static int getGamePoints() {
    // A missing key yields 20, so a fresh install starts with 20 points and a first
    // addGamePoints(5) stores 25.
    return prefs.getInt(GameProgress.INT_GP, -1) == -1 ? 20 : prefs.getInt(GameProgress.INT_GP, 0);
  }
  
  public static void unlockFullHints() {
    putBooleanSetting (GameProgress.BO_FH, true);
  }
  
  public static boolean isFullHints() {
    return prefs.getBoolean(GameProgress.BO_FH, false);
  }
  
  public static boolean isSoundOn() {
    int soundSet = prefs.getInt(GameProgress.INT_SOUND, -1);
    // Sound is on when the key is missing or set to 1; any other stored value, such as 0, turns it
    // off.
    return (soundSet == -1 || soundSet == 1) ? true : false;
  }
  
  public static void setGameSound(int val) {
    putIntSetting(GameProgress.INT_SOUND, val);
  }
  
  public static boolean isTutorEnabled() {
    // Stored as a boolean that defaults to true, so the tutor stays on until disableTutor writes
    // false.
    return prefs.getBoolean(GameProgress.INT_GTUT, true);
  }
  
  public static void disableTutor() {
    putBooleanSetting(GameProgress.INT_GTUT, false);
  }
  
  public static boolean canUseHint() {
    // Without full hints, each hint costs one point: with 3 points this returns true and leaves 2,
    // and with 0 it returns false. With full hints unlocked it returns true and spends nothing.
    if (!isFullHints() && getGamePoints() > 0) {
      addGamePoints(-1);
    } else {
      if (!isFullHints())
        return false;
    }
    return true;
  }
  
  public int getCurrentPuzzleNumber() {
    // Goes through currentIndex, so even this read saves the current position.
    return ((Puzzle) puzzles.get(currentIndex())).getNumber();
  }

  public GameProgress(Context context) {
    this.context = context;
    prefs = this.context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
  }
  
  public static int  getPuzzleCount() {
    return prefs.getInt(GameProgress.INTS_C, 0);
  }
  
  public static int  getMovesCount() {
    return prefs.getInt(GameProgress.INTS_M, 0);
  }
  
  public static int  getPerfectMovesCount() {
    return prefs.getInt(GameProgress.INTS_P, 0);
  }
  
  public static void resetStats() {
    putIntSetting(GameProgress.INTS_C, 0);
    putIntSetting(GameProgress.INTS_M, 0);
    putIntSetting(GameProgress.INTS_P, 0);
    // Also resets the saved position to level 1, index 0.
    saveLastPosition(1, 0);
  }
  
  public GameProgress(Context context, byte askPosition) {
    this.context = context;
    prefs = this.context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
    // Restores the saved position, or searches for one, and then loads that level's puzzles.
    loadProgress();
  }

  public GameProgress(Context context, int levelNumber, int positionNumber) {
    this.context = context;
    prefs = this.context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
    this.currentLevel = levelNumber;
    this.currentPuzzleIndex = positionNumber;
    // Opening the writable database stores the handle inside PuzzleDbHelper, which
    // getPuzzlesForLevel then queries. A failure becomes an Error instead of a checked exception.
    PuzzleDbHelper db = new PuzzleDbHelper(this.context);
    try {
      db.getWritableDatabase();
    } catch (SQLException e) {
      throw new Error("Unable to open database");
    }
    this.puzzles = db.getPuzzlesForLevel(this.currentLevel);
    db.close();
  }

  private void loadProgress() {
    this.currentLevel = 0;
    PuzzleDbHelper db = new PuzzleDbHelper(this.context);
    try {
      db.getWritableDatabase();
    } catch (SQLException e) {
      throw new Error("Unable to open database");
    }
    UserDatabase user = new UserDatabase(this.context);
    try {
      user.getWritableDatabase();
    } catch (SQLException e) {
      throw new Error("Unable to open database");
    }
    List levels = db.getLevelNumbers();
    // When both a saved level and a saved index are present, they win over the search.
    int savedLastPuzzle = prefs.getInt(INT_LP, -1);
    int savedLastLevel = prefs.getInt(INT_LN, -1);
    if ((savedLastPuzzle != -1) && (savedLastLevel != -1)) {
      this.currentLevel = savedLastLevel;
      this.currentPuzzleIndex = savedLastPuzzle;
    } else {
      // stop at the first level that has an unfinished puzzle
      levelLoop:
      for (int i = 0; i < levels.size(); i++) {
        this.currentLevel = ((Integer) levels.get(i)).intValue();
        List puzzles = db.getPuzzlesForLevel(this.currentLevel);

        user.calculateScore("default", puzzles);

        // j counts the finished puzzles before the first unfinished one and becomes the index:
        // with puzzles 0 and 1 finished and 2 unfinished, the index ends at 2. If a level's first
        // puzzle is unfinished, the index keeps the value the previous level left, and
        // currentIndex wraps that value to 0 when it is 120.
        int j = 0;
        Iterator iterator = puzzles.iterator();
        while (iterator.hasNext()) {
          Puzzle puzzle = (Puzzle) iterator.next();
          if (!puzzle.isFinished())
            break levelLoop;
          j++;
          this.currentPuzzleIndex = j;
        }
      }
    }
    // The lists built during the search are dropped, and the chosen level is queried again here.
    this.puzzles = db.getPuzzlesForLevel(this.currentLevel);
    db.close();
    user.close();
  }

  private int currentIndex() {
    // Wraps only an index of exactly 120 to 0, then saves level and index. Every getter that calls
    // this therefore also writes preferences.
    if (this.currentPuzzleIndex == PUZZLES_IN_LEVEL)
      this.currentPuzzleIndex = 0;
    saveLastPosition(this.currentLevel, this.currentPuzzleIndex);
    return this.currentPuzzleIndex;
  }

  public final Puzzle getCurrentPuzzle() {
    return (Puzzle) this.puzzles.get(currentIndex());
  }

  public final void completePuzzle(int moves, int perfectMoves) {
    // setFinished runs before saveGuess, which receives this same Puzzle object.
    Puzzle puzzle = (Puzzle) this.puzzles.get(currentIndex());
    puzzle.setFinished(true);

    UserDatabase user = new UserDatabase(this.context);
    try {
      user.getWritableDatabase();
    } catch (SQLException e) {
      throw new Error("Unable to open database");
    }
    user.saveGuess("default", puzzle);
    user.close();
    
    // Counters are read, summed and written back as three separate commits. For example, 10
    // puzzles and 240 moves, plus a solve of 18 moves, become 11 and 258.
    int countPuzzleStats = getPuzzleCount() + 1;
    int countMovesPuzzleStats = getMovesCount() + moves;
    int countPerfectMovesPuzzleStats = getPerfectMovesCount() + perfectMoves;
    
    putIntSetting(INTS_C, countPuzzleStats);
    putIntSetting(INTS_M, countMovesPuzzleStats);
    putIntSetting(INTS_P, countPerfectMovesPuzzleStats);
  }

  /**
   * Reaching index 120 moves to the next level and reloads its puzzles; currentIndex then wraps
   * the index to 0.
   */
  public final Puzzle nextPuzzle() {
    this.currentPuzzleIndex += 1;
    if (this.currentPuzzleIndex == PUZZLES_IN_LEVEL) {
      this.currentLevel += 1;
      PuzzleDbHelper db = new PuzzleDbHelper(this.context);
      try {
        db.getWritableDatabase();
      } catch (SQLException e) {
        throw new Error("Unable to open database");
      }
      this.puzzles = db.getPuzzlesForLevel(this.currentLevel);
      db.close();
    }
    return (Puzzle) this.puzzles.get(currentIndex());
  }

  public final Puzzle previousPuzzle() {
    this.currentPuzzleIndex -= 1;
    return (Puzzle) this.puzzles.get(currentIndex());
  }

  private static void saveLastPosition(int levelNumber, int positionInLevel) {
    putIntSetting(INT_LP, positionInLevel);
    putIntSetting(INT_LN, levelNumber);
  }
  
  public final boolean isLastPuzzleOfLevel() {
    // True at index 119, the last of 120.
    return currentIndex() + 1 == PUZZLES_IN_LEVEL;
  }

  public final boolean isFirstPuzzle() {
    return currentIndex() == 0;
  }

  public final boolean isFinalPuzzle() {
    // Level 14 is checked as the final level; this is true at index 119 there.
    return (this.currentLevel == 14) && (currentIndex() + 1 == PUZZLES_IN_LEVEL);
  }
  
  public final boolean isLevelUnlocked() {
    UserDatabase user = new UserDatabase(this.context);
    try {
      user.getWritableDatabase();
    } catch (SQLException e) {
      throw new Error("Unable to open database");
    }
    int percent = user.getSolvedPercent(puzzles);
    user.close();
    // The toast appears only when the percent is exactly 60 or 61. Any percent of 60 or more
    // returns true, so at 75 the level unlocks with no toast.
    if ((percent == 60) || (percent == 61)) {
      Toast toast;
      toast = Toast.makeText(this.context, this.context.getResources().getString(R.string.str_toast_unlock_level), Toast.LENGTH_SHORT);
      toast.show();
    }
    return (percent >= 60);
  }

}
