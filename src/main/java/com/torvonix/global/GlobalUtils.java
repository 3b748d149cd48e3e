/*
 * Navigation helpers shared by screens: quitting the client, going to the main screen through the
 * gesture lock when one is set, and going to the login or start screen while closing the other
 * activities. Every goto method starts the new activity before finishing the calling one.
 */
package com.torvonix.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torvonix.activity.GestureLockActivity;
import com.torvonix.activity.GuideActivity;
import com.torvonix.activity.LoginActivity;
import com.torvonix.activity.MainActivity;
import com.torvonix.activity.StartActivity;
import com.torvonix.service.CmdDataService;
import com.torvonix.service.UpdataLocalService;
import com.rennenex.sdk.utils.CommonUtils;

/**
 * 全局的页面跳转和退出
 */
public class GlobalUtils {

	/**
	 * 退出客户端: 停止数据服务, 关闭所有页面并结束进程
	 */
	public static void exitAppClient(Context _ctx) {
		// The data service is started as well as bound by DataServiceInvocation, so it has to be
		// stopped explicitly rather than only unbound.
		_ctx.stopService(new Intent(_ctx, CmdDataService.class));
		MsdadApplication.getInstance().exitApp();
	}

	/**
	 * 进入主页面; 设置了手势密码时先进入手势解锁(模式0: 解锁后进入主页)
	 */
	public static void gotoMainActivity(Context _ctx, Activity _activity) {
		Intent intent;
		if (CommonUtils.isHaveGestureLock(_ctx)) {
			intent = new Intent(_ctx, GestureLockActivity.class);
			intent.setFlags(0);
		} else {
			intent = new Intent(_ctx, MainActivity.class);
		}
		_activity.startActivity(intent);
		_activity.finish();
	}

	/**
	 * 进入登录页面, 关闭其它页面
	 * @param _isCheckFirstStart 是否检查本版本第一次启动(是则先进入引导页)
	 */
	public static void gotoLoginActivity(Context _ctx, Activity _activity, boolean _isCheckFirstStart) {
		Intent intent;
		if (_isCheckFirstStart && CommonUtils.isFirstTimeStartApp(_ctx)) {
			intent = new Intent(_ctx, GuideActivity.class);
		} else {
			intent = new Intent(_ctx, LoginActivity.class);
		}
		_activity.startActivity(intent);
		// The new activity is started first, then the other activities are closed, and the caller
		// is finished last.
		MsdadApplication.getInstance().closeActivity(true, null);
		_activity.finish();
	}

	/**
	 * 进入启动页面(重新授权), 关闭其它页面
	 */
	public static void gotoStartActivity(Context _ctx, Activity _activity) {
		_activity.startActivity(new Intent(_ctx, StartActivity.class));
		MsdadApplication.getInstance().closeActivity(true, null);
		_activity.finish();
	}

	/**
	 * 启动位置上报服务
	 */
	public static void startUpdataLocalService(Context _ctx) {
		_ctx.startService(new Intent(_ctx, UpdataLocalService.class));
	}
}
