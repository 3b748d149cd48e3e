/*
 * Builds a themed confirm dialog. Builder setters only store the texts and listeners, and create
 * inflates my_custom_dialog_two_btn, fills the title and message, and wires both buttons through
 * setButton. Each call to create makes a new dialog from the stored values.
 */
package com.torvonix.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvonix.R;

/**
 * Confirm dialog with a title, a message and two buttons, built by Builder. A button click goes
 * to its listener with BUTTON_POSITIVE or BUTTON_NEGATIVE; the listener dismisses the dialog.
 */
public class MyCustomDialogTwoBtn extends Dialog {

	/**
	 * Only Builder.create calls this, with the R.style.my_custom_dialog theme.
	 */
	public MyCustomDialogTwoBtn(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Must be called after the setters, since it reads the fields only once; values set later
		 * do not reach a dialog that already exists.
		 */
		public MyCustomDialogTwoBtn create() {
			final MyCustomDialogTwoBtn dialog = new MyCustomDialogTwoBtn(context, R.style.my_custom_dialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.my_custom_dialog_two_btn, null);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			((TextView) layout.findViewById(R.id.message)).setText(message);
			// Both buttons always get a text and a click handler, even when their setter was never
			// called.
			setButton(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveButtonText,
					positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeButtonText,
					negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		private void setButton(final MyCustomDialogTwoBtn dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no listener, a click does nothing and the dialog stays open.
					if (listener != null) {
						// The listener receives the dialog itself, so it can dismiss it, together
						// with which to tell the two buttons apart.
						listener.onClick(dialog, which);
					}
				}
			});
		}
	}
}
