/*
 * Shared constants for the data service: result codes with matching user messages, download
 * states, cache types, pool sizes, Handler message codes and the delay command id.
 */
package com.rennenex.sdk.dataservice;

public class DsConstant
{
	//错误码
	public static final int		DS_SUCCESS = 0;					//成功
	/**
	 * Error codes pair with the DS_MSG_ERROR_* texts; 0 is the only success value, and the command
	 * threads set DS_ERROR_DATA, DS_ERROR_READ and DS_ERROR_EXCEPTION.
	 */
	public static final int		DS_ERROR_DATA = 1;				//数据格式错误
	public static final int		DS_ERROR_READ = 2;				//数据读取错误
	public static final int		DS_ERROR_EXCEPTION = 3;			//异常
	public static final int		DS_ERROR_NORECORD = 4;			//记录不存在
	public static final int		DS_ERROR_NOOPER = 5;			//记录不允许操作
	public static final int		DS_ERROR_NOBINDDS = 9;			//没有绑定数据服务,请重启动客户端
	//返回信息说明
	public static final String 	DS_MSG_ERROR_DATA = "数据格式错误！";
	public static final String 	DS_MSG_ERROR_READ = "网络异常,读取数据失败！";
	public static final String 	DS_MSG_ERROR_EXCEPTION = "网络异常,获取数据失败！";
	public static final String 	DS_MSG_ERROR_NORECORD = "记录不存在！";
	public static final String 	DS_MSG_ERROR_NOOPER = "记录不允许操作！";
	public static final String 	DS_MSG_ERROR_NOBINDDS = "数据服务错误,请重启客户端！";
	
	//文件下载状态
	public static final int		DS_FD_STATUS_PAUSE = 0;			//暂停
	public static final int		DS_FD_STATUS_WAIT = 1;			//等待
	public static final int		DS_FD_STATUS_READY = 2;			//准备
	public static final int		DS_FD_STATUS_DOWNLAOD = 3;		//下载中
	public static final int		DS_FD_STATUS_SUCCESS = 4;		//下载完成
	public static final int		DS_FD_STATUS_FAIL = 5;			//下载失败
	
	//缓存类型
	public static final int		DS_CACHETYPE_CMD = 0;			//数据缓存
	public static final int		DS_CACHETYPE_IMG = 1;			//图片缓存

	//线程数
	public static final int		DS_THREADNUM_CMD = 5;			//数据读取
	public static final int		DS_THREADNUM_FD = 5;			//文件下载
	public static final int		DS_THREADNUM_IMG = 5;			//图片读取
	
	//其他
	public static final int		DS_MAXFAILNUM = 3;				//最多失败次数

	//消息处理机制变量
  	public static final int		DS_MSGTYPE_IMG = 1;				//图片读取消息
  	public static final int		DS_MSGTYPE_CMD = 2;				//数据读取消息
  	public static final int		DS_MSGTYPE_FD = 3;				//文件下载消息
	public static final int		DS_MSGTYPE_IMG_RESP = 32769;	//图片读取返回消息
	/**
	 * Response codes are the request codes plus 32768, e.g. 2 + 32768 = 32770 for command
	 * responses, which keeps them apart from request types in one Handler.
	 */
	public static final int		DS_MSGTYPE_CMD_RESP = 32770;	//数据读取返回消息
	public static final int		DS_MSGTYPE_FD_RESP = 32771;		//文件下载返回消息

	//扩展命令变量
	public static final String	MYCMD_ON_TIME = "my_on_time";	//延时命令
}
