/*
 * Opens LevelPackSelActivity and LevelActivity through Play and reads their adapters' views
 * directly, to check titles, counts, the lock colour and which intent a click starts.
 */
package com.solvivan.movesquares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The pack list and a pack's level screen. */
@RunWith(RobolectricTestRunner.class)
public class LevelPacksTest {

  private static View row(LevelPackSelActivity packs, int position) {
    ListView list = packs.getListView();
    // No convertView is passed, so each call builds a fresh row that reflects the adapter's
    // current data.
    return list.getAdapter().getView(position, null, list);
  }

  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  private static Intent packsIntent() {
    return new Intent(Play.context(), LevelPackSelActivity.class);
  }

  @Test
  public void packsListWithTheLockedOnesGreyAndAlerting() {
    LevelPackSelActivity packs = Play.start(packsIntent());
    // Positions 0 to 13 are packs, and position 14 is the coming-soon entry.
    assertEquals(15, packs.getListView().getAdapter().getCount());
    View first = row(packs, 0);
    assertEquals("Intro", text(first, R.id.levelPuzzleTitle));
    assertEquals("3x3 4x3 board, 1 color, 3 goals", text(first, R.id.levelPuzzleDescr));
    assertEquals("0/120", text(first, R.id.levelPuzzleCount));
    View second = row(packs, 1);
    int grey = packs.getResources().getColor(R.color.cell_lock);
    // A locked pack's title is drawn in the cell_lock colour.
    assertEquals(grey, ((TextView) second.findViewById(R.id.levelPuzzleTitle)).getCurrentTextColor());
    assertEquals("More packs coming soon", text(row(packs, 14), R.id.levelPuzzleTitle));

    second.performClick();
    AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Pack locked", Play.title(alert));
    assertEquals("Solve 60% of the pack Intro", Play.message(alert));
    // Clicking a locked pack only shows an alert; no activity is started.
    assertEquals(null, Play.next(packs));

    first.performClick();
    Intent level = Play.next(packs);
    assertEquals(LevelActivity.class.getName(), level.getComponent().getClassName());
    // The first pack opens LevelActivity, with the level number extra given as one dash-separated
    // string.
    assertEquals("1-0-0-0-120-0", level.getStringExtra("level number"));
  }

  @Test
  public void countsAndLocksRefreshOnReturn() {
    ActivityController<LevelPackSelActivity> controller = Robolectric.buildActivity(LevelPackSelActivity.class, packsIntent()).setup();
    Play.solved(1, 72);
    // A full stop and restart cycle must reload the counts, because the activity is not recreated.
    controller.pause().stop().restart().start().resume();
    LevelPackSelActivity packs = controller.get();
    assertEquals("72/120", text(row(packs, 0), R.id.levelPuzzleCount));
    ListAdapter adapter = packs.getListView().getAdapter();
    // 72 of 120 solved in the first pack opens the second pack but not the third.
    assertTrue(adapter.isEnabled(1));
    assertFalse(adapter.isEnabled(2));
  }

  @Test
  public void lastPackOpenKeepsTheComingEntry() {
    // Solving 72 puzzles in each of packs 1 to 13 opens position 13, the last real pack.
    for (int pack = 1; pack <= 13; pack++) Play.solved(pack, 72);
    LevelPackSelActivity packs = Play.start(packsIntent());
    assertTrue(packs.getListView().getAdapter().isEnabled(13));
    // The coming-soon entry stays at position 14 even when every pack is open.
    assertEquals("More packs coming soon", text(row(packs, 14), R.id.levelPuzzleTitle));
  }

  @Test
  public void levelScreenShowsSolvedPuzzlesApartAndOpensOne() {
    Play.solved(1, 1);
    LevelPackSelActivity packs = Play.start(packsIntent());
    row(packs, 0).performClick();
    LevelActivity level = Play.start(Play.next(packs));
    assertEquals("Intro", Play.text(level, R.id.levelNumber));
    GridView grid = (GridView) level.findViewById(R.id.quizzes);
    assertEquals(120, grid.getAdapter().getCount());
    ViewGroup solved = (ViewGroup) grid.getAdapter().getView(0, null, grid);
    ViewGroup open = (ViewGroup) grid.getAdapter().getView(1, null, grid);
    // A solved puzzle's second child is the guessed-number view, while an open puzzle's is the
    // plain number view.
    assertEquals(R.id.thumbTVNumGuess, solved.getChildAt(1).getId());
    assertEquals(R.id.thumbTVNum, open.getChildAt(1).getId());
    // Position 1 shows 2, because puzzle numbers are one-based.
    assertEquals("2", ((TextView) open.getChildAt(1)).getText().toString());

    // Position 5 is the sixth puzzle, so the game opens on Puzzle 6.
    grid.performItemClick(open, 5, 6);
    MainActivity game = Play.start(Play.next(level));
    assertEquals("Puzzle 6", Play.text(game, R.id.levelsTV));
  }
}
