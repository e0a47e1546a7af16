/*
 * On any dialog button it opens StoreActivity in this app's package by explicit class name,
 * without checking which button was pressed.
 */
package com.solvivan.movesquares;

import android.content.DialogInterface;
import android.content.Intent;

final class StoreDialogListener
  implements DialogInterface.OnClickListener
{
  final MainActivity activity;
  
  StoreDialogListener(MainActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    Intent intent = new Intent();
    intent.setClassName("com.solvivan.movesquares", "com.solvivan.movesquares.StoreActivity");
    activity.startActivity(intent);
  }
}
