package com.solvivan.movesquares;

import android.view.View;

final class OtherModeClickListener
  implements View.OnClickListener
{
  final MainActivity activity;
  
  OtherModeClickListener(MainActivity paramMainActivity)
  {
    activity = paramMainActivity;
  }
  
  public final void onClick(View paramView)
  {
    activity.playSound(2);
    activity.changePuzzle(true);
    // Next stays disabled on the last puzzle of a level until that level is unlocked.
    if ((activity.gameState.isLastPuzzleOfLevel()) && (!activity.gameState.isLevelUnlocked())) {
      activity.setNextEnabled(false);
    }
    activity.setPrevEnabled(true);
  }
}
