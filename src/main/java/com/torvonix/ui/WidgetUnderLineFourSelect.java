/*
 * Groups four WidgetUnderLineButton tabs labelled with order-status strings from resources. Each
 * tab's listener passes its index to doLayBtnClicked, which stores it in currentIndex, restyles
 * all four through refreshButtonDisplay and then notifies the one registered listener.
 * setCurrentIndex restyles the same way but raises no callback.
 */
package com.torvonix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.torvonix.R;

public class WidgetUnderLineFourSelect extends LinearLayout {
	private Context mContext;
	private WidgetUnderLineButton widgetUnderLineButton0;
	private WidgetUnderLineButton widgetUnderLineButton1;
	private WidgetUnderLineButton widgetUnderLineButton2;
	private WidgetUnderLineButton widgetUnderLineButton3;
	
	/**
	 * Selected tab index, 0 to 3 when set by a tap; setCurrentIndex accepts any int.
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

	public WidgetUnderLineFourSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View widget = inflater.inflate(R.layout.widget_under_line_four_select, this);
		widgetUnderLineButton0 = (WidgetUnderLineButton) findViewById(R.id.widgetUnderLineButton0);
		widgetUnderLineButton1 = (WidgetUnderLineButton) findViewById(R.id.widgetUnderLineButton1);
		widgetUnderLineButton2 = (WidgetUnderLineButton) findViewById(R.id.widgetUnderLineButton2);
		widgetUnderLineButton3 = (WidgetUnderLineButton) findViewById(R.id.widgetUnderLineButton3);
		widgetUnderLineButton0.setBtnText(mContext.getResources().getString(R.string.all_order));
		widgetUnderLineButton1.setBtnText(mContext.getResources().getString(R.string.wait_for_service));
		widgetUnderLineButton2.setBtnText(mContext.getResources().getString(R.string.wait_for_confirm));
		widgetUnderLineButton3.setBtnText(mContext.getResources().getString(R.string.wait_for_evaluate));
		// The constructor does not call refreshButtonDisplay, so the tabs keep their layout
		// styling until a tap or setCurrentIndex.
		widgetUnderLineButton0.setOnWidgetUnderLineButtonListener(new WidgetUnderLineButton.WidgetUnderLineButtonListener(){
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
		widgetUnderLineButton3.setOnWidgetUnderLineButtonListener(new WidgetUnderLineButton.WidgetUnderLineButtonListener() {
			@Override
			public void onWidgetUnderLineButtonClicked() {
				doLayBtnClicked(3);
			}
		});
	}

	//////////////////////////////////////////// Callback
	private WidgetUnderLineFourSelectListener myListener;
	/**
	 * Only one listener is held and a later call replaces it; it is called without a null check,
	 * so it must be set before the first tab change.
	 */
	public void setOnWidgetUnderLineFourSelectListener(WidgetUnderLineFourSelectListener _listener){
		myListener = _listener;
	}
	
	/**
	 * Labels are set from the same four string resources the constructor uses.
	 */
	public void setItemText(String first , String second , String third , String fourth){
		widgetUnderLineButton0.setBtnText(mContext.getResources().getString(R.string.all_order));
		widgetUnderLineButton1.setBtnText(mContext.getResources().getString(R.string.wait_for_service));
		widgetUnderLineButton2.setBtnText(mContext.getResources().getString(R.string.wait_for_confirm));
		widgetUnderLineButton3.setBtnText(mContext.getResources().getString(R.string.wait_for_evaluate));
	}

	public interface WidgetUnderLineFourSelectListener{
		public void onWidgetUnderLineFourSelected(int _index);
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
	 * currentIndex 0, a tap on tab 2 sets currentIndex to 2, styles tab 2 selected and the other
	 * three normal, then passes 2 to the listener.
	 */
	private void doLayBtnClicked(int _position){
		if(_position != currentIndex){
			currentIndex = _position;
			refreshButtonDisplay();
			myListener.onWidgetUnderLineFourSelected(_position);
		}
	}
	
	/**
	 * All four are reset to normal first so the previous selection is cleared; any index other
	 * than 1 to 3 falls to default and highlights tab 0, so after setCurrentIndex(7) tab 0 is
	 * shown selected while getCurrentIndex returns 7.
	 */
	public void refreshButtonDisplay(){
		widgetUnderLineButton0.setBtnNormal();
		widgetUnderLineButton1.setBtnNormal();
		widgetUnderLineButton2.setBtnNormal();
		widgetUnderLineButton3.setBtnNormal();
		switch (currentIndex) {
		case 1:
			widgetUnderLineButton1.setBtnSelected();
			break;
		case 2:
			widgetUnderLineButton2.setBtnSelected();
			break;
		case 3:
			widgetUnderLineButton3.setBtnSelected();
			break;
		default:
			widgetUnderLineButton0.setBtnSelected();
			break;
		}
	}
}
