/*
 * Shows a dialog pinned to the bottom of the screen. Its onTouchEvent catches a touch that lands
 * outside the window, runs the optional listener first, then dismisses the dialog and consumes the
 * event. Gravity, full width and a white background are applied in onStart on every show, and
 * setStyle can change the enter and exit animation at any time.
 */
package com.torvonix.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torvonix.R;

/**
 * Full-width sheet at the bottom of the screen. A touch outside it calls the listener (which
 * closes the dialogs beneath it) and then closes this one.
 */
public class TouchOutSideDialog extends Dialog {
	/**
	 * Null until set; when it is null, an outside touch only dismisses the dialog.
	 */
	private OnTouchOutSideListener onTouchOutSideListener;

	public interface OnTouchOutSideListener {
		public void touchOutSide();
	}

	public TouchOutSideDialog(Context context) {
		super(context, R.style.my_custom_dialog);
	}

	/**
	 * styleResId is a window animation style (dialog_bottom_style, dialog_bottom_style_right).
	 */
	public void setStyle(int styleResId) {
		getWindow().setWindowAnimations(styleResId);
	}

	public void setOnTouchOutSideListener(OnTouchOutSideListener _onTouchOutSideListener) {
		onTouchOutSideListener = _onTouchOutSideListener;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Set here, after setContentView: a floating window's layout is reset to wrap_content
		// when its decor is built.
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// isShowing keeps an already dismissed dialog from being dismissed again; touches inside
		// the window go on to Dialog's own handling.
		if (isShowing() && isOutOfBounds(event)) {
			if (onTouchOutSideListener != null) {
				onTouchOutSideListener.touchOutSide();
			}
			dismiss();
			return true;
		}
		return super.onTouchEvent(event);
	}

	private boolean isOutOfBounds(MotionEvent event) {
		// An ACTION_OUTSIDE event counts wherever it lands. Of the other actions only ACTION_DOWN
		// is tested, so a drag or a lift never closes the sheet.
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			return true;
		}
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return false;
		}
		View decorView = getWindow().getDecorView();
		int x = (int) event.getX();
		int y = (int) event.getY();
		// Coordinates are relative to the window. With a decor 1080 px wide, x = -5 or x = 1100 is
		// outside and x = 500 is not.
		return x < 0 || y < 0 || x > decorView.getWidth() || y > decorView.getHeight();
	}
}
