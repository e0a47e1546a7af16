package com.solvivan.movesquares;

import android.view.View;

final class PlayModeClickListener
  implements View.OnClickListener
{
  final MainActivity activity;
  
  PlayModeClickListener(MainActivity paramMainActivity)
  {
    activity = paramMainActivity;
  }
  
  public final void onClick(View paramView)
  {
    activity.playSound(2);
    activity.changePuzzle(false);
    if (activity.gameState.isFirstPuzzle()) {
      activity.setPrevEnabled(false);
    }
    // Re-enables Next, which the other mode disables on a locked last puzzle.
    activity.setNextEnabled(true);
  }
}
