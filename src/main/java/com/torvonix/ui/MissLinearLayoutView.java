/*
 * Reports the keyboard's state from the change in height that each size change brings, and posts
 * the listener call to run after the current pass.
 */
package com.torvonix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout twin of MissScrollView: after each size change it tells the listener whether the
 * soft keyboard took height from the window (the window must be adjustResize).
 */
public class MissLinearLayoutView extends LinearLayout {

	/**
	 * Measured in raw pixels, not dp, since onSizeChanged gives sizes in pixels.
	 */
	private static final int SOFTKEYPAD_MIN_HEIGHT = 50;

	private static final int KEYBORAD_HIDE = 1;
	private static final int KEYBORAD_SHOW = 0;

	/**
	 * Receives 0 when the layout shrank by SOFTKEYPAD_MIN_HEIGHT or more (keyboard up), 1
	 * otherwise (keyboard down, or the first layout).
	 */
	public interface KeyBordStateListener {
		public void stateChange(int state);
	}

	private KeyBordStateListener keyBordStateListener;

	public MissLinearLayoutView(Context context) {
		super(context);
	}

	public MissLinearLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setKeyBordStateListener(KeyBordStateListener keyBordStateListener) {
		this.keyBordStateListener = keyBordStateListener;
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Posted so the listener can change children after this layout pass.
		post(new Runnable() {
			@Override
			public void run() {
				if (keyBordStateListener != null) {
					// Example: a height drop from 1800 to 1000 gives 800, which reports show (0);
					// growing back gives -800, which reports hide (1). The first layout has oldh
					// 0, so it always reports hide.
					keyBordStateListener.stateChange(oldh - h < SOFTKEYPAD_MIN_HEIGHT ? KEYBORAD_HIDE : KEYBORAD_SHOW);
				}
			}
		});
	}
}
