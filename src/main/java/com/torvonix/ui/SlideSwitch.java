/*
 * Draws a rounded track and a white knob, with the colour and the knob's side taken from mChecked.
 * onTouchEvent keeps the gesture: a tap flips the value, and a drag past the touch slop sets it by
 * the half of the view where the finger lifts. A real change calls setChecked and then the
 * listener. setChecked alone only stores the value and redraws.
 */
package com.torvonix.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * On/off switch. A tap toggles it; a drag sets it by the side where the finger is lifted. The
 * listener hears only these user changes, not setChecked.
 */
public class SlideSwitch extends View {
	private static final int COLOR_ON = 0xff4cd964;
	private static final int COLOR_OFF = 0xffcccccc;

	private boolean mChecked = false;
	private OnChangedListener onChangedListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	/**
	 * The system touch slop in pixels; a move must go beyond it to count as a drag rather than a
	 * tap.
	 */
	private final int mTouchSlop;
	private float mDownX;
	/**
	 * Reset on every down, and set once a move passes the slop; the up event reads it to choose
	 * between drag and tap.
	 */
	private boolean mDragged;

	public interface OnChangedListener {
		public void OnChanged(SlideSwitch slideSwitch, boolean checkState);
	}

	public SlideSwitch(Context context) {
		this(context, null);
	}

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setChecked(boolean checked) {
		mChecked = checked;
		invalidate();
	}

	public void setOnChangedListener(OnChangedListener _onChangedListener) {
		onChangedListener = _onChangedListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The default size is 52x30 dp, and resolveSize lets the parent's spec override it; at
		// density 2 that is 104x60 px.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		// The track's corner radius is half the height, which gives round ends; the knob's radius
		// is 85 percent of that.
		float r = h / 2;
		mRect.set(0, 0, w, h);
		mPaint.setColor(mChecked ? COLOR_ON : COLOR_OFF);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		// The knob sits at the right end when on, at the left end when off.
		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(mChecked ? w - r : r, r, r * 0.85f, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX() - mDownX) > mTouchSlop) {
				mDragged = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Example: in a view 104 px wide, a drag lifted at x 60 turns the switch on and one
			// lifted at x 40 turns it off, whatever its state was before.
			boolean checked = mDragged ? event.getX() > getWidth() / 2 : !mChecked;
			// The listener is called only on an actual change, so a drag that ends on the side it
			// started from reports nothing.
			if (checked != mChecked) {
				setChecked(checked);
				if (onChangedListener != null) {
					onChangedListener.OnChanged(this, checked);
				}
			}
			break;
		}
		// Returning true keeps every event of the gesture for this view, including the move and up
		// events that the logic above needs.
		return true;
	}
}
