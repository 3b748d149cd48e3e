/*
 * A tab-like button made of a label and an underline view, inflated from widget_under_line_button;
 * a tap on its layout restyles it and then reports the tap to one registered listener, through
 * which the selector widgets track the current tab.
 */
package com.torvonix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvonix.R;

public class WidgetUnderLineButton extends LinearLayout {
	private Context mContext;
	private TextView txtForButton;
	private View viewUnderLine;
	private LinearLayout layForButton;
	private boolean isSelected = false;
	private WidgetUnderLineButtonListener myListener;

	public void setOnWidgetUnderLineButtonListener(WidgetUnderLineButtonListener _listener) {
		myListener = _listener;
	}

	public WidgetUnderLineButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View widget = inflater.inflate(R.layout.widget_under_line_button, this);
		txtForButton = (TextView) findViewById(R.id.txtForButton);
		viewUnderLine = findViewById(R.id.viewUnderLine);
		layForButton = (LinearLayout) findViewById(R.id.layForButton);
		layForButton.setOnClickListener(new layBtnClickListener());
	}
	
	public void setBtnText(String _string){
		txtForButton.setText(_string);
	}
	
	public void setBtnSelected(){
		txtForButton.setTextAppearance(mContext, R.style.tvBtnUnderLineOrange);
		viewUnderLine.setVisibility(View.VISIBLE);
	}
	
	public void setBtnNormal(){
		txtForButton.setTextAppearance(mContext, R.style.tvBtnUnderLineGray);
		// INVISIBLE rather than GONE keeps the underline's space, so switching between the two
		// styles does not shift the label.
		viewUnderLine.setVisibility(View.INVISIBLE);
	}

	class layBtnClickListener implements View.OnClickListener {
		public layBtnClickListener() {
		}

		@Override
		public void onClick(View v) {
			doLayBtnClickListener();
		}
	}
	/**
	 * The listener is called without a null check, so one must be set before the first tap. When
	 * isSelected is true the button turns normal and the flag flips to false; otherwise it is
	 * styled selected and the flag is left unchanged.
	 */
	private void doLayBtnClickListener(){
		if(isSelected == true){
			setBtnNormal();
			isSelected = !isSelected;
		}else{
			setBtnSelected();
		}
		myListener.onWidgetUnderLineButtonClicked();
	}
	
	public interface WidgetUnderLineButtonListener {
		public void onWidgetUnderLineButtonClicked();
	}
}
