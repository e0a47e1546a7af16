package com.solvivan.movesquares;

import android.content.DialogInterface;
import android.content.Intent;

final class ShareDialogListener
  implements DialogInterface.OnClickListener
{
  final MainActivity activity;
  
  ShareDialogListener(MainActivity paramMainActivity)
  {
    activity = paramMainActivity;
  }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Body: the description, then a line with the completed-puzzle and move counts between three
    // stat strings, then the listing URL.
    String str = activity.getString(R.string.app_descr) + "\n" + activity.getString(R.string.str_stat_compl_pzl_1) + " " + activity.completedPuzzles + " " + activity.getString(R.string.str_stat_compl_pzl_2) + " " + activity.totalMoves + " " + activity.getString(R.string.str_stat_compl_pzl_3) + "\n" + Config.listingUrl;
    Intent localIntent = new Intent("android.intent.action.SEND");
    localIntent.setType("text/plain");
    localIntent.putExtra("android.intent.extra.SUBJECT", activity.getString(R.string.app_descr));
    localIntent.putExtra("android.intent.extra.TEXT", str);
    // A chooser lets the user pick the target app. It goes on to the next puzzle only after a
    // completed level.
    activity.startActivity(Intent.createChooser(localIntent, activity.getString(R.string.str_share_via)));
    // Controls are re-enabled, then limited to what the puzzle now shown allows.
    activity.setControlsEnabled(true);
    if (activity.levelComplete) {
      activity.changePuzzle(true);
    }
    activity.updateButtons();
    activity.trackEvent(R.string.track_btnShare);
  }
}
