// Stand-in for the AlertDialogPro dialog and its builder: hands on to android.app.AlertDialog.
package com.alertdialogpro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class AlertDialogPro {
	private final AlertDialog dialog;

	AlertDialogPro(AlertDialog dialog) {
		this.dialog = dialog;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public static final class Builder {
		private final AlertDialog.Builder builder;

		public Builder(Context context) {
			builder = new AlertDialog.Builder(context);
		}

		public Builder setTitle(int titleId) {
			builder.setTitle(titleId);
			return this;
		}

		public Builder setTitle(CharSequence title) {
			builder.setTitle(title);
			return this;
		}

		public Builder setMessage(int messageId) {
			builder.setMessage(messageId);
			return this;
		}

		public Builder setMessage(CharSequence message) {
			builder.setMessage(message);
			return this;
		}

		// A null listener just closes the dialog
		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
			builder.setPositiveButton(text, listener);
			return this;
		}

		// A null text adds no button at all
		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
			if (text != null) builder.setNegativeButton(text, listener);
			return this;
		}

		// A null listener just closes the dialog
		public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
			builder.setNeutralButton(text, listener);
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			builder.setCancelable(cancelable);
			return this;
		}

		// Creates the dialog without showing it
		public AlertDialogPro create() {
			return new AlertDialogPro(builder.create());
		}

		// Creates the dialog and shows it
		public AlertDialogPro show() {
			AlertDialogPro dialog = create();
			dialog.show();
			return dialog;
		}
	}
}
