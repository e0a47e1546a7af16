/*
 * On click it restarts the puzzle through mainView.gameState, resets the shown move count to zero
 * and tracks the event.
 */
package com.solvivan.movesquares;

import android.view.View;

final class RefreshClickListener
  implements View.OnClickListener
{
  final MainActivity activity;
  
  RefreshClickListener(MainActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View v)
  {
    activity.mainView.gameState.restart();
    activity.setMovesCount(0);
    activity.trackEvent(R.string.track_refreshPatch);
  }
}
