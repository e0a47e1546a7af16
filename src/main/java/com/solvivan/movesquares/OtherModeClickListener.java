/*
 * On click it plays sound 2 and calls changePuzzle(true). It disables Next on a level's last
 * puzzle while the level is locked, then enables Previous.
 */
package com.solvivan.movesquares;

import android.view.View;

final class OtherModeClickListener
  implements View.OnClickListener
{
  final MainActivity activity;
  
  OtherModeClickListener(MainActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View v)
  {
    activity.playSound(2);
    activity.changePuzzle(true);
    if ((activity.gameState.isLastPuzzleOfLevel()) && (!activity.gameState.isLevelUnlocked())) {
      activity.setNextEnabled(false);
    }
    activity.setPrevEnabled(true);
  }
}
