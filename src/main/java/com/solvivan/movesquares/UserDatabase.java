/*
 * Stores in SQLite which puzzles each user has finished, in a guesses table keyed by user and
 * puzzle number, plus a score per user in profile. saveGuess writes both tables through the cached
 * handle. loadGuesses, calculateScore and getSolvedPercent read puzzle numbers into a set and
 * match them against Puzzle.getNumber. Each delete method empties one table for every user.
 */
package com.solvivan.movesquares;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Opens user.db, the player's finished puzzles (by puzzle number) and profile score. The query
 * methods read through the handle that getWritableDatabase caches, so call that first.
 */
public final class UserDatabase extends SQLiteOpenHelper {

  private static final int    DB_VERSION       = 1;
  private static final String dbName           = "user.db";                                    //$NON-NLS-1$
  private static final String GUESSES_TABLE    = "guesses";                                    //$NON-NLS-1$
  /**
   * The composite key lets each user finish each puzzle only once, which saveGuess relies on.
   */
  private static final String createGuessesSql = "CREATE TABLE guesses ( user TEXT NOT NULL, puzzle INTEGER NOT NULL, "
                                                   + "PRIMARY KEY (user, puzzle) ); ";         //$NON-NLS-1$
  private static final String createProfileSql = "CREATE TABLE profile ( user TEXT PRIMARY KEY, score INTEGER NOT NULL ); "; //$NON-NLS-1$

  private SQLiteDatabase      database;

  public UserDatabase(Context context) {
    super(context, dbName, null, DB_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL(createGuessesSql);
    db.execSQL(createProfileSql);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // There is only the first version.
  }

  /**
   * Keeps the handle so the query methods and close can reach it.
   */
  public SQLiteDatabase getWritableDatabase() {
    // Each call replaces the cached handle with the one SQLiteOpenHelper returns.
    database = super.getWritableDatabase();
    return database;
  }

  public synchronized void close() {
    if (database != null)
      database.close();
    super.close();
  }

  /**
   * Records the puzzle as finished by the user, once; a new record adds one to the profile score.
   */
  public void saveGuess(String user, Puzzle puzzle) {
    ContentValues rec = new ContentValues();
    rec.put("user", user);
    rec.put("puzzle", puzzle.getNumber());
    // With CONFLICT_IGNORE a repeat insert returns -1, so the score rises only on the first save;
    // the test that saves one puzzle twice expects score 1.
    if (database.insertWithOnConflict(GUESSES_TABLE, null, rec, SQLiteDatabase.CONFLICT_IGNORE) != -1) {
      // Creates the profile row at 0 if it is missing, so the UPDATE always has a row to raise;
      // the first save takes the score from 0 to 1.
      database.execSQL("INSERT OR IGNORE INTO profile (user, score) VALUES (?, 0)", new Object[] { user });
      database.execSQL("UPDATE profile SET score = score + 1 WHERE user = ?", new Object[] { user });
    }
  }

  /**
   * Marks the puzzles the user has finished.
   */
  public void loadGuesses(String user, List puzzles) {
    HashSet finished = finishedPuzzles("user = ?", new String[] { user });
    Iterator iterator = puzzles.iterator();
    while (iterator.hasNext()) {
      Puzzle puzzle = (Puzzle) iterator.next();
      // Only ever marks puzzles finished and never clears the flag, so a puzzle already marked
      // stays marked.
      if (finished.contains(puzzle.getNumber()))
        puzzle.setFinished(true);
    }
  }

  public int getScore(String user) {
    Cursor c = database.rawQuery("SELECT score FROM profile WHERE user = ?", new String[] { user });
    // A user with no profile row yet reads as score 0.
    int score = c.moveToNext() ? c.getInt(0) : 0;
    c.close();
    return score;
  }

  /**
   * Loads the user's guesses into the puzzles and returns the percent of them finished.
   */
  public int calculateScore(String user, List puzzles) {
    loadGuesses(user, puzzles);
    int count = 0;
    Iterator iterator = puzzles.iterator();
    while (iterator.hasNext()) {
      // Counts every finished puzzle in the list, including any that were marked before this call.
      if (((Puzzle) iterator.next()).isFinished())
        count++;
    }
    return percent(count, puzzles.size());
  }

  /**
   * Percent of the puzzles that are recorded as finished, 0 to 100.
   */
  public int getSolvedPercent(List puzzles) {
    // A null selection reads the rows of every user, and the distinct query counts a puzzle
    // finished by two users only once.
    HashSet finished = finishedPuzzles(null, null);
    int count = 0;
    Iterator iterator = puzzles.iterator();
    while (iterator.hasNext()) {
      if (finished.contains(((Puzzle) iterator.next()).getNumber()))
        count++;
    }
    return percent(count, puzzles.size());
  }

  public void clearGuesses() {
    // Leaves the profile scores as they are.
    database.delete(GUESSES_TABLE, null, null);
  }

  public void resetProfile() {
    database.delete("profile", null, null);
  }

  private HashSet finishedPuzzles(String selection, String[] args) {
    HashSet result = new HashSet();
    Cursor c = database.query(true, GUESSES_TABLE, new String[] { "puzzle" }, selection, args, null, null, null, null);
    while (c.moveToNext()) {
      result.add(c.getInt(0));
    }
    c.close();
    return result;
  }

  private static int percent(int count, int total) {
    // Integer division truncates: 71 of 120 gives 59 and 72 gives 60, and an empty list gives 0
    // instead of dividing by zero.
    return total == 0 ? 0 : count * 100 / total;
  }
}
