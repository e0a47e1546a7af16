/*
 * Holds a width-by-height grid of Expression cells plus a two-step undo copy. prepareUndoCells
 * deep-copies the live cells into a private buffer, and saveUndoCells later copies that buffer
 * into undoCells, so the undo grid shows the board as it was at the prepare call, not at the save
 * call. Reads through getCell and getCellAt return null for positions off the grid instead of
 * throwing.
 */
package com.solvivan.movesquares;

/**
 * Grid of Expression cells indexed [x][y], with width as the first dimension. cells is the live
 * board and bufferCells a snapshot. saveUndoCells writes into undoCells.
 */
public final class Board {

  public Expression[][] cells;
  public Expression[][] undoCells;
  private Expression[][]  bufferCells;

  // Board constructor
  public Board(int width, int height) {
    this.cells = new Expression[width][height];
    this.undoCells = new Expression[width][height];
    this.bufferCells = new Expression[width][height];
    clearCells();
    clearUndoCells();
  }

  private void clearUndoCells() {
    for (int i = 0; i < this.cells.length; i++) {
      for (int j = 0; j < this.cells[0].length; j++) {
        undoCells[i][j] = null;
      }
    }
  }

  /**
   * Returns null both for an empty cell and for an x, y outside the grid, so callers can't tell
   * the two cases apart.
   */
  public Expression getCell(int x, int y) {
    if ((x >= 0) && (x < this.cells.length) && (y >= 0) && (y < this.cells[0].length)) {
      Expression cell = this.cells[x][y];
      return cell;
    }
    return null;
  }

  /**
   * Fills undoCells from the snapshot and leaves cells untouched. Each copy is a new Expression
   * placed at its own i, j.
   */
  public void saveUndoCells() {
    for (int i = 0; i < this.bufferCells.length; i++) {
      for (int j = 0; j < this.bufferCells[0].length; j++) {
        if (this.bufferCells[i][j] == null) {
          this.undoCells[i][j] = null;
        } else {
          this.undoCells[i][j] = new Expression(i, j, this.bufferCells[i][j].getIndex(), this.bufferCells[i][j].getOperand());
        }
      }
    }
  }

  /**
   * Places the cell at the coordinates it carries itself. Unlike getCellAt, this does no bounds
   * check, so coordinates outside the grid throw ArrayIndexOutOfBoundsException.
   */
  public void setCell(Expression newCell) {
    this.cells[newCell.getX()][newCell.getY()] = newCell;
  }

  /**
   * A cell counts as filled only when it is present and not optional, so an optional Expression
   * reads as empty here.
   */
  public boolean isFilled(Position position) {
    if ((getCellAt(position) != null) && (!getCellAt(position).isOptional())) return true;
    return false;
  }

  public Expression getCellAt(Position cursor) {
    if ((cursor != null) && (isInBounds(cursor))) {
      return this.cells[cursor.getX()][cursor.getY()];
    }
    return null;
  }

  /**
   * Call this before the change that should become undoable. Each Expression is rebuilt from its
   * index and operand at i, j, so the buffer holds separate Expression objects from cells.
   */
  public void prepareUndoCells() {
    for (int i = 0; i < this.cells.length; i++) {
      for (int j = 0; j < this.cells[0].length; j++) {
        if (this.cells[i][j] == null) {
          this.bufferCells[i][j] = null;
        } else {
          this.bufferCells[i][j] = new Expression(i, j, this.cells[i][j].getIndex(), this.cells[i][j].getOperand());
        }
      }
    }
  }

  public void clearCells() {
    for (int i = 0; i < this.cells.length; i++) {
      for (int j = 0; j < this.cells[0].length; j++) {
        this.cells[i][j] = null;
      }
    }
  }

  /**
   * Expects a non-null position; getCellAt checks for null before calling this.
   */
  public boolean isInBounds(Position unverifiedLocation) {
    if ((unverifiedLocation.getX() < 0) || (unverifiedLocation.getX() >= this.cells.length) || (unverifiedLocation.getY() < 0)
        || (unverifiedLocation.getY() >= this.cells[0].length)) {
      return false;
    }
    return true;
  }
}
