/*
 * Checks start-up. The launcher intent opens the splash screen, which hands on to MainMenu either
 * when its fade ends or on a tap, and each menu button starts its own screen. Screens are
 * identified by the component of the intent they start and by the screen-view lines that Tracker
 * logs.
 */
package com.solvivan.movesquares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

/** The splash, then the main menu and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

  private Intent launch() {
    // Gives null if the package has no launcher activity, and Play.start would then fail.
    return Play.context().getPackageManager().getLaunchIntentForPackage("com.solvivan.movesquares");
  }

  @Test
  public void splashFadesIntoTheMainMenu() {
    SplashScreenActivity splash = Play.start(launch());
    assertNotNull(((ImageView) splash.findViewById(R.id.Splash_LogoText)).getDrawable());
    // Robolectric runs the fade to its end at once
    assertEquals(MainMenu.class.getName(), Play.next(splash).getComponent().getClassName());
    assertTrue(splash.isFinishing());
  }

  @Test
  public void tapSkipsTheSplash() {
    // Pausing the choreographer stops frame callbacks, so the fade never ends and only the tap can
    // move on.
    ShadowChoreographer.setPaused(true);
    SplashScreenActivity splash = Play.start(launch());
    assertNull(Play.next(splash));
    long now = SystemClock.uptimeMillis();
    // An ACTION_DOWN at (10, 10), with downTime and eventTime both set to now.
    splash.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
    assertEquals(MainMenu.class.getName(), Play.next(splash).getComponent().getClassName());
  }

  @Test
  public void menuButtonsOpenTheirScreens() {
    MainMenu menu = Play.start(new Intent(Play.context(), MainMenu.class));
    // The three arrays run in parallel and must keep the same length and order.
    int[] buttons = { R.id.play2, R.id.selectLevelBtn2, R.id.storeBtn, R.id.statsBtn, R.id.options };
    Class[] screens = { MainActivity.class, LevelPackSelActivity.class, StoreActivity.class,
        StatsActivity.class, OptionsActivity.class };
    String[] views = { "Puzzle 1", "Pack List Screen", "Open Store", "Stats Screen", "Options Screen" };
    for (int i = 0; i < buttons.length; i++) {
      Button button = (Button) menu.findViewById(buttons[i]);
      assertTrue(button.getText().toString().trim().length() > 0);
      button.performClick();
      Intent intent = Play.next(menu);
      assertEquals(screens[i].getName(), intent.getComponent().getClassName());
      Play.start(intent);
      // Tracker logs lines such as "[id] screenview: Stats Screen", so matching the end of the
      // line ignores the tracking id.
      assertTrue(views[i], logged("screenview: " + views[i]));
    }
    assertTrue(logged("screenview: Main Menu"));
  }

  private static boolean logged(String hit) {
    List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("Analytics");
    for (ShadowLog.LogItem item : items) {
      if (item.msg.endsWith(hit)) return true;
    }
    return false;
  }
}
