package com.solvivan.movesquares;

import java.io.Serializable;

/**
 * A grid cell (x, y). Letter cells of a puzzle also carry their colour letter as symbol.
 */
public class Position implements Serializable {
  int x;
  int y;
  char symbol;

  public Position(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public Position(int x, int y, char symbol) {
    this(x, y);
    this.symbol = symbol;
  }

  public int getX() {
    return this.x;
  }

  public int getY() {
    return this.y;
  }
}
