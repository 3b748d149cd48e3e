/*
 * Makes the activity's status bar translucent on API 19 and above, then colors it through
 * SystemBarTintManager. The Context is cast to Activity, so it must be one.
 */
package com.rennenex.sdk.uiutils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 标题栏透明
 */

public class TitleStatusUtil {
	//状态栏透明
	public static void setTranslucentStatus(Context context,int color) {
		// Below API 19 the translucent flag is skipped, but the tint manager is still created and
		// enabled.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 判断系统版本是否是4.4以上
			Window window = ((Activity) context).getWindow();
			WindowManager.LayoutParams winParams = window.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			winParams.flags |= bits;
			window.setAttributes(winParams);
		}
		
		SystemBarTintManager tintManager = new SystemBarTintManager((Activity) context); //透明状态栏，需引入systembartint库
		// The color argument goes to setStatusBarTintResource, so it must be a resource id rather
		// than an ARGB value.
		tintManager.setStatusBarTintEnabled(true);
		// 状态栏透明颜色设置
		tintManager.setStatusBarTintResource(color);
	}
}
