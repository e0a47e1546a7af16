/*
 * Turns drags on the game view into board moves. Each drag is measured both from a start point and
 * from the previous sample. A move fires when a single sample jumps 25 pixels along an axis before
 * any direction has fired, or when the distance from the start point reaches 250. Fired directions
 * are recorded as a product of primes, so one drag does not repeat a direction. A reversal of more
 * than 10 pixels cuts that record back to the latest direction only.
 */
package com.solvivan.movesquares;

import android.view.MotionEvent;
import android.view.View;

public final class SwipeTouchListener implements View.OnTouchListener {
  private float       startX;
  private float       startY;
  private float       lastX;
  private float       lastY;
  private float       touchX;
  private float       touchY;
  private float       dragY;
  private float       dragX;
  /**
   * Product of the primes of the directions fired in this gesture: 2 for down, 3 for up, 5 for
   * right and 7 for left. A value of 1 means none has fired yet.
   */
  private int         multiplier;
  /**
   * Prime of the latest fired direction; it becomes the multiplier when a drag reverses.
   */
  private int         nextMultiplier;
  private boolean     swiped;
  private Puzzle      puzzle;
  public MoveListener moveListener = null;
  MainView            view;

  public SwipeTouchListener(MainView view, MoveListener listener, Puzzle puzzle) {
    this.multiplier = 1;
    this.nextMultiplier = 1;
    this.swiped = false;
    this.view = view;
    this.moveListener = listener;
    this.puzzle = puzzle;
  }

  private float distanceSquared() {
    return (this.touchX - this.startX) * (this.touchX - this.startX) + (this.touchY - this.startY) * (this.touchY - this.startY);
  }

  private static boolean isBetween(float start, float test, float end) {
    return ((start <= test) && (test <= end));
  }

  private boolean isWithinSlop(int slopMultiplier) {
    // Compares the squared distance with buttonSize times slopMultiplier directly: with buttonSize
    // 100 and multiplier 1, a touch may drift 10 pixels.
    return distanceSquared() <= this.view.buttonSize * slopMultiplier;
  }

  private boolean isInTapArea(int top, int left) {
    // The first argument bounds touchX and the second bounds touchY, each over one buttonSize.
    return (isWithinSlop(1)) && (isBetween(top, this.touchX, top + this.view.buttonSize)) && (isBetween(left, this.touchY, left + this.view.buttonSize));
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      this.touchX = event.getX();
      this.touchY = event.getY();
      this.startX = this.touchX;
      this.startY = this.touchY;
      this.lastX = this.touchX;
      this.lastY = this.touchY;
      // Each new press clears the drag steps and the swipe flag, so a gesture starts fresh.
      this.dragX = 0;
      this.dragY = 0;
      this.swiped = false;
      break;
    case MotionEvent.ACTION_UP:
      this.touchX = event.getX();
      this.touchY = event.getY();
      // Lifting the finger resets both multipliers, so the next gesture can fire any direction.
      this.multiplier = 1;
      this.nextMultiplier = 1;
      if (!this.swiped && !isInTapArea(this.view.menuY, this.view.menuX) && !isInTapArea(this.view.button1Y, this.view.menuX)
          && !isInTapArea(this.view.button2Y, this.view.menuX) && (isWithinSlop(2)) && (isBetween(this.view.boardLeft, this.touchX, this.view.boardRight))
          && (isBetween(this.view.boardTop, this.touchY, this.view.boardBottom))) {
        boolean flag = this.view.fullOverlayShown;
      }
      break;
    case MotionEvent.ACTION_MOVE:
      this.touchX = event.getX();
      this.touchY = event.getY();
      // Moves fire only while the game is playing; the last point is still updated below.
      if (this.view.gameState.isPlaying()) {
        boolean moved = false;
        int epsilon = 10;
        // When the absolute value of the sum is smaller than the sum of the absolute values, this
        // step runs against the stored drag, which is a reversal. For example, dragX 30 and a step
        // of -15 give 15 < 45. A reversal larger than 10 pixels restarts from this point and keeps
        // only the latest direction in the multiplier.
        if (Math.abs(this.dragX + (this.touchX - this.lastX)) < Math.abs(this.dragX) + Math.abs(this.touchX - this.lastX)) {
          if (Math.abs(this.touchX - this.lastX) > epsilon) {
            if (Math.abs(this.touchX - this.startX) > 0) {
              this.startX = this.touchX;
              this.startY = this.touchY;
              this.dragX = this.touchX - this.lastX;
              this.multiplier = this.nextMultiplier;
            }
          }
        }
        // While no horizontal direction is stored, any step becomes the stored one.
        if (this.dragX == 0) {
          this.dragX = this.touchX - this.lastX;
        }
        if (Math.abs(this.dragY + (this.touchY - this.lastY)) < Math.abs(this.dragY) + Math.abs(this.touchY - this.lastY)) {
          if (Math.abs(this.touchY - this.lastY) > epsilon) {
            if (Math.abs(this.touchY - this.startY) > 0) {
              this.startX = this.touchX;
              this.startY = this.touchY;
              this.dragY = this.touchY - this.lastY;
              this.multiplier = this.nextMultiplier;
            }
          }
        }
        if (this.dragY == 0) {
          this.dragY = this.touchY - this.lastY;
        }
        // Nothing fires until the finger has left the current start point.
        if (distanceSquared() > 0) {
          int swipeDiff = 25;
          int swipeDist = 250;
          // Example: with multiplier 1, a sample 30 pixels below the last one fires down and sets
          // multiplier to 2. Further down moves are blocked because 2 divides 2, but a 250-pixel
          // run left from the new start still fires and makes 14.
          if ((((this.touchY - this.lastY >= swipeDiff) && (this.multiplier == 1)) || (this.touchY - this.startY >= swipeDist))
              && (this.multiplier % 2 != 0)) {
            this.multiplier *= 2;
            moved = true;
            this.nextMultiplier = 2;
            this.view.gameState.move(2);
          } else if ((((this.touchY - this.lastY <= -swipeDiff) && (this.multiplier == 1)) || (this.touchY - this.startY <= -swipeDist))
              && (this.multiplier % 3 != 0)) {
            this.multiplier *= 3;
            moved = true;
            this.nextMultiplier = 3;
            this.view.gameState.move(0);
          } else if ((((this.touchX - this.lastX >= swipeDiff) && (this.multiplier == 1)) || (this.touchX - this.startX >= swipeDist))
              && (this.multiplier % 5 != 0)) {
            this.multiplier *= 5;
            moved = true;
            this.nextMultiplier = 5;
            this.view.gameState.move(1);
          } else if ((((this.touchX - this.lastX <= -swipeDiff) && (this.multiplier == 1)) || (this.touchX - this.startX <= -swipeDist))
              && (this.multiplier % 7 != 0)) {
            this.multiplier *= 7;
            moved = true;
            this.nextMultiplier = 7;
            this.view.gameState.move(3);
          }
          // Resetting the start point makes the 250-pixel rule count from the latest move.
          if (moved) {
            this.swiped = true;
            this.startX = this.touchX;
            this.startY = this.touchY;
          }
        }
      }
      // The last sample is updated on every move event, even outside play, so each per-sample jump
      // is measured from the previous event.
      this.lastX = this.touchX;
      this.lastY = this.touchY;
    }
    return true;
  }
}
