package com.solvivan.movesquares;

import android.content.DialogInterface;
import android.content.Intent;

final class StoreDialogListener
  implements DialogInterface.OnClickListener
{
  final MainActivity activity;
  
  StoreDialogListener(MainActivity paramMainActivity)
  {
    activity = paramMainActivity;
  }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Intent localIntent = new Intent();
    // The store screen is named by package and class; both strings must match the declared
    // StoreActivity, or startActivity throws.
    localIntent.setClassName("com.solvivan.movesquares", "com.solvivan.movesquares.StoreActivity");
    activity.startActivity(localIntent);
  }
}
