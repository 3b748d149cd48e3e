/*
 * EditText whose right compound drawable is a clear icon that it shows and hides itself. The
 * constructor takes the icon and sizes it. onFocusChanged and onTextChanged decide whether the
 * icon shows, and setClearIconVisible swaps only the right drawable. onTouchEvent treats a lift
 * inside the icon's strip as a click, but only while the icon is showing.
 */
package com.torvonix.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.torvonix.R;

/**
 * EditText with a clear icon on the right. The icon shows while the field has focus and text;
 * tapping it calls the DrawableRightListener, or empties the field when none is set.
 */
public class ClearEditText extends EditText {
	private Drawable mClearDrawable;
	private DrawableRightListener mDrawableRightListener;

	public interface DrawableRightListener {
		public void onDrawableRightClick(View view);
	}

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// A right drawable given in the layout is used as the icon, otherwise delete_selector.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.delete_selector);
		}
		// setCompoundDrawables keeps the bounds it is given, so without these bounds the icon
		// would have zero size and never appear.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
	}

	public void setDrawableRightListener(DrawableRightListener _listener) {
		mDrawableRightListener = _listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The icon is in slot 2 only while it is visible, so a tap where the hidden icon would be
		// does nothing.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			int x = (int) event.getX();
			// Example: width 300, paddingRight 10, a 40 px icon and no drawable padding give
			// totalPaddingRight 50, so x from 250 to 290 counts as a hit.
			if (x >= getWidth() - getTotalPaddingRight() && x <= getWidth() - getPaddingRight()) {
				if (mDrawableRightListener != null) {
					mDrawableRightListener.onDrawableRightClick(this);
				} else {
					// Emptying the text calls onTextChanged with length 0, which hides the icon.
					setText(null);
				}
			}
		}
		// The event still goes to EditText, so focus and cursor handling go on as usual after a
		// click on the icon.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setClearIconVisible(focused && length() > 0);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		setClearIconVisible(hasFocus() && text.length() > 0);
	}

	private void setClearIconVisible(boolean visible) {
		// The super constructor sets the text before mClearDrawable exists.
		if (mClearDrawable == null) {
			return;
		}
		Drawable[] drawables = getCompoundDrawables();
		// The left, top and bottom drawables are passed back unchanged; only the right slot
		// changes.
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
	}
}
