/*
 * Gathers constants used across the app: a tracking id, store links, tile image resources, and the
 * rule that turns a puzzle's perfect move count into its move limit.
 */
package com.solvivan.movesquares;

/**
 * App-wide constants: analytics id, store and developer links, tile images.
 */
public final class Config {
  public static final String analyticsTrackingId = "UA-00000000-1";
  public static final String storeUrlPrefix = "market://details?id=";
  public static final String listingUrl = "https://play.google.com/store/apps/details?id=com.solvivan.movesquares";
  public static final String developerPageUrl = "https://play.google.com/store/apps/developer?id=example-studio";

  // By tile index: 0-4 tiles b g y r p, 5 blocker, 6-11 letter cells b g y r p o, 12 tile o
  public static final int[] tileResIds = {
      R.drawable.square_b, R.drawable.square_g, R.drawable.square_y, R.drawable.square_r,
      R.drawable.square_p, R.drawable.blocker, R.drawable.letter_b, R.drawable.letter_g,
      R.drawable.letter_y, R.drawable.letter_r, R.drawable.letter_p, R.drawable.letter_o,
      R.drawable.square_o
  };

  /**
   * The move limit of a puzzle: twice its perfect count.
   */
  public static int moveLimit(int perfect) {
    // Example: level 1's first puzzle has perfect 3, so its limit is 6, which the game screen
    // shows as "Moves 0/6".
    return perfect * 2;
  }
}
