/*
 * A custom chooser view that builds nothing in its constructors; initMySelectOptionView inflates
 * its layout into itself and must run before the view is used. It fills a container with one
 * tappable row per option string, with thin dividers between rows, and wires up the cancel label.
 * Taps report through MySelectOptionViewListener: option rows pass their index, and both the
 * cancel label and the page background report a cancel.
 */
package com.torvonix.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvonix.R;

/**
 * 我的自定义选择列表
 */
public class MySelectOptionView extends LinearLayout {

	// interface ---------------------------------------------------------------------
	public interface MySelectOptionViewListener {
		public void onCancelBtnPressed();
		public void onOptionBtnPressed(int index);
	}
	/**
	 * Every click handler calls mListener without a null check, so this must be set before the
	 * user can tap.
	 */
	public void setOnMySelectOptionViewListener(MySelectOptionViewListener listener) {
		mListener = listener;
	}
	
	// variables ---------------------------------------------------------------------
	private MySelectOptionViewListener mListener;
	
	private String[] arrOptions;     // 用户自定义的选项按钮列表
	private String strCancelBtnText; // 取消按钮显示文字

	/**
	 * 初始化
	 * @param _arrOptions       用户自定义的选项按钮列表
	 * @param _strCancelBtnText 取消按钮显示文字，为空时保留默认文字
	 */
	public void initMySelectOptionView(final String[] _arrOptions,
									   final String _strCancelBtnText) {
		// Inflating with this as the root makes the layout's views children of this view, so the
		// findViewById calls below can find them.
		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.my_select_option_dialog, this);

		// 自定义页面
		layMySelectPage = (RelativeLayout) this.findViewById(R.id.layMySelectPage);
		// A tap anywhere on the page background counts as cancel.
		layMySelectPage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mListener.onCancelBtnPressed();
			}
		});
		
		// 用户自定义选项列表
		layForOptions = (LinearLayout) this.findViewById(R.id.layForOptions);
		
		// cancel button position
		tvCancel = (TextView) this.findViewById(R.id.tvCancel);
		
		// 绑定数据
		arrOptions = _arrOptions;
		// Both fields must be assigned before the two init calls below, because those calls read
		// them.
		strCancelBtnText = _strCancelBtnText;
		
		initCancelButton();
		initUserOptions();
	}
	
	/**
	 * 初始化cancel按钮
	 */
	private void initCancelButton() {
		// 修改cancel按钮文字
		if(!TextUtils.isEmpty(strCancelBtnText)) {
			tvCancel.setText(strCancelBtnText);
		}

		// 设置cancel按钮事件
		tvCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mListener.onCancelBtnPressed();
			}
		});
	}
	
	/**
	 * 动态生成自定义的选择列表控件
	 */
	private void initUserOptions() {
		// Clears rows from any earlier build so that options are not added twice.
		if(layForOptions != null && layForOptions.getChildCount() > 0) {
			layForOptions.removeAllViewsInLayout();
		}

		// 生成自定义选项列表
		if(arrOptions != null && arrOptions.length > 0) {
			int getCount = arrOptions.length;
			// For n options this adds 2n − 1 children. For example, 3 options give text, divider,
			// text, divider, text.
			for(int i=0; i<getCount; i++) {
				TextView mTextView;

                mTextView = new TextView(mContext);
                mTextView.setBackgroundResource(R.drawable.bg_white_corner);// corner

				// 设置textview的内容
				mTextView.setText(arrOptions[i]);

				// 根据样式
				mTextView.setTextAppearance(mContext, R.style.mySelectOptionText);

				// Common part
				mTextView.setPadding(getResources().getDimensionPixelSize(R.dimen.my_margin_25),
						getResources().getDimensionPixelSize(R.dimen.my_margin_25),
						getResources().getDimensionPixelSize(R.dimen.my_margin_25),
						getResources().getDimensionPixelSize(R.dimen.my_margin_25));

				mTextView.setGravity(Gravity.CENTER);

				// 布局
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				mTextView.setLayoutParams(lp);

				// 设置点击后的事件处理
				layForOptions.addView(mTextView);
				// Copied to a final local so the anonymous listener can capture it. Each row
				// reports its own index, 0 for the first.
				final int getIndex = i;
				mTextView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mListener.onOptionBtnPressed(getIndex);
					}
				});

				// 分隔线
				if(i < getCount-1) {
					View newView = new View(mContext);
					newView.setBackgroundColor(getResources().getColor(R.color.gray_dd));
					LinearLayout.LayoutParams lp_newView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
					newView.setLayoutParams(lp_newView);
					layForOptions.addView(newView);
				}

			} // end for

			// Made visible only when there is at least one option. With a null or empty array, the
			// container keeps the visibility set in the XML.
			layForOptions.setVisibility(View.VISIBLE);
		} // end if

	}
	
	private LinearLayout layForOptions;
	private TextView tvCancel;
	private RelativeLayout layMySelectPage;

	/**
	 * Kept from the constructor because inflation and row creation happen later, in
	 * initMySelectOptionView.
	 */
	private Context mContext;
	
	public MySelectOptionView(Context context) {
		super(context);
		mContext = context;
	}

	public MySelectOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	
	
}
