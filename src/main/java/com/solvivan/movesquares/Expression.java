/*
 * Models a board tile as a Position with an image index, an integer operand and state flags. The
 * constructor sets the inherited symbol from the index, so colour matching goes through that
 * symbol, which setSymbol can later change. The operand decides the tile's behaviour: a negative
 * value counts as negated, Integer.MAX_VALUE counts as infinite, and everything else counts as
 * finite.
 */
package com.solvivan.movesquares;

/**
 * A tile on the board. index picks its image in Config.tileResIds, operand is its value. Colour
 * tiles are done (movable) and carry their colour letter as symbol; blockers are not done.
 */
public final class Expression extends Position {
  // Colour letter by index, as Config.tileResIds orders the tiles: 0-4 b g y r p, 5 blocker, 12 o
  private static final String COLORS = "bgyrpx      o";

  private final int index;
  private int operand;
  private boolean done = false;
  private boolean resolved = false;
  private String label;
  private Expression[] children;

  public Expression(int x, int y, int index, int operand) {
    // charAt throws StringIndexOutOfBoundsException for an index outside 0 to 12; indices 6 to 11
    // give a space, so letter-cell indices get no colour letter.
    super(x, y, COLORS.charAt(index));
    this.index = index;
    this.operand = operand;
  }

  public Expression(Position position, int index, int operand) {
    this(position.getX(), position.getY(), index, operand);
  }

  public int getIndex() {
    return this.index;
  }

  public int getOperand() {
    return this.operand;
  }

  public void setOperand(int operand) {
    this.operand = operand;
  }

  /** The given value combined with this tile's operand. */
  public int apply(int value) {
    return value + this.operand;
  }

  /** True when the value reaches this tile's operand. */
  public boolean satisfies(int value) {
    // Example: operand 3 is met by any value of 3 or more, and a negative operand is met by any
    // non-negative value.
    return value >= this.operand;
  }

  public boolean isDone() {
    return this.done;
  }

  public void markDone() {
    this.done = true;
  }

  public boolean isResolved() {
    return this.resolved;
  }

  public void markResolved() {
    this.resolved = true;
  }

  public String getLabel() {
    return this.label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setSymbol(char symbol) {
    this.symbol = symbol;
  }

  public char getColor() {
    return this.symbol;
  }

  /** True when this tile's colour letter is the letter of the given cell. */
  public boolean matchesSymbol(Position position) {
    return this.symbol == position.symbol;
  }

  public void setChildren(Expression[] children) {
    this.children = children;
  }

  public Expression[] getChildren() {
    return this.children;
  }

  /** Moves the tile to the given cell. */
  public void copyPosition(Position position) {
    // Only x and y change; the symbol, operand and flags stay with the tile.
    this.x = position.getX();
    this.y = position.getY();
  }

  /** A negative operand negates the tile it meets. */
  public boolean isNegated() {
    return this.operand < 0;
  }

  /** A still tile with a negative operand does not fill its cell. */
  public boolean isOptional() {
    // Once markDone has been called, the tile is never optional, whatever its operand.
    return !this.done && this.operand < 0;
  }

  /** An infinite operand takes in any tile that meets it. */
  public boolean isInfinite() {
    return this.operand == Integer.MAX_VALUE;
  }

  /** A plain value, neither negative nor infinite. */
  public boolean isFinite() {
    // Zero counts as finite.
    return !isNegated() && !isInfinite();
  }

  /** A tile made of a merge runs backwards. */
  public boolean isReversed() {
    // A single child, or none, does not reverse the tile.
    return this.children != null && this.children.length > 1;
  }
}
