/*
 * Drives the app screen by screen. Each pass builds the activity that the current intent names,
 * renders its decor view at chosen drawing times, saves one frame, and moves on to the intent that
 * activity started. The choreographer is paused and the drawing time is set by reflection, so
 * simulated time alone decides what each frame shows.
 */
package com.solvivan.movesquares;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start (see README): launches the manifest's launcher activity in Robolectric, draws
 * its frames in 100 ms steps on a simulated clock until its animations end, follows the activity
 * it starts, saves a PNG of each settled screen under target/ and prints its path and button
 * texts. Its name keeps it out of plain test runs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

  @Test
  public void start() throws Exception {
    // Frames come from draw() below, so view animations run on its clock
    ShadowChoreographer.setPaused(true);
    Context context = RuntimeEnvironment.getApplication();
    // This is null when the manifest has no launcher activity, and then nothing runs.
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    // The loop ends when an activity starts nothing; activities that start each other in a cycle
    // would keep it going.
    while (intent != null) {
      Class type = Class.forName(intent.getComponent().getClassName());
      Activity activity = (Activity) Robolectric.buildActivity(type, intent).setup().get();
      // Runs main-looper tasks that fall due within the next 100 ms of simulated time, before the
      // first frame is drawn.
      ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
      View root = activity.getWindow().getDecorView();
      // Drawn in 100 ms steps; the frame at 1.5 s is the settled screen (the splash's logo has
      // faded in and not yet out, the menu's buttons have popped in)
      long start = SystemClock.uptimeMillis();
      Bitmap shown = null;
      // Every step is drawn, not only the kept one, so view animations see each time in order and
      // have finished by 4 s.
      for (long time = 0; time <= 4000; time += 100) {
        Bitmap frame = draw(root, start + time);
        if (time == 1500) shown = frame;
      }
      // Lets tasks posted during drawing run before the next started activity is read.
      ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
      save(activity, shown);
      intent = shadowOf(activity).getNextStartedActivity();
    }
  }

  private static Bitmap draw(View root, long time) {
    // View.getDrawingTime reads mAttachInfo.mDrawingTime, so setting that field chooses the time
    // at which view animations are drawn.
    Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
    ReflectionHelpers.setField(attachInfo, "mDrawingTime", time);
    // createBitmap throws IllegalArgumentException if the root has zero width or height.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    return bitmap;
  }

  private static void save(Activity activity, Bitmap bitmap) throws Exception {
    // The file is named after the activity class, so a later run overwrites it; the target
    // directory must exist, or FileOutputStream throws.
    File file = new File("target", activity.getClass().getSimpleName() + ".png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    StringBuilder buttons = new StringBuilder();
    collectButtons(activity.getWindow().getDecorView(), buttons);
    System.out.println(file.getAbsolutePath() + "\n  buttons:" + buttons);
  }

  private static void collectButtons(View view, StringBuilder out) {
    // Walks the view tree depth-first in child order, so button texts print in layout order.
    if (view instanceof Button) {
      out.append(" [").append(((Button) view).getText()).append(']');
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collectButtons(((ViewGroup) view).getChildAt(i), out);
      }
    }
  }
}
