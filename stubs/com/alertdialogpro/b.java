// Stand-in for the AlertDialogPro builder: hands on to android.app.AlertDialog.Builder.
package com.alertdialogpro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class b {
	private final AlertDialog.Builder builder;

	public b(Context context) {
		builder = new AlertDialog.Builder(context);
	}

	// Title from a string resource
	public b a(int titleRes) {
		builder.setTitle(titleRes);
		return this;
	}

	// Title from text
	public b a(String title) {
		builder.setTitle(title);
		return this;
	}

	// Message from a string resource
	public b b(int messageRes) {
		builder.setMessage(messageRes);
		return this;
	}

	// Message from text
	public b b(String message) {
		builder.setMessage(message);
		return this;
	}

	// Positive button; a null listener just closes the dialog
	public b a(String label, DialogInterface.OnClickListener l) {
		builder.setPositiveButton(label, l);
		return this;
	}

	// Negative button; a null label adds no button at all
	public b b(String label, DialogInterface.OnClickListener l) {
		if (label != null) builder.setNegativeButton(label, l);
		return this;
	}

	// Neutral button; a null listener just closes the dialog
	public b c(String label, DialogInterface.OnClickListener l) {
		builder.setNeutralButton(label, l);
		return this;
	}

	public b a(boolean cancelable) {
		builder.setCancelable(cancelable);
		return this;
	}

	// Creates the dialog without showing it
	public a a() {
		return new a(builder.create());
	}

	// Creates the dialog and shows it
	public a b() {
		a dialog = a();
		dialog.show();
		return dialog;
	}
}
