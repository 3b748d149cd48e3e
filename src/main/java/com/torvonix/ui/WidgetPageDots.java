/*
 * Draws a row of page-indicator dots, one image per page with the current page highlighted,
 * rebuilt in full on each showMyDots call inside a container inflated from widget_page_dots.
 */
package com.torvonix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvonix.R;

public class WidgetPageDots extends LinearLayout {
	private Context mContext;
	private ViewGroup layForDots;

	public WidgetPageDots(Context context, AttributeSet attrs) {
		super(context ,attrs);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View widget = inflater.inflate(R.layout.widget_page_dots ,this);
		layForDots = (ViewGroup)widget.findViewById(R.id.layForDots);
	}
	
	/**
	 * Example: _total 3 and _currentIndex 1 give three dots, the middle one icon_ym_jd, with a
	 * right margin after the first two. A _total of 0 or less leaves the row empty, and an index
	 * outside 0 to _total-1 highlights none.
	 */
	public void showMyDots(int _total , int _currentIndex){
		if(layForDots.getChildCount() > 0){
			layForDots.removeAllViews();
		}
		if(_total > 0){
			for (int i = 0; i < _total; i++) {
				ImageView img = new ImageView(mContext);
				LinearLayout.LayoutParams lp_img = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				if(i != (_total - 1) ){
					lp_img.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.my_margin_18);
				}
				img.setLayoutParams(lp_img);
				if(_currentIndex == i){
					img.setImageResource(R.mipmap.icon_ym_jd);
				}else{
					img.setImageResource(R.mipmap.icon_ym);
				}
				layForDots.addView(img);
			}
		}
	}
}
