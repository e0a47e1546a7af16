/*
 * Holds the interstitial ad unit id as one shared string constant.
 */
package com.solvivan.movesquares;

/**
 * Ad unit ids.
 */
public final class AdUnits {
  public static final String INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000000";
}
