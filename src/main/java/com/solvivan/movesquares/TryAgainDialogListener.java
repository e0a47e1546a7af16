package com.solvivan.movesquares;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class TryAgainDialogListener
  implements DialogInterface.OnClickListener
{
  final MainActivity activity;
  
  TryAgainDialogListener(MainActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    // The dialog closes and controls are re-enabled whichever branch follows.
    activity.dialog.dismiss();
    activity.setControlsEnabled(true);
    // Before the final puzzle, a completed level goes on to the next puzzle and anything else
    // restarts the same puzzle. On the final puzzle the developer page opens instead.
    if (!activity.gameState.isFinalPuzzle())
    {
      if (activity.levelComplete)
      {
        activity.changePuzzle(true);
      }
      else
      {
        // The counter and buttons are reset to match the reloaded puzzle.
        activity.mainView.gameState.restart();
        activity.setMovesCount(0);
        activity.updateButtons();
        activity.trackEvent(R.string.track_btnTryAgainLevel);
      }
    }
    else
    {
      Uri uri = Uri.parse(Config.developerPageUrl);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      try
      {
        activity.startActivity(intent);
      }
      catch (ActivityNotFoundException anfe)
      {
        // no app can open the link
      }
      activity.trackEvent(R.string.track_btnMoreGamesCompleteGame);
    }
  }
}
