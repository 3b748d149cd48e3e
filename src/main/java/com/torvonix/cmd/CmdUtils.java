/*
 * Turns a command's response code into a user-facing message and shows it in a one-button dialog.
 * The overloads accept either a command object, whose response data is unpacked, or the raw code
 * and server text.
 */
package com.torvonix.cmd;

import android.content.Context;
import android.text.TextUtils;

import com.rennenex.sdk.uiutils.DialogUtil;

public class CmdUtils {
	// 命令错误
    public static void showErrorDialog(Context _ctx, AbsCmd _cmdObj) {
        String title = "提示";
        String msg = getErrorcause(_cmdObj);
        DialogUtil.showMessageDialog(_ctx, title, msg, "确定", null, "", null);
    }
	// 命令错误
	public static void showErrorDialog(Context _ctx, String _cmdid, int _respcode, String _errorcause) {
		String title = "提示";
		String msg = getErrorcause(_cmdid, _respcode, _errorcause);
		DialogUtil.showMessageDialog(_ctx, title, msg, "确定", null, "", null);
	}
	// 命令错误
	public static void showErrorDialog(Context _ctx, String _errorcause) {
		String title = "提示";
		DialogUtil.showMessageDialog(_ctx, title, _errorcause, "确定", null, "", null);
	}
	
	public static String getErrorcause(AbsCmd _cmdObj) {
		String msg ;
		if(_cmdObj != null) {
			// Reads respcode and errorcause from the command's response object and delegates to
			// the string overload.
			msg = getErrorcause(_cmdObj.getCmd(), _cmdObj.getRespdataObj().respcode, _cmdObj.getRespdataObj().errorcause);
		}else{
			msg = "无效的命令对象!";
		}
		return msg;
	}

	public static String getErrorcause(String _cmdid, int _respcode, String _errorcause) {
		String msg;
		// Code 0 gives the success text. Codes 1, 2 and 3 give the network-check text. Every other
		// code uses the server's errorcause.
		if(_respcode == Cmd_Constant.CMD_SUCCESS) {
			msg = "操作成功!";
		}else if(_respcode == Cmd_Constant.CMD_ER_DATAFORMAT ||
		         _respcode == Cmd_Constant.CMD_ER_SK ||
		         _respcode == Cmd_Constant.CMD_ER_CMD) {
			msg = "获取数据失败,请检查手机网络!";
		}else {
			msg = _errorcause;
		}
		// Catches a missing server text. For example, code 17 with an empty errorcause shows the
		// unknown-error fallback instead of a blank dialog.
		if(TextUtils.isEmpty(msg)) {
			msg = "未知错误！";
		}
		return msg;
	}
}
