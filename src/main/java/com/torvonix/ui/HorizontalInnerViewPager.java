/*
 * Remembers where each gesture went down. On every move that has drifted further in x than in y,
 * it asks its parent chain not to intercept, so that horizontal swipes stay with this pager inside
 * vertical scrollers.
 */
package com.torvonix.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * ViewPager that keeps its parents from taking a drag that is more horizontal than vertical.
 */
public class HorizontalInnerViewPager extends ViewPager {
	private float mDownX;
	private float mDownY;

	public HorizontalInnerViewPager(Context context) {
		super(context);
	}

	public HorizontalInnerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			ViewParent parent = getParent();
			// Example: a drift of dx 30, dy 10 claims the gesture for the pager, while dx 10, dy
			// 30 or an exact tie leaves it to the parents. Once the claim is made, it holds for
			// the rest of the gesture.
			if (parent != null && Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
