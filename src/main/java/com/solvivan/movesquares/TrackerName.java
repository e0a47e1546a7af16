/*
 * Lists three tracker kinds; the code shown requests only APP_TRACKER.
 */
package com.solvivan.movesquares;

/**
 * The analytics trackers the app can request.
 */
public enum TrackerName {
  APP_TRACKER,
  GLOBAL_TRACKER,
  ECOMMERCE_TRACKER
}
