/*
 * Caches a level-pack row's three text views and is stored as the row's tag, so recycled rows skip
 * findViewById.
 */
package com.solvivan.movesquares;

import android.widget.TextView;

final class ViewHolder {
  TextView titleView;
  TextView countView;
  TextView descriptionView;
}
