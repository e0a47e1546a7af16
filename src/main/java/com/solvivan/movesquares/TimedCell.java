/*
 * Tracks one animation's timing by adding up elapsed time through addElapsed and comparing it with
 * the delay and duration to report readiness, progress and expiry.
 */
package com.solvivan.movesquares;

/**
 * One running animation of a cell, timed in nanoseconds. animationType is its kind: -1 appear,
 * 0 slide from (values[0], values[1]), 1 pop; at (-1, -1) it fades the whole board.
 */
public final class TimedCell extends Position {
  private final int animationType;
  private final long duration;
  private final long delay;
  private long elapsed = 0;
  public int[] values;

  public TimedCell(int x, int y, int animationType, long duration, long delay, int[] values) {
    super(x, y);
    this.animationType = animationType;
    this.duration = duration;
    this.delay = delay;
    this.values = values;
  }

  public int getAnimationType() {
    return this.animationType;
  }

  public void addElapsed(long time) {
    this.elapsed += time;
  }

  /** True once the delay has passed. */
  public boolean isReady() {
    return this.elapsed >= this.delay;
  }

  /** Share of the duration run after the delay, from 0 to 1. */
  public double getProgress() {
    // Example: delay 100, duration 200 and elapsed 200 give 0.5; before the delay the value is
    // negative and is clamped to 0.
    double progress = (double) (this.elapsed - this.delay) / this.duration;
    return Math.max(0.0, Math.min(1.0, progress));
  }

  public boolean isExpired() {
    // Example: with delay 100 and duration 200, the animation expires at elapsed 300.
    return this.elapsed >= this.delay + this.duration;
  }
}
