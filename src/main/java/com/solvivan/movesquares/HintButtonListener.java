package com.solvivan.movesquares;

import android.view.View;
import android.widget.Button;

/**
 * Click handler for the hints button; screenWidth is the screen width that picks the short or
 * long label.
 */
final class HintButtonListener
  implements View.OnClickListener
{
  final MainActivity activity;
  private final int screenWidth;
  
  HintButtonListener(MainActivity activity, int screenWidth)
  {
    this.activity = activity;
    this.screenWidth = screenWidth;
  }
  
  /**
   * Spends a hint or offers the store first, then, unless full hints are owned, relabels the hints
   * button with the current points.
   */
  public final void onClick(View v)
  {
    activity.useHintOrOfferPurchase();
    if (!GameProgress.isFullHints())
    {
      // Small screens get the short button label
      if (screenWidth <= 480) {
        ((Button)activity.findViewById(R.id.hintsBtn)).setText(activity.getString(R.string.btn_str_hint_2) + " | " + GameProgress.getGamePoints());
      } else {
        ((Button)activity.findViewById(R.id.hintsBtn)).setText(activity.getString(R.string.btn_str_hint) + " | " + GameProgress.getGamePoints());
      }
    }
    activity.trackEvent(R.string.track_btnHint);
  }
}
