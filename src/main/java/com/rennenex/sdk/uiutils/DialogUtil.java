/*
 * Shows modal AlertDialogs that cannot be dismissed by the back key or an outside touch: a plain
 * message, a custom view, an upgrade prompt and a message with optional callbacks. Any button that
 * finishes or starts an activity casts the Context to Activity, so those paths need an Activity
 * context. The upgrade prompt ends the process with System.exit on some choices, and the message
 * dialog passes its button presses to an IMessageDialogCallback.
 */
package com.rennenex.sdk.uiutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

public class DialogUtil {
	/**
	 * With _closeSelf set, OK finishes the activity behind the dialog; otherwise OK only dismisses
	 * the dialog.
	 */
	public static void showDialog(final Context _ctx, String _msg, final boolean _closeSelf) {
		AlertDialog.Builder builder = new AlertDialog.Builder(_ctx).setMessage(_msg).setCancelable(false);
				
		if (_closeSelf) {
			builder.setPositiveButton("确定", new OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					((Activity)_ctx).finish();
				}				
			});
		} else {
			builder.setPositiveButton("确定", null);
		}
		
		builder.create().show();
	}

	public static void showDialog(final Context _ctx, View _view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(_ctx).setView(_view).setCancelable(false)
				.setPositiveButton("确定", null);
		builder.create().show();
	}
	
	/*
	 * 升级提示
	 */
	public static void showUpgradeDialog(final Context _ctx,String _msg,final String _upgradeUrl,final boolean _forcedUpgrade,final Class<?> _mainActivity) {
		// Not cancelable, so the user must choose one of the two buttons.
		AlertDialog.Builder builder = new AlertDialog.Builder(_ctx).setMessage(_msg).setCancelable(false).setTitle("升级提示");		
		//强制更新时按钮为"退出"
		String btExitName = "取消";
		if(_forcedUpgrade) {
			btExitName = "退出";
		}		
		
		// OK opens the upgrade URL with ACTION_VIEW, finishes the activity and ends the process,
		// whether or not the upgrade is forced.
		builder.setPositiveButton("确定", new OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {			  
			    Uri uri = Uri.parse(_upgradeUrl);
			    ((Activity)_ctx).startActivity(new Intent(Intent.ACTION_VIEW, uri)); 
				((Activity)_ctx).finish();
				System.exit(0);
			}				
		});
		
		// On a forced upgrade this button exits the process. Otherwise it opens _mainActivity and
		// finishes the current activity when one is given, and when none is given it only
		// dismisses the dialog.
		builder.setNegativeButton(btExitName, new OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				//强制更新"退出"退出
				if(_forcedUpgrade) {
					((Activity)_ctx).finish();
					System.exit(0);
				}
				//主页面参数有效，返回主页面
				else if(_mainActivity != null) {
					((Activity)_ctx).startActivity(new Intent(_ctx, _mainActivity));
					((Activity)_ctx).finish();
				}
			}				
		});
		
		builder.create().show();
	}
	
	/*
	 * 显示提示框	 
	 */
	public static void showMessageDialog(final Context _ctx,String _title,String _msg,String _positiveBtName,final IMessageDialogCallback _positiveCallback,String _negativeBtName,final IMessageDialogCallback _negativeCallback) {
		// An empty or null message falls back to a default failure text, and an empty or null
		// title becomes the empty string.
		String strMsg = "获取数据失败";
		if(!TextUtils.isEmpty(_msg)) {
			strMsg = _msg;
		}
		
		String strTitle = "";
		if(!TextUtils.isEmpty(_title)) {
			strTitle = _title;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(_ctx).setMessage(strMsg).setCancelable(false).setTitle(strTitle);
		
		builder.setCancelable(false);  //false 点击其他区域及返回键均不消失		
		// The positive button is always added, and its callback is optional; the dialog closes
		// after the callback returns.
		builder.setPositiveButton(_positiveBtName, new OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				if(_positiveCallback != null) {
					_positiveCallback.procCallback();
				}
			}				
		});
		
		// The negative button appears only when it has a non-empty name, so passing null gives a
		// single-button dialog.
		if(!TextUtils.isEmpty(_negativeBtName)) {
			builder.setNegativeButton(_negativeBtName, new OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					if(_negativeCallback != null) {
						_negativeCallback.procCallback();
					}
				}				
			});
		}
		
		builder.create().show();
	}
	
	/**
	 * Implemented by callers to run code when a button of showMessageDialog is pressed.
	 */
	public interface IMessageDialogCallback {
		public void procCallback();
	}
}
