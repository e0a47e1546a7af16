package com.solvivan.movesquares;

import android.content.DialogInterface;
import android.content.Intent;

final class ShareDialogListener
  implements DialogInterface.OnClickListener
{
  final MainActivity activity;
  
  ShareDialogListener(MainActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    // Body: the description, then a line with the completed-puzzle and move counts between three
    // stat strings, then the listing URL.
    String text = activity.getString(R.string.app_descr) + "\n" + activity.getString(R.string.str_stat_compl_pzl_1) + " " + activity.completedPuzzles + " " + activity.getString(R.string.str_stat_compl_pzl_2) + " " + activity.totalMoves + " " + activity.getString(R.string.str_stat_compl_pzl_3) + "\n" + Config.listingUrl;
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_descr));
    intent.putExtra(Intent.EXTRA_TEXT, text);
    // A chooser lets the user pick the target app. It goes on to the next puzzle only after a
    // completed level.
    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.str_share_via)));
    // Controls are re-enabled, then limited to what the puzzle now shown allows.
    activity.setControlsEnabled(true);
    if (activity.levelComplete) {
      activity.changePuzzle(true);
    }
    activity.updateButtons();
    activity.trackEvent(R.string.track_btnShare);
  }
}
