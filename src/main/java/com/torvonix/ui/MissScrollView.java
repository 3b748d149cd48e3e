package com.torvonix.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.rennenex.sdk.utils.MyLoger;

public class MissScrollView extends ScrollView {

	private static final int SOFTKEYPAD_MIN_HEIGHT = 50;

	public static final int KEYBORAD_SHOW = 1;
	public static final int KEYBORAD_HIDE = 0;

	/**
	 * Receives KEYBORAD_SHOW (1) or KEYBORAD_HIDE (0) after each size change.
	 */
	public interface KeyBordStateListener {
		public void stateChange(int code);
	}

	public KeyBordStateListener keyBordStateListener;
	private Handler uiHandler = new Handler();
	public int height=0;
	public MissScrollView(Context context) {
		super(context);
		height = 0;
	}
	public MissScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		height = 0;
	}
	/**
	 * The scroll offset used on the next size change. It stays 0 until set, so scrollTo then goes
	 * to 0 either way.
	 */
	public void setHeight(int _height){
		height = _height;
	}

	public void setKeyBordStateListener(KeyBordStateListener keyBordStateListener) {
		this.keyBordStateListener = keyBordStateListener;
	}
	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Posted to the UI handler so the listener and scrollTo run after onSizeChanged returns.
		// Shrinking by SOFTKEYPAD_MIN_HEIGHT or more reports KEYBORAD_SHOW; on first layout oldh is
		// 0, so a height of 800 gives -800 and reports KEYBORAD_HIDE.
		uiHandler.post(new Runnable() {			
			@Override
			public void run() {
				MyLoger.e("thenumber",  (oldh - h)  +"");
				if (oldh - h >= SOFTKEYPAD_MIN_HEIGHT) {
					// state change to KEYBORAD_SHOW
					if (keyBordStateListener != null) {
						keyBordStateListener.stateChange(MissScrollView.KEYBORAD_SHOW);
					}
					scrollTo(0, height);
				} else {
					// state change to KEYBORAD_HIDE
					if (keyBordStateListener != null) {
						keyBordStateListener.stateChange(MissScrollView.KEYBORAD_HIDE);
					}
					scrollTo(0, -height);
				}
			}
		});
	}
}
