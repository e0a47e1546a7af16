/*
 * Each test sets up its data through the Play helpers and checks one rule of the data layer, from
 * CSV parsing through solved counts to parcel and database round trips.
 */
package com.solvivan.movesquares;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.io.StringReader;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The puzzle data's CSV reading, and the solved records the unlock rules rest on. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

  @Test
  public void csvReaderReadsQuotedFields() throws Exception {
    // Trace: the first record is a; then b,"c" from the quoted field with doubled quotes; then an
    // empty field after the last comma, with the CR dropped and the LF ending the record.
    CsvReader reader = new CsvReader(new StringReader("a,\"b,\"\"c\"\"\",\r\nlast\n"));
    assertArrayEquals(new String[] { "a", "b,\"c\"", "" }, reader.readRecord());
    assertArrayEquals(new String[] { "last" }, reader.readRecord());
    assertNull(reader.readRecord());
  }

  @Test
  public void levelUnlocksAtSixtyPercentSolved() {
    // 71 of 120 is just under 60 percent, and 72 is exactly 60 percent.
    Play.solved(1, 71);
    assertFalse(new GameProgress(Play.context(), 1, 0).isLevelUnlocked());
    Play.solved(1, 72);
    assertTrue(new GameProgress(Play.context(), 1, 0).isLevelUnlocked());
  }

  @Test
  public void aPuzzleIsRecordedOnce() {
    List puzzles = Play.level(2);
    UserDatabase user = new UserDatabase(Play.context());
    user.getWritableDatabase();
    // The second save hits the existing user and puzzle row and is ignored, so the score stays at
    // 1.
    for (int i = 0; i < 2; i++) user.saveGuess("default", (Puzzle) puzzles.get(5));
    assertEquals(1, user.getScore("default"));
    user.close();
    puzzles = Play.level(2);
    assertTrue(((Puzzle) puzzles.get(5)).isFinished());
    assertFalse(((Puzzle) puzzles.get(11)).isFinished());
  }

  @Test
  public void aPuzzleComesBackWholeFromAParcel() {
    Puzzle puzzle = (Puzzle) Play.level(3).get(0);
    puzzle.setFinished(true);
    Parcel parcel = Parcel.obtain();
    puzzle.writeToParcel(parcel, 0);
    // Rewinds to the start of the parcel; without this, createFromParcel would read from the end
    // of the written data.
    parcel.setDataPosition(0);
    Puzzle copy = (Puzzle) Puzzle.CREATOR.createFromParcel(parcel);
    assertTrue(copy.isFinished());
    assertEquals(puzzle.getGoal(), copy.getGoal());
    assertArrayEquals(puzzle.getGrid(), copy.getGrid());
    assertEquals(puzzle.getLetters().size(), copy.getLetters().size());
    Expression tile = (Expression) puzzle.getTiles().get(0);
    Expression tileCopy = (Expression) copy.getTiles().get(0);
    assertEquals(tile.getX() + " " + tile.getY() + " " + tile.getColor(), tileCopy.getX() + " " + tileCopy.getY() + " " + tileCopy.getColor());
  }

  @Test
  public void anUpgradeRebuildsThePuzzleData() {
    PuzzleDbHelper data = new PuzzleDbHelper(Play.context());
    // Calls the upgrade from version 1 to 2 directly on an open database; level 1 must still list
    // 120 puzzles afterwards.
    data.onUpgrade(data.getWritableDatabase(), 1, 2);
    assertEquals(120, data.getPuzzlesForLevel(1).size());
    data.close();
  }
}
