/*
 * Groups three WidgetUnderLineButton tabs labelled with bank record strings from resources. A
 * tab's listener passes its index to doLayBtnClicked, which stores it, restyles all three through
 * refreshButtonDisplay and notifies the one registered listener; setCurrentIndex restyles without
 * any callback.
 */
package com.torvonix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.torvonix.R;

public class WidgetUnderLineThreeSelect extends LinearLayout {
	private Context mContext;
	private WidgetUnderLineButton widgetUnderLineButton0;
	private WidgetUnderLineButton widgetUnderLineButton1;
	private WidgetUnderLineButton widgetUnderLineButton2;

	/**
	 * Selected tab index, 0 to 2 when set by a tap; setCurrentIndex accepts any int.
	 */
	private int currentIndex = 0;
	private int oldCurrentIndex = -1;

	public int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * Restyles the tabs without calling the listener, so a change made from code produces no
	 * callback.
	 */
	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
		refreshButtonDisplay();
	}

	public WidgetUnderLineThreeSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View widget = inflater.inflate(R.layout.widget_under_line_three_select, this);
		widgetUnderLineButton0 = (WidgetUnderLineButton) findViewById(R.id.widgetUnderLineButton0);
		widgetUnderLineButton1 = (WidgetUnderLineButton) findViewById(R.id.widgetUnderLineButton1);
		widgetUnderLineButton2 = (WidgetUnderLineButton) findViewById(R.id.widgetUnderLineButton2);
		widgetUnderLineButton0.setBtnText(mContext.getResources().getString(R.string.bank_manager_getout_record));
		widgetUnderLineButton1.setBtnText(mContext.getResources().getString(R.string.bank_manager_getin_record));
		widgetUnderLineButton2.setBtnText(mContext.getResources().getString(R.string.bank_manager_count_record));
		// The constructor does not call refreshButtonDisplay, so the tabs keep their layout
		// styling until a tap or setCurrentIndex.
		widgetUnderLineButton0.setOnWidgetUnderLineButtonListener(new WidgetUnderLineButton.WidgetUnderLineButtonListener() {
			@Override
			public void onWidgetUnderLineButtonClicked() {
				doLayBtnClicked(0);
			}

		});
		widgetUnderLineButton1.setOnWidgetUnderLineButtonListener(new WidgetUnderLineButton.WidgetUnderLineButtonListener() {
			@Override
			public void onWidgetUnderLineButtonClicked() {
				doLayBtnClicked(1);
			}
		});
		widgetUnderLineButton2.setOnWidgetUnderLineButtonListener(new WidgetUnderLineButton.WidgetUnderLineButtonListener() {
			@Override
			public void onWidgetUnderLineButtonClicked() {
				doLayBtnClicked(2);
			}
		});
	}

	// ////////////////////////////////////////// Callback
	private WidgetUnderLineThreeSelectListener myListener;

	/**
	 * Only one listener is held and a later call replaces it; it is called without a null check,
	 * so it must be set before the first tab change.
	 */
	public void setOnWidgetUnderLineThreeSelectListener(WidgetUnderLineThreeSelectListener _listener) {
		myListener = _listener;
	}

	/**
	 * Labels are set from the same three string resources the constructor uses.
	 */
	public void setItemText(String first, String second, String third, String fourth) {
		widgetUnderLineButton0.setBtnText(mContext.getResources().getString(R.string.bank_manager_getout_record));
		widgetUnderLineButton1.setBtnText(mContext.getResources().getString(R.string.bank_manager_getin_record));
		widgetUnderLineButton2.setBtnText(mContext.getResources().getString(R.string.bank_manager_count_record));
	}

	public interface WidgetUnderLineThreeSelectListener {
		public void onWidgetUnderLineThreeSelected(int _index);
	}

	/**
	 * Forwards a click to doLayBtnClicked with the index fixed when the listener was built.
	 */
	class layBtnClickListener implements View.OnClickListener {
		private int position;

		public layBtnClickListener(int _position) {
			position = _position;
		}

		@Override
		public void onClick(View v) {
			doLayBtnClicked(position);
		}
	}

	/**
	 * A tap on the tab already current changes nothing here and raises no callback. Example: with
	 * currentIndex 0, a tap on tab 1 sets currentIndex to 1, styles tab 1 selected and the others
	 * normal, then passes 1 to the listener.
	 */
	private void doLayBtnClicked(int _position) {
		if (_position != currentIndex) {
			currentIndex = _position;
			refreshButtonDisplay();
			myListener.onWidgetUnderLineThreeSelected(_position);
		}
	}

	/**
	 * All three are reset to normal first; any index other than 1 or 2, such as -1 or 5, falls to
	 * default and highlights tab 0 while currentIndex keeps the value given.
	 */
	public void refreshButtonDisplay() {
		widgetUnderLineButton0.setBtnNormal();
		widgetUnderLineButton1.setBtnNormal();
		widgetUnderLineButton2.setBtnNormal();
		switch (currentIndex) {
		case 1:
			widgetUnderLineButton1.setBtnSelected();
			break;
		case 2:
			widgetUnderLineButton2.setBtnSelected();
			break;
		default:
			widgetUnderLineButton0.setBtnSelected();
			break;
		}
	}
}
