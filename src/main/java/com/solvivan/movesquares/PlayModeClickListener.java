/*
 * On click it plays sound 2 and calls changePuzzle(false). It disables Previous when the first
 * puzzle is shown, then enables Next.
 */
package com.solvivan.movesquares;

import android.view.View;

final class PlayModeClickListener
  implements View.OnClickListener
{
  final MainActivity activity;
  
  PlayModeClickListener(MainActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View v)
  {
    activity.playSound(2);
    activity.changePuzzle(false);
    if (activity.gameState.isFirstPuzzle()) {
      activity.setPrevEnabled(false);
    }
    activity.setNextEnabled(true);
  }
}
