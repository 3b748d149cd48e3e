/*
 * Shows one line of text for each refresh stage of a PtrFrameLayout. The reset, prepare, begin and
 * complete callbacks each set a fixed hint. onUIPositionChange switches between the pull and
 * release hints only while the user is still pulling. Every callback depends on the screen
 * forwarding it, because the header does not register itself with the frame.
 */
package com.torvonix.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torvonix.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Text header of a PtrFrameLayout. It does not register itself with the frame: the screen
 * forwards the PtrUIHandler calls to it.
 */
public class PullToRefreshHeader extends FrameLayout implements PtrUIHandler {
	private static final String HINT_PULL = "下拉刷新";
	private static final String HINT_RELEASE = "松开刷新数据";
	private static final String HINT_REFRESHING = "正在刷新...";
	private static final String HINT_COMPLETE = "刷新完成";

	private TextView tvRefreshHead;

	public PullToRefreshHeader(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.refresh_head, this);
		// The TextView is looked up once here; every callback only calls setText on it.
		tvRefreshHead = (TextView) findViewById(R.id.refresh_head_tv);
	}

	@Override
	public void onUIReset(PtrFrameLayout frame) {
		tvRefreshHead.setText(HINT_PULL);
	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {
		// A new pull starts below the refresh offset, so it begins with the pull hint.
		tvRefreshHead.setText(HINT_PULL);
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
		tvRefreshHead.setText(HINT_REFRESHING);
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {
		tvRefreshHead.setText(HINT_COMPLETE);
	}

	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
		// Outside the prepare status the hint belongs to the stage callbacks, so changes in
		// position are ignored.
		if (status != PtrFrameLayout.PTR_STATUS_PREPARE) {
			return;
		}
		// The hint flips only when the pull crosses the refresh offset, one way or the other.
		int offsetToRefresh = frame.getOffsetToRefresh();
		int currentPos = ptrIndicator.getCurrentPosY();
		int lastPos = ptrIndicator.getLastPosY();
		if (currentPos < offsetToRefresh && lastPos >= offsetToRefresh) {
			tvRefreshHead.setText(HINT_PULL);
		} else if (currentPos > offsetToRefresh && lastPos <= offsetToRefresh) {
			tvRefreshHead.setText(HINT_RELEASE);
		}
	}
}
