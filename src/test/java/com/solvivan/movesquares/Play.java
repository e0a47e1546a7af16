/*
 * Drives the app under Robolectric the way a player would: it builds activities from intents,
 * presses D-pad keys, clicks dialog buttons and reads texts. After each action it advances the
 * main looper by a fixed time, so posted work runs. It also writes to the app's preferences and
 * databases to preset progress, or reads them back. It asks the activity's solvePuzzle for the
 * shortest answer from the board as it stands, and solve then plays that answer.
 */
package com.solvivan.movesquares;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Drives the app as a player does, for the tests. */
final class Play {

  static Context context() {
    return RuntimeEnvironment.getApplication();
  }

  static SharedPreferences settings() {
    return context().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
  }

  static void tutorialOff() {
    // commit writes synchronously, so the value is stored before the next activity is built.
    settings().edit().putBoolean("gameTutor", false).commit();
  }

  /** Builds and shows the activity that the intent names. */
  static <T extends Activity> T start(Intent intent) {
    try {
      // The intent must name a component, since an implicit intent would fail here on a null
      // component; a missing class fails the test as an AssertionError.
      Class type = Class.forName(intent.getComponent().getClassName());
      // setup takes the activity through create, start and resume until it is visible. The cast to
      // T is unchecked.
      return (T) Robolectric.buildActivity(type, intent).setup().get();
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  /** Opens the game at a puzzle as the level screen does (position in the level, from 0). */
  static MainActivity game(int level, int position) {
    Intent intent = new Intent(context(), MainActivity.class);
    intent.putExtra("position", position);
    intent.putExtra("levelNumber", level);
    return start(intent);
  }

  static MainActivity game() {
    return start(new Intent(context(), MainActivity.class));
  }

  static Intent next(Activity activity) {
    // This removes the intent from Robolectric's queue, so a second call returns the next intent,
    // or null if there is none.
    return shadowOf(activity).getNextStartedActivity();
  }

  static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  static void idle(long millis) {
    ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
  }

  /** Presses the D-pad key of each move letter. */
  static void keys(MainActivity game, String moves) {
    for (char move : moves.toCharArray()) {
      // Any letter other than u, r or d presses left, so an answer of "no" would press left twice.
      int code = move == 'u' ? KeyEvent.KEYCODE_DPAD_UP : move == 'r' ? KeyEvent.KEYCODE_DPAD_RIGHT
          : move == 'd' ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_LEFT;
      game.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
      // Lets the work that each press posts run before the next key.
      idle(10);
    }
  }

  /** The native solver's answer from where the tiles stand. */
  static String solution(MainActivity game) throws Exception {
    GameEngine engine = game.mainView.gameState;
    ArrayList tiles = new ArrayList();
    // Collects done tiles where they stand now; empty cells are null and are skipped.
    for (Expression[] column : engine.board.cells) {
      for (Expression tile : column) {
        if (tile != null && tile.isDone()) tiles.add(tile);
      }
    }
    Puzzle puzzle = game.gameState.getCurrentPuzzle();
    return game.solvePuzzle(puzzle.getHeight(), puzzle.getWidth(), puzzle.getGoal(), puzzle.getGrid(), tiles);
  }

  /** Plays the shortest solution and waits for the result dialog. */
  static AlertDialog solve(MainActivity game) throws Exception {
    keys(game, solution(game));
    idle(600);
    // This is the latest dialog of the whole test, so it is an older one if this solve showed
    // none.
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  /** Clicks a dialog button and lets its handler run. */
  static void click(AlertDialog dialog, int which) {
    // getButton gives a button only once the dialog has been shown.
    dialog.getButton(which).performClick();
    idle(10);
  }

  static String message(AlertDialog dialog) {
    return shadowOf(dialog).getMessage().toString();
  }

  static String title(AlertDialog dialog) {
    return shadowOf(dialog).getTitle().toString();
  }

  /** A level's puzzles, with the player's solved marks loaded. */
  static List level(int level) {
    PuzzleDbHelper data = new PuzzleDbHelper(context());
    data.getWritableDatabase();
    List puzzles = data.getPuzzlesForLevel(level);
    data.close();
    UserDatabase user = new UserDatabase(context());
    user.getWritableDatabase();
    user.loadGuesses("default", puzzles);
    user.close();
    return puzzles;
  }

  /** Records the first count puzzles of a level as solved. */
  static void solved(int level, int count) {
    List puzzles = level(level);
    UserDatabase user = new UserDatabase(context());
    user.getWritableDatabase();
    // A count larger than the level's puzzle list throws IndexOutOfBoundsException.
    for (int i = 0; i < count; i++) user.saveGuess("default", (Puzzle) puzzles.get(i));
    user.close();
  }
}
