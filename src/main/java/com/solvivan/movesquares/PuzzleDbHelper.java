/*
 * Builds and reads a SQLite database of puzzles and their level assignments. On first open,
 * onCreate makes a puzzles table keyed by text id and a levels table that maps level numbers to
 * puzzle ids, filling both from CSV files in raw resources. Callers must call getWritableDatabase
 * before any query, because the override keeps the opened handle in the field the read methods
 * use; close releases it. Queries return the level numbers and, for one level, Puzzle objects
 * loaded from stored JSON.
 */
package com.solvivan.movesquares;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public final class PuzzleDbHelper extends SQLiteOpenHelper {

  /**
   * Raising this value makes onUpgrade drop both tables and reload them from the resources.
   */
  private static final int    DB_VERSION      = 1;
  private static String       databasePath    = "";
  private static String       dbName          = "data.db";                                      //$NON-NLS-1$
  private static final String PUZZLES_TABLE   = "puzzles";                                     //$NON-NLS-1$
  private static final String LEVELS_TABLE    = "levels";                                      //$NON-NLS-1$
  private static String       createPuzzlesSql= "CREATE TABLE puzzles (    _id TEXT PRIMARY KEY, "   //$NON-NLS-1$
                                                  + "    letters TEXT NOT NULL,"                   //$NON-NLS-1$
                                                  + "    json TEXT NOT NULL, "                     //$NON-NLS-1$
                                                  + "    difficulty INTEGER ); ";                 //$NON-NLS-1$
  private static String       createLevelsSql = "CREATE TABLE levels (    _id INTEGER PRIMARY KEY AUTOINCREMENT, "   //$NON-NLS-1$
                                                  + "    level INTEGER, "                          //$NON-NLS-1$
                                                  + "    puzzle_id TEXT NOT NULL ); ";              //$NON-NLS-1$

  private SQLiteDatabase      database;
  private final Context context;

  public PuzzleDbHelper(Context context) {
    super(context, dbName, null, DB_VERSION);
    databasePath = "/data/data/" + context.getPackageName() + "/databases/";
    this.context = context;
  }

  private void loadLevels(SQLiteDatabase database) {
    CsvReader reader;
    String[] row;
    try {
      reader = new CsvReader(new InputStreamReader(context.getResources().openRawResource(R.raw.levels)));
      // Skips the first CSV record as a header. Each later record gives the level in column 1 and
      // the puzzle id in column 2; column 0 is not stored, since _id autoincrements.
      Boolean header = true;
      while ((row = reader.readRecord()) != null) {
        if (!header) {
          int level = Integer.parseInt(row[1]);
          String puzzleId = row[2];
          ContentValues rec = new ContentValues();
          rec.put("level", level);
          rec.put("puzzle_id", puzzleId);
          database.insert(LEVELS_TABLE, null, rec);
        }
        header = false;
      }
      reader.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public List getLevelNumbers() {
    List result = new ArrayList();
    Cursor c = database.rawQuery("SELECT DISTINCT level FROM levels ORDER BY level", null);
    while (c.moveToNext()) {
      // Levels of 0 or below are left out, so GameProgress never searches them.
      if (c.getInt(0) > 0)
        result.add(c.getInt(0));
    }
    c.close();
    return result;
  }

  /**
   * Rows come back in levels insertion order. The inner join drops levels rows whose puzzle_id has
   * no match. The levels row _id goes to setNumber. A puzzle whose json fails to parse is still
   * added to the list.
   */
  public List getPuzzlesForLevel(int level) {
    List result = new ArrayList();
    String query = "SELECT l._id, p.letters, p.json, p.difficulty FROM levels l JOIN puzzles p ON l.puzzle_id=p._id WHERE l.level=" + level + " ORDER BY l._id";
    Cursor c = database.rawQuery(query, null);
    while (c.moveToNext()) {
      Puzzle puzzle = new Puzzle();
      // Because _id autoincrements over the whole levels table, this number keeps counting across
      // levels instead of restarting at each level.
      puzzle.setNumber(c.getInt(0));
      try {
        puzzle.load(c.getString(2));
      } catch (JSONException e) {
        e.printStackTrace();
      }
      result.add(puzzle);
    }
    c.close();
    return result;
  }

  /**
   * Closes the handle kept by getWritableDatabase before the helper's own close.
   */
  public synchronized void close() {
    if (database != null)
      database.close();
    super.close();
  }

  public SQLiteDatabase getWritableDatabase() {
    // Storing the handle here lets getLevelNumbers and getPuzzlesForLevel work; until this is
    // called, database is null.
    database = super.getWritableDatabase();
    return database;
  }
  
  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL(createPuzzlesSql);
    db.execSQL(createLevelsSql);
    CsvReader reader;
    String[] row;
    try {
      reader = new CsvReader(new InputStreamReader(context.getResources().openRawResource(R.raw.puzzles)));
      Boolean header = true;
      while ((row = reader.readRecord()) != null) {
        if (!header) {
          // Puzzle records map columns 0 to 3 onto _id, letters, json and difficulty. A
          // non-numeric difficulty throws NumberFormatException, which is not caught here.
          String _id = row[0];
          String letters = row[1];
          String json = row[2];
          int difficulty = Integer.parseInt(row[3]);
          ContentValues rec = new ContentValues();
          rec.put("_id", _id);
          rec.put("letters", letters);
          rec.put("json", json);
          rec.put("difficulty", difficulty);
          db.insert(PUZZLES_TABLE, null, rec);
        }
        header = false;
      }
      reader.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    // An IOException while reading puzzles is caught above, so the levels still load.
    loadLevels(db);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Drops all stored data, so a version change rebuilds both tables from the resources.
    db.execSQL("DROP TABLE IF EXISTS puzzles");
    db.execSQL("DROP TABLE IF EXISTS levels");
    onCreate(db);
  }

}
