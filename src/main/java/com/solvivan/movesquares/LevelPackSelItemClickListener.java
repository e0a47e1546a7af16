/*
 * Item-click listener that holds a LevelPackSelActivity. Its onItemClick has an empty body, so a
 * selection through it changes nothing.
 */
package com.solvivan.movesquares;

import android.view.View;
import android.widget.AdapterView;

final class LevelPackSelItemClickListener implements AdapterView.OnItemClickListener {

  final LevelPackSelActivity activity;

  LevelPackSelItemClickListener(LevelPackSelActivity activity) {
    this.activity = activity;
  }

  public final void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
  }
}
