/*
 * Shows a modal loading dialog whose frame-by-frame image animation is driven by messages on one
 * Handler. show() queues a dot-cycling message and one frame message before displaying; every
 * message passes through setLoading, which either shows the next frame and re-queues itself every
 * 150 ms or, on the stop message sent by dismiss(), hides the image and drops pending frames. The
 * frame counter, the chosen frame set and the cancel-icon mode are shared between the
 * constructors, the click listener and the handler.
 */
package com.torvonix.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.torvonix.R;

public class WaitDialog extends Dialog {
	/**
	 * Values for setLoadingType; LOADING_BACK selects the ld_order frames and any other value
	 * selects the ld_row frames.
	 */
	public static final int LOADING_BACK = 8193;
	public static final int LOADING_WHITE = 8194;
	public static final int GOTOLOADINGBUTTON = 8995;
	public static final int STOPLOADING = 9509;
	private static final int CHANGE_TITLE_WHAT = 1;
	private static final int CHNAGE_TITLE_DELAYMILLIS = 300;
	private static final char SUFFIX = '.';
	private static final int MAX_SUFFIX_NUMBER = 3;
	private RotateAnimation mAnim;
	private ImageView progressBarWait;
	private ImageView progressBlock2;
	/**
	 * Zero lets a tap on the cancel icon dismiss the dialog; any other value, set only by the
	 * three-argument constructor, makes that tap do nothing.
	 */
	private int type = 0;
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that creates the dialog; when show() runs on that thread, the messages it sends are handled
	 * after super.show() returns.
	 */
	private Handler handler = new Handler() {
		// Dot count for the title cycle, stepping 1, 2, 3, 1: at 3 it is reset to 0 before the
		// increment, so the next pass builds a single dot.
		private int num = 0;

		@Override
		public void handleMessage(Message msg) {
			// Every message, whatever its code, goes to setLoading first, which acts only on the
			// frame and stop codes.
			setLoading(msg);
			if (msg.what == CHANGE_TITLE_WHAT) {
				StringBuilder sb = new StringBuilder();
				if (num >= MAX_SUFFIX_NUMBER) {
					num = 0;
				}
				num++;
				for (int i = 0; i < num; i++) {
					sb.append(SUFFIX);
				}
				// Re-queues itself every 300 ms while the dialog is showing; once it is hidden the
				// chain ends and num restarts at 0 for the next show().
				if (isShowing()) {
					this.sendEmptyMessageDelayed(CHANGE_TITLE_WHAT, CHNAGE_TITLE_DELAYMILLIS);
				} else {
					num = 0;
				}
			}
		}
	};
	private ImageView layCancel;

	public WaitDialog(Context context) {
		// Only this constructor applies the R.style.dialog theme; the other two use the default
		// dialog theme.
		super(context, R.style.dialog);
		init();
	}

	public WaitDialog(Context context, boolean is) {
		super(context);
		init();
	}

	public WaitDialog(Context context, boolean is, int type) {
		super(context);
		init();
		this.type = type;
	}

	/**
	 * Picks the frame set in setLoading; init() sets it to LOADING_BACK, so setLoadingType takes
	 * effect only when called after construction.
	 */
	private int loadingType;

	public void setLoadingType(int type) {
		this.loadingType = type;
	}

	/**
	 * Twenty frames played in index order: 1 to 10, then 6 to 10, then 2 to 6; the length must
	 * stay 20 to match the wrap check in setLoading.
	 */
	private int[] imgArr = new int[] { R.mipmap.ld_order_1, R.mipmap.ld_order_2, R.mipmap.ld_order_3, R.mipmap.ld_order_4,
			R.mipmap.ld_order_5, R.mipmap.ld_order_6, R.mipmap.ld_order_7, R.mipmap.ld_order_8, R.mipmap.ld_order_9,
			R.mipmap.ld_order_10, R.mipmap.ld_order_6, R.mipmap.ld_order_7, R.mipmap.ld_order_8, R.mipmap.ld_order_9,
			R.mipmap.ld_order_10, R.mipmap.ld_order_2, R.mipmap.ld_order_3, R.mipmap.ld_order_4, R.mipmap.ld_order_5,
			R.mipmap.ld_order_6 };

