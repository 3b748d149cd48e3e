/*
 * Stand-in for Lock9View (com.takwolf.android.lock9.Lock9View, TakWolf's 3x3 gesture lock view),
 * in the modified form this app calls: CallBack.onFinish(password, error, errorCount),
 * setErrorCount, setIsOpenLock, setSharedPreferencesName, doClear.
 * A plain View drawing nine circles and the lines joining them; the password is the sequence of
 * node numbers 1-9 (top-left to bottom-right, row by row), e.g. "1235789".
 * Open-lock mode (default) compares the drawn password with the string stored in the default
 * SharedPreferences under the key given to setSharedPreferencesName (the screens store it under
 * "gesturelock"); set mode (setIsOpenLock(false)) only rejects patterns of fewer than 3 nodes.
 */
package com.takwolf.android.lock9;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Lock9View extends View {

	public interface CallBack {
		/**
		 * @param password   the drawn node numbers
		 * @param error      open-lock mode: the pattern does not match the stored one;
		 *                   set mode: fewer than 3 nodes
		 * @param errorCount open-lock mode: attempts left (counted down from setErrorCount on each
		 *                   mismatch, never below 0); set mode: the count as set
		 */
		void onFinish(String password, boolean error, int errorCount);
	}

	private static final int COLOR_NODE = Color.rgb(0xCC, 0xCC, 0xCC);
	private static final int COLOR_ON = Color.rgb(0x2E, 0x9B, 0xF0);
	private static final int COLOR_ERROR = Color.rgb(0xE0, 0x30, 0x30);

	private CallBack callBack;
	private int errorCount;
	private boolean isOpenLock = true;
	private String sharedPreferencesName;

	/** 已连接的点（0-8） */
	private final List<Integer> nodes = new ArrayList<Integer>();
	private boolean showError;
	private boolean drawing;
	private float touchX, touchY;

	private final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Lock9View(Context context, AttributeSet attrs) {
		// Only the fixed colours above and the widths set here are used, and lock9 layout
		// attributes such as node images and line colour are never read, unlike the library's
		// view, which takes them from XML.
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		nodePaint.setStrokeWidth(2 * density);
		linePaint.setStrokeWidth(4 * density);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	public void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}

	public void setIsOpenLock(boolean isOpenLock) {
		this.isOpenLock = isOpenLock;
	}

	public void setSharedPreferencesName(String sharedPreferencesName) {
		this.sharedPreferencesName = sharedPreferencesName;
	}

	public void doClear() {
		nodes.clear();
		showError = false;
		drawing = false;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode == MeasureSpec.UNSPECIFIED)
			height = width;
		else if (heightMode == MeasureSpec.AT_MOST)
			height = Math.min(width, height);
		setMeasuredDimension(width, height);
	}

	private float cellSize() {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		return Math.min(w, h) / 3f;
	}

	private float nodeX(int node) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		return getPaddingLeft() + (w - 3 * cellSize()) / 2 + cellSize() * (node % 3 + 0.5f);
	}

	private float nodeY(int node) {
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		return getPaddingTop() + (h - 3 * cellSize()) / 2 + cellSize() * (node / 3 + 0.5f);
	}

	/** 触点所在的点，没有则 -1 */
	private int nodeAt(float x, float y) {
		float radius = cellSize() * 0.4f;
		for (int i = 0; i < 9; i++) {
			float dx = x - nodeX(i);
			float dy = y - nodeY(i);
			if (dx * dx + dy * dy <= radius * radius)
				return i;
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			nodes.clear();
			showError = false;
			drawing = true;
			addNode(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!drawing)
				return true;
			addNode(x, y);
			break;
		case MotionEvent.ACTION_UP:
			if (!drawing)
				return true;
			addNode(x, y);
			drawing = false;
			if (!nodes.isEmpty())
				finishPattern();
			break;
		case MotionEvent.ACTION_CANCEL:
			doClear();
			return true;
		default:
			return true;
		}
		touchX = x;
		touchY = y;
		invalidate();
		return true;
	}

	private void addNode(float x, float y) {
		int node = nodeAt(x, y);
		if (node >= 0 && !nodes.contains(node))
			nodes.add(node);
	}

	private void finishPattern() {
		StringBuilder sb = new StringBuilder();
		for (int node : nodes)
			sb.append(node + 1);
		String password = sb.toString();
		boolean error;
		if (isOpenLock) {
			String saved = PreferenceManager.getDefaultSharedPreferences(getContext())
					.getString(sharedPreferencesName, null);
			error = !password.equals(saved);
			if (error && errorCount > 0)
				errorCount--;
		} else {
			error = nodes.size() < 3;
		}
		showError = error;
		if (callBack != null)
			callBack.onFinish(password, error, errorCount);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = cellSize();
		if (cell <= 0)
			return;
		int onColor = showError ? COLOR_ERROR : COLOR_ON;
		linePaint.setColor(onColor);
		for (int i = 1; i < nodes.size(); i++) {
			int a = nodes.get(i - 1);
			int b = nodes.get(i);
			canvas.drawLine(nodeX(a), nodeY(a), nodeX(b), nodeY(b), linePaint);
		}
		if (drawing && !nodes.isEmpty()) {
			int last = nodes.get(nodes.size() - 1);
			canvas.drawLine(nodeX(last), nodeY(last), touchX, touchY, linePaint);
		}
		for (int i = 0; i < 9; i++) {
			boolean on = nodes.contains(i);
			nodePaint.setColor(on ? onColor : COLOR_NODE);
			nodePaint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(nodeX(i), nodeY(i), cell * 0.3f, nodePaint);
			if (on) {
				nodePaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(nodeX(i), nodeY(i), cell * 0.12f, nodePaint);
			}
		}
	}
}
