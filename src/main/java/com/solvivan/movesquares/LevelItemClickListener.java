package com.solvivan.movesquares;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class LevelItemClickListener implements AdapterView.OnItemClickListener {
  final LevelActivity activity;

  LevelItemClickListener(LevelActivity activity) {
    this.activity = activity;
  }

  /**
   * Reloads the solved marks first, then opens MainActivity with the list position and level
   * number. The class is named by string, so renaming it breaks this without a compile error.
   */
  public final void onItemClick(AdapterView adapterview, View v, int position, long id) {
    this.activity.reloadGuesses();
    Intent puzzleIntent = new Intent();
    puzzleIntent.setClassName("com.solvivan.movesquares", "com.solvivan.movesquares.MainActivity");
    puzzleIntent.putExtra("position", position);
    puzzleIntent.putExtra("levelNumber", activity.levelNumber);
    activity.startActivity(puzzleIntent);
  }
}
