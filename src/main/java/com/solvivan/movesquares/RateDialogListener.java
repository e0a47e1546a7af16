package com.solvivan.movesquares;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class RateDialogListener
  implements DialogInterface.OnClickListener
{
  final MainActivity activity;
  
  RateDialogListener(MainActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    // The store link ends with this app's package name.
    Uri uri = Uri.parse(Config.storeUrlPrefix + activity.getApplicationContext().getPackageName());
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    try
    {
      activity.startActivity(intent);
    }
    catch (ActivityNotFoundException anfe)
    {
      // no store app available
    }
    // Marked as rated even when no store app could open the link.
    GameProgress.markRated();
    // After a completed level this dialog also goes on to the next puzzle, as share and try again
    // do. Controls are re-enabled, then limited to what the puzzle now shown allows.
    activity.setControlsEnabled(true);
    if (activity.levelComplete) {
      activity.changePuzzle(true);
    }
    activity.updateButtons();
    activity.trackEvent(R.string.track_btnRate);
  }
}
