// Stand-in for the AlertDialogPro dialog: wraps an android.app.AlertDialog.
package com.alertdialogpro;

import android.app.AlertDialog;

public final class a {
	private final AlertDialog dialog;

	a(AlertDialog dialog) {
		this.dialog = dialog;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
