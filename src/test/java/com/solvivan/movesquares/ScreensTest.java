/*
 * Checks the stats and options screens through their texts and button clicks. Counts are preset in
 * the SETTINGS preferences, and puzzles are marked solved in the user database. The sound test
 * then opens the game to see the setting take effect there.
 */
package com.solvivan.movesquares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The stats and options screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

  @Test
  public void statsShowCountsAndEfficiency() {
    Play.settings().edit().putInt("countPuzzleStats", 10).putInt("countMovesPuzzleStats", 50)
        .putInt("countPerfectMovesPuzzleStats", 40).commit();
    StatsActivity stats = Play.start(new Intent(Play.context(), StatsActivity.class));
    assertEquals("Completed 10 puzzles in 50 moves", Play.text(stats, R.id.completePzlTV));
    assertEquals("Efficiency: 0.005 f", Play.text(stats, R.id.eFactorTV));
  }

  @Test
  public void soundOffSilencesTheGame() {
    OptionsActivity options = Play.start(new Intent(Play.context(), OptionsActivity.class));
    assertEquals("Sound: On", Play.text(options, R.id.soundMute));
    options.findViewById(R.id.soundMute).performClick();
    assertEquals("Sound: Off", Play.text(options, R.id.soundMute));

    MainActivity game = Play.game();
    Play.keys(game, "r");
    // The counter confirms that the move happened, so the missing sound is not down to a move that
    // never ran.
    assertEquals("Moves 1/6", Play.text(game, R.id.movesCountTV));
    // Reads the private soundPool field by name, so renaming that field breaks this test.
    SoundPool sounds = ReflectionHelpers.getField(game, "soundPool");
    assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.swipe));
  }

  @Test
  public void optionsRateResetAndDeveloper() {
    // Three solved puzzles, a puzzle count of 3 and a later puzzle opened give the reset something
    // to clear.
    Play.solved(1, 3);
    Play.settings().edit().putInt("countPuzzleStats", 3).commit();
    Play.game(2, 4);
    OptionsActivity options = Play.start(new Intent(Play.context(), OptionsActivity.class));

    options.findViewById(R.id.rateApp).performClick();
    assertEquals(Uri.parse("market://details?id=com.solvivan.movesquares"), Play.next(options).getData());
    options.findViewById(R.id.moreGames).performClick();
    assertEquals(Uri.parse(Config.developerPageUrl), Play.next(options).getData());

    options.findViewById(R.id.resetStats).performClick();
    assertFalse(((Puzzle) Play.level(1).get(0)).isFinished());
    assertEquals(0, GameProgress.getPuzzleCount());
    // After the reset, a plain Play.game is expected to open at Puzzle 1 again rather than at the
    // puzzle opened above.
    assertEquals("Puzzle 1", Play.text(Play.game(), R.id.levelsTV));
  }
}