	private int[] imgArr2 = new int[] { R.mipmap.ld_row_1, R.mipmap.ld_row_2, R.mipmap.ld_row_3, R.mipmap.ld_row_4,
			R.mipmap.ld_row_5, R.mipmap.ld_row_6, R.mipmap.ld_row_7, R.mipmap.ld_row_8, R.mipmap.ld_row_9,
			R.mipmap.ld_row_10, R.mipmap.ld_row_6, R.mipmap.ld_row_7, R.mipmap.ld_row_8, R.mipmap.ld_row_9,
			R.mipmap.ld_row_10, R.mipmap.ld_row_2, R.mipmap.ld_row_3, R.mipmap.ld_row_4, R.mipmap.ld_row_5,
			R.mipmap.ld_row_6 };
	/**
	 * Index of the next frame, 0 to 19; reset to 0 on stop so each show() starts from the first
	 * frame.
	 */
	private int imgCount = 0;

	private void init() {
		setContentView(R.layout._my_loading_view);
		loadingType = LOADING_BACK;
		progressBarWait = (ImageView) this.findViewById(R.id.progressBarWait);
		progressBlock2 = (ImageView) this.findViewById(R.id.progressBlock2);
		layCancel = (ImageView) this.findViewById(R.id.layCancel);
		layCancel.setVisibility(View.GONE);
		layCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (type == 0) {
					dismiss();
				}
			}
		});
		initAnim();
		this.getWindow().setWindowAnimations(R.anim.anim_wait);
	}

	private void initAnim() {
		// One full turn about the view's centre every two seconds, repeating without end (repeat
		// count -1) and restarting each turn; a start time of -1 starts it on its first drawn
		// frame.
		mAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		mAnim.setDuration(2000);
		mAnim.setRepeatCount(-1);
		mAnim.setRepeatMode(Animation.RESTART);
		mAnim.setStartTime(-1);
	}

	@Override
	public void show() {
		handler.sendEmptyMessage(CHANGE_TITLE_WHAT);
		// Dropping any pending frame message before queuing one keeps a single frame chain, even
		// when show() is called on a dialog already showing.
		handler.removeMessages(GOTOLOADINGBUTTON);
		handler.sendEmptyMessage(GOTOLOADINGBUTTON);
		super.show();
	}

	@Override
	public void dismiss() {
		// Queued rather than applied at once, so the frame image is hidden and the next frame
		// cancelled when the looper next handles it.
		handler.sendEmptyMessage(STOPLOADING);
		super.dismiss();
	}

	@Override
	public void setTitle(CharSequence s) {
		if (TextUtils.isEmpty(s)) {

		}
	}

	@Override
	public void setTitle(int id) {
		setTitle(this.getContext().getString(id));
	}

	public static void dismissDialog(WaitDialog w) {
		if (null != w) {
			w.dismiss();
		}
	}

	private void setLoading(Message msg) {
		if (msg.what == STOPLOADING) {
			progressBlock2.setVisibility(View.GONE);
			handler.removeMessages(GOTOLOADINGBUTTON);
			imgCount = 0;
		} else if (msg.what == GOTOLOADINGBUTTON) {
			// show the next frame of the loading animation
			progressBlock2.setVisibility(View.VISIBLE);
			// Any loadingType other than LOADING_BACK, LOADING_WHITE included, uses the ld_row
			// frames.
			if (loadingType == LOADING_BACK) {
				progressBlock2.setImageResource(imgArr[imgCount]);
			} else {
				progressBlock2.setImageResource(imgArr2[imgCount]);
			}
			imgCount++;
			// After index 19 comes 0, so one loop of frames takes 20 × 150 ms = 3 seconds.
			if (imgCount >= 20) {
				imgCount = 0;
			}
			handler.sendEmptyMessageDelayed(GOTOLOADINGBUTTON, 150);
		}
	}
}
