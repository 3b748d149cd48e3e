/*
 * Holds two groups of shared constants. The int codes are compared with a response's respcode;
 * CmdUtils checks CMD_SUCCESS and codes 1 to 3 explicitly. The string constants are
 * "module/action" command paths. Each request class uses one path as its cmd field and getCmd
 * value and hashes it into its data id, so renaming a path changes both the request and its data
 * id.
 */
package com.torvonix.cmd;

public class Cmd_Constant {
	// 返回码定义
	public static final int CMD_ER_DATAFORMAT = 1;
	/**
	 * Zero is the only success value. The error codes run from 1 to 20 without gaps, with 99 apart
	 * from them.
	 */
	public static final int CMD_SUCCESS = 0;
	/**
	 * CMD_ER_SK and CMD_ER_CMD, together with CMD_ER_DATAFORMAT, are the three codes that CmdUtils
	 * reports with its fixed network message instead of the server's text.
	 */
	public static final int CMD_ER_SK = 2;
	public static final int CMD_ER_CMD = 3;
	/**
	 * From this code on, CmdUtils shows the server-supplied errorcause rather than a fixed
	 * message.
	 */
	public static final int CMD_ER_PARAM = 4;
	public static final int CMD_ER_DBOP = 5;
	public static final int CMD_ER_CLIENTVER = 6;
	public static final int CMD_ER_SERVICE = 7;
	public static final int CMD_ER_LOGIN_ON = 8;
	public static final int CMD_ER_LOGIN_NONE = 9;
	public static final int CMD_ER_LOGIN_OUT = 10;
	public static final int CMD_ER_LOGIN_TIMEOUT = 11;
	public static final int CMD_ER_LOGIN_OTHER = 12;
	public static final int CMD_ER_NOUSER = 13;
	public static final int CMD_ER_HAVEUSER = 14;
	public static final int CMD_ER_STOPUSER = 15;
	public static final int CMD_ER_LOGINTOKEN = 16;
	public static final int CMD_ER_PASSWD = 17;
	public static final int CMD_ER_REQREFUSE = 18;
	public static final int CMD_ER_SMS_MAX = 19;
	public static final int CMD_ER_SMSCODE = 20;
	/**
	 * Stands outside the 1 to 20 run, so code that checks for errors with a range test would miss
	 * it.
	 */
	public static final int CMD_ER_UNKOWN = 99;
	
	// 返回列表指定返回个数
	public static final int CMD_LIST_LIMITNUM = 20;

	// 获取token
	public static final String CMD_GET_TOKEN = "cs2_sso/gettoken";
	// 登录
	public static final String CMD_LOGIN = "cs2_sso/login";
	// 下线
	public static final String CMD_LOGOUT = "cs2_sso/logout";
	// 重置密码
	public static final String CMD_RESETPASSWORD = "cs2_sso/resetpassword";
	//获取骑士信息
	public static final String CMD_GETCOURIERINFO = "cs2_courier/getcourierinfo";
	//修改骑士信息
	public static final String CMD_UPDATECOURIEERINFO = "cs2_courier/updatecourierinfo";
	//设置密码
	public static final String CMD_SETCOURIERPASSWORD = "cs2_courier/setcourierpassword";
	//设置骑士服务状态
	public static final String CMD_SETCOURIERSTATUS = "cs2_courier/setcourierstatus";
	//意见反馈
	public static final String CMD_FEEDBACK = "cs2_courier/feedback";
	//上传骑士位置信息
	public static final String CMD_UPLOADLOC = "cs2_courier/uploadloc";
	//请求短信验证码
	public static final String CMD_GETSMSCODE = "cs2_sms/getsmscode";
	//检验短信验证码
	public static final String CMD_CHECKSMSCODE = "cs2_sms/checksmscode";
	//检验骑士手机号
	public static final String CMD_CHECKCOURIDERPHONE = "cs2_courier/checkcourierphone";
	//查询城市列表
	public static final String CMD_GETCITY = "cs2_common/getcity";
	//骑士注册请求
	public static final String CMD_COURIERRREGISTEREDREQ = "cs2_courier/courierregisteredreq";
	//获取骑士服务数据
	public static final String CMD_GETCOURIERSERVICDATA = "cs2_myservice/getcourierservicedata";
	//获取骑士可接受的订单列表
	public static final String CMD_FETORDERREQLIST = "cs2_order/getorderreqlist";
	//获取当前进行中的订单服务
	public static final String CMD_GETMYSERVICEING = "cs2_myservice/getmyserviceing";
	//接受订单请求的信息
	public static final String CMD_ACCEPTMYSERVICE = "cs2_myservice/acceptmyservice";
	//获取骑士钱包
	public static final String CMD_GETMONEY = "cs2_couriermoney/getmoney";
	//请求申请商品请求服务
	public static final String CMD_APPLYORDERSV = "cs2_order/ordersvrequest";
	//获取订单的详细数据
	public static final String CMD_GETORDERINFO = "cs2_order/getorderinfo";
	//货物类型列表
	public static final String CMD_GETWPTYPE = "cs2_common/getwptype";
	//获取订单数据
	public static final String CMD_GETORDERLDATA = "cs2_order/getorderldata";
	//获取推送数据
	public static final String CMD_GETPUSHMSG = "cs2_pushmsg/getpushmsg";
	//订单请求详情
	public static final String CMD_GETORDERREQINFO = "cs2_order/getorderreqinfo";
	// 骑士确认订单事件
	public static final String CMD_PICKUPORDER = "cs2_order/pickuporder";
	//获取骑士收支记录
	public static final String CMD_GETCOURIERMONEYREC = "cs2_couriermoney/getcouriermoneyrec";
	//获取骑士某笔收支的明细信息
	public static final String CMD_GETCOURIERMONEYINFO = "cs2_couriermoney/getcouriermoneyinfo";
	/**
	 * These paths follow the same module/action form as the commented ones above. Each one is the
	 * string a request class sends as cmd and hashes into its data id.
	 */
	public static final String CMD_SIGNORDER = "cs2_order/signorder";
	public static final String CMD_GETORDERLIST = "cs2_order/getorderlist";
	public static final String CMD_GETUSERINFO = "cs2_user/getuserinfo";
	/**
	 * Paths under the same prefix, such as cs2_order or cs2_courier, share the part before the
	 * slash.
	 */
	public static final String CMD_GETTESTIMG = "cs2_test/gettestimg";
}
