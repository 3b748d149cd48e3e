/*
 * Vertical LinearLayout that wraps its content and starts with one 1×1 pixel TextView tinted with
 * R.color.white_alpha_100, so any children added later sit below that tiny first child.
 */
package com.torvonix.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvonix.R;

public class DesktopLayout extends LinearLayout {

	public DesktopLayout(Context context) {
		super(context);
        // 设置垂直方向布局
        this.setOrientation(LinearLayout.VERTICAL);
        // 设置LinearLayout参数
        this.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // 创建分隔线视图
        TextView sep = new TextView(context);
        LinearLayout.LayoutParams sep_params = new LinearLayout.LayoutParams(1, 1);
        sep.setLayoutParams(sep_params);
        sep.setBackgroundColor(context.getResources().getColor(R.color.white_alpha_100));
        this.addView(sep);
	}
	
	
}
