/*
 * Keeps the animations that are playing, filed per cell in a width-by-height array of lists plus
 * one list for board-wide ones, and counts them so callers can tell whether any are left.
 */
package com.solvivan.movesquares;

import java.util.ArrayList;

/**
 * The running animations of a board: one list per cell, and globals for board-wide ones. count is
 * the number still running.
 */
public final class CellGrid {
  public ArrayList<TimedCell>[][] cells;
  public ArrayList<TimedCell> globals = new ArrayList<TimedCell>();
  public int count = 0;

  public CellGrid(int width, int height) {
    this.cells = new ArrayList[width][height];
    for (int i = 0; i < width; i++) {
      for (int j = 0; j < height; j++) {
        this.cells[i][j] = new ArrayList<TimedCell>();
      }
    }
  }

  /**
   * Starts an animation; x = y = -1 makes it board-wide.
   */
  public void startAnimation(int x, int y, int animationType, long duration, long delay,
      int[] values) {
    TimedCell cell = new TimedCell(x, y, animationType, duration, delay, values);
    if (x == -1 && y == -1) {
      this.globals.add(cell);
    } else {
      this.cells[x][y].add(cell);
    }
    // This class only ever raises count, so whatever drops a finished TimedCell must lower it, or
    // isAnimationActive stays true.
    this.count++;
  }

  /** True while any animation runs. */
  public boolean isAnimationActive() {
    return this.count > 0;
  }
}
