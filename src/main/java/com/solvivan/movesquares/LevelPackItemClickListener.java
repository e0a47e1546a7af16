/*
 * Handles a tap on one level-pack row. A locked pack, or the placeholder pack 0, gets an alert
 * naming the pack to solve to 60 percent, and the row shakes. An open pack starts LevelActivity
 * and passes the row's full '-'-separated string as the level-number extra.
 */
package com.solvivan.movesquares;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.alertdialogpro.AlertDialogPro;

final class LevelPackItemClickListener implements View.OnClickListener {
  final LevelPackAdapter adapter;
  private final int      position;
  private final int      packNumber;

  LevelPackItemClickListener(LevelPackAdapter adapter, int position, int packNumber) {
    this.adapter = adapter;
    this.position = position;
    this.packNumber = packNumber;
  }

  public final void onClick(View v) {
    String levelDescription = (String) this.adapter.items.get(position);
    // The lock state is read again from the adapter's current item at tap time, while packNumber
    // was fixed when the view was bound.
    String[] tokens = ((String) this.adapter.items.get(this.position)).split("-");
    int levelPackNumber = Integer.parseInt(tokens[0]);
    int isLocked = Integer.parseInt(tokens[3]);
    Intent levelIntent = new Intent();
    if ((isLocked != 0) || (levelPackNumber == 0)) {
      // Matches the 60 percent threshold in GameProgress.isLevelUnlocked.
      int needScore = 60;
      String alert_msg_1 = this.adapter.context.getString(R.string.str_ls_alert_msg_1);
      String alert_msg_2 = this.adapter.context.getString(R.string.str_ls_alert_msg_2);
      // Names the previous pack, packNumber - 1, with the 60 percent needed; for pack 0, the last
      // pack, whose row stands just above it.
      String alert_msg = String.format("%s %d%% %s %s", alert_msg_1, needScore, alert_msg_2, this.adapter.titles.get(Integer.toString(packNumber == 0 ? position : packNumber - 1)));
      
      new AlertDialogPro.Builder(this.adapter.context).setTitle(R.string.str_ls_alert_title).setMessage(alert_msg).setPositiveButton("OK", null).show();
      v.startAnimation(AnimationUtils.loadAnimation(this.adapter.context, R.anim.vibrate));
    } else {
      levelIntent.setClassName("com.solvivan.movesquares", "com.solvivan.movesquares.LevelActivity");
      // The extra carries the whole description string, not just the number, under a key that
      // contains a space.
      levelIntent.putExtra("level number", levelDescription);
      this.adapter.context.startActivity(levelIntent);
    }
  }
}
