/*
 * Defines, for each table, the table name, content URI, MIME types, column names and CREATE
 * statement that DBProvider and DBProviderHelper share. Each nested class implements BaseColumns,
 * so its _ID constant is _id, used both in the SQL and in the provider's id filters. DBProvider
 * builds its URI patterns from AUTHORITIES and each TABLE_NAME, and DBProviderHelper collects
 * every SQL_CREATE_TABLE. Adding a table therefore needs a class here plus entries in both of
 * those files.
 */
package com.torvonix.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class DBProviderMetaData{
	
	/**
	 * Used both to build every CONTENT_URI below and to register the provider's match patterns, so
	 * the two stay in step; changing it changes every URI that clients use.
	 */
	public static final String AUTHORITIES="com.rennenex.torvonix.DBProvider";
	public static final String DATABASE_NAME = "torvonix.db";
	/**
	 * Handed to AbstractDBHelper through DBProviderHelper.getDatabaseVersion, together with the
	 * file name above.
	 */
	public static final int DATABASE_VERSION = 4;
	public static final String DATABASE_TAG = "DBProvider";
	
	/**
	 * 用户登录信息
	 * 
	 */
	public static final class UserMetaData implements BaseColumns
	{
		/**
		 * Serves both as the SQL table name and as the URI path segment, so it must be a valid
		 * identifier and a single path segment.
		 */
		public static final String TABLE_NAME="user";
		
		public static final Uri CONTENT_URI = 
				Uri.parse("content://"+AUTHORITIES+"/"+TABLE_NAME);
		
		/**
		 * getType returns this for the collection URI and CONTENT_ITEM_TYPE for an item URI.
		 */
		public static final String CONTENT_TYPE=
			    "vnd.android.cursor.dir/vnd.torvonix.user";
			 
		public static final String CONTENT_ITEM_TYPE=
			    "vnd.android.cursor.item/vnd.torvonix.user";
		
		/**
		 * DBProvider.query applies this when the caller gives no order, so the highest _id comes
		 * first; with AUTOINCREMENT that is the most recently inserted row.
		 */
		public static final String DEFAULT_SORT_ORDER =_ID+" DESC";
		public static final String USERID = "userid";//用户id
		public static final String LOGINID = "loginid";//登录账号
		public static final String LOGINPWD = "loginpwd";//登录密码
		public static final String LOGINTYPE = "logintype";//登录类型
		public static final String UID = "uid";//登录标识
		public static final String SID = "sid";//登录口令
		public static final String SECRETKEY = "secretkey";//加密密钥
		public static final String DEVICEID = "deviceid";//设备标识
		public static final String USERNAME = "username";//用户名称
		public static final String AUTOLOGIN = "autologin";//自动登录
		public static final String ISLOGOUT = "islogout";//已退出
		public static final String DEFFLAG = "defflag";//默认标识
		public static final String LASTRUNTIME = "lastruntime";//上次运行时间
		public static final String LASTLOGINTIME = "lastlogintime";//上次登录时间
		public static final String LASTLOGOUTTIME = "lastlogouttime";//上次退出时间
		public static final String CRATETIME = "cratetime";//创建时间
		
		/**
		 * AUTOINCREMENT makes SQLite assign ids that start at 1 and are never reused after a
		 * delete, which is why DBProvider treats a positive insert result as success; every other
		 * column is nullable and has no default.
		 */
		public static final String SQL_CREATE_TABLE = 
				"CREATE TABLE " + TABLE_NAME + " ( "
				+ _ID + " integer primary key autoincrement,"
				+ USERID + " text,"
				+ LOGINID + " text,"
				+ LOGINPWD + " text,"
				+ LOGINTYPE + " integer,"
				+ UID + " text,"
				+ SID + " text,"
				+ SECRETKEY + " text,"
				+ DEVICEID + " integer,"
				+ USERNAME + " text,"
				+ AUTOLOGIN + " integer,"
				+ ISLOGOUT + " integer,"
				+ DEFFLAG + " integer,"
				+ LASTRUNTIME + " integer,"
				+ LASTLOGINTIME + " integer,"
				+ LASTLOGOUTTIME + " integer,"
				+ CRATETIME + " integer"
				+ ")";
	}
	
	/**
	 * 应用程序设置
	 * 
	 */
	public static final class SettingMetaData implements BaseColumns
	{
		public static final String TABLE_NAME="setting";
		
		public static final Uri CONTENT_URI = 
				Uri.parse("content://"+AUTHORITIES+"/"+TABLE_NAME);
		
		public static final String CONTENT_TYPE=
			    "vnd.android.cursor.dir/vnd.torvonix.setting";
			 
		public static final String CONTENT_ITEM_TYPE=
			    "vnd.android.cursor.item/vnd.torvonix.setting";
		
		/**
		 * Same newest-first default as the user table.
		 */
		public static final String DEFAULT_SORT_ORDER =_ID+" DESC";
		
		public static final String USERID = "userid";//用户编号
		public static final String RECVPUSHMSG = "recvpushmsg";//接收Push消息
		public static final String CURRCITY = "currcity";//当前城市
		public static final String UPDATETIME = "updatetime";//更新时间
		
		/**
		 * Only _id is constrained; nothing in the schema makes userid unique, so a query by userid
		 * can return several rows, newest first by default.
		 */
		public static final String SQL_CREATE_TABLE = 
				"CREATE TABLE " + TABLE_NAME + " ( "
				+ _ID + " integer primary key autoincrement,"
				+ USERID + " text,"
				+ RECVPUSHMSG + " text,"
				+ CURRCITY + " text,"
				+ UPDATETIME + " integer"
				+ ")";
	}
	
	/*
	 * 指令数据缓存
	 * 
	 */
	public static final class CmdCacheMetaData implements BaseColumns{
		public static final String TABLE_NAME="cmdcache";
		
		public static final Uri CONTENT_URI = 
				Uri.parse("content://"+AUTHORITIES+"/"+TABLE_NAME);
		
		/**
		 * The MIME types of this class and the next two use the vnd.gear subtype rather than
		 * vnd.torvonix, and getType returns them unchanged.
		 */
		public static final String CONTENT_TYPE=
			    "vnd.android.cursor.dir/vnd.gear.cmdcache";
			 
		public static final String CONTENT_ITEM_TYPE=
			    "vnd.android.cursor.item/vnd.gear.cmdcache";
		
		public static final String DEFAULT_SORT_ORDER =_ID+" DESC";
		
		/**
		 * Column names such as userid repeat across the classes, so a selection string works
		 * whichever class's constant it uses; the table is chosen only by the URI.
		 */
		public static final String USERID = "userid";//用户编号
		public static final String TYPE = "type";//数据类型
		public static final String DATAID = "dataid";//数据标识
		public static final String PARTID = "partid";//分片编号
		public static final String FILENAME = "filename";//文件名称
		public static final String VERNUM = "vernum";//版本号
		public static final String CACHEFILENAME = "cachefilename";//缓存文件名称
		public static final String CACHETIME = "cachetime";//缓存时间
		
		/**
		 * The column layout is identical to imgcache, but the two live in separate tables reached
		 * through separate URIs.
		 */
		public static final String SQL_CREATE_TABLE = 
				"CREATE TABLE " + TABLE_NAME + " ( "
				+ _ID + " integer primary key autoincrement,"
				+ USERID + " text,"
				+ TYPE + " integer,"
				+ DATAID + " text,"
				+ PARTID + " integer,"
				+ FILENAME + " text,"
				+ VERNUM + " integer,"
				+ CACHEFILENAME + " text,"
				+ CACHETIME + " integer"
				+ ")";
	}
	
	/*
	 * 图片文件缓存
	 * 
	 */
	public static final class ImgCacheMetaData implements BaseColumns{
		public static final String TABLE_NAME="imgcache";
		
		public static final Uri CONTENT_URI = 
				Uri.parse("content://"+AUTHORITIES+"/"+TABLE_NAME);
		
		public static final String CONTENT_TYPE=
			    "vnd.android.cursor.dir/vnd.gear.imgcache";
			 
		public static final String CONTENT_ITEM_TYPE=
			    "vnd.android.cursor.item/vnd.gear.imgcache";
		
		public static final String DEFAULT_SORT_ORDER =_ID+" DESC";
		
		public static final String USERID = "userid";//用户编号
		public static final String TYPE = "type";//数据类型
		public static final String DATAID = "dataid";//数据标识
		public static final String PARTID = "partid";//分片编号
		public static final String FILENAME = "filename";//文件名称
		public static final String VERNUM = "vernum";//版本号
		public static final String CACHEFILENAME = "cachefilename";//缓存文件名称
		public static final String CACHETIME = "cachetime";//缓存时间
		
		public static final String SQL_CREATE_TABLE = 
				"CREATE TABLE " + TABLE_NAME + " ( "
				+ _ID + " integer primary key autoincrement,"
				+ USERID + " text,"
				+ TYPE + " integer,"
				+ DATAID + " text,"
				+ PARTID + " integer,"
				+ FILENAME + " text,"
				+ VERNUM + " integer,"
				+ CACHEFILENAME + " text,"
				+ CACHETIME + " integer"
				+ ")";
	}
	
	/*
	 * 下载文件信息
	 * 
	 */
	public static final class DownloadMetaData implements BaseColumns{
		public static final String TABLE_NAME="download";
		
		public static final Uri CONTENT_URI = 
				Uri.parse("content://"+AUTHORITIES+"/"+TABLE_NAME);
		
		public static final String CONTENT_TYPE=
			    "vnd.android.cursor.dir/vnd.gear.download";
			 
		public static final String CONTENT_ITEM_TYPE=
			    "vnd.android.cursor.item/vnd.gear.download";
		
		public static final String DEFAULT_SORT_ORDER =_ID+" DESC";
		
		public static final String USERID = "userid";//用户编号
		public static final String TYPE = "type";//下载类型
		public static final String DATAID = "dataid";//数据标识
		public static final String URL = "url";//下载网址
		public static final String FILENAME = "filename";//文件名称
		public static final String SHOWNAME = "showname";//显示名称	
		public static final String SAVEFILEPATH = "savefilepath";//保存文件路径
		public static final String SAVEFILENAME = "savefilename";//保存文件名称
		public static final String CURRSIZE = "currsize";//当前大小
		public static final String FILESIZE = "filesize";//文件大小
		public static final String STATUS = "status";//下载状态
		public static final String STATUSTIME = "statustime";//状态时间
		public static final String GETTIME = "gettime";//提取时间
		public static final String NOTE = "note";//备注
		public static final String DATAVER = "dataver";//数据版本
		public static final String UPDATETIME = "updatetime";//更新时间
		public static final String CREATETIME = "createtime";//创建时间
		
		/**
		 * currsize and filesize are integer columns, which SQLite stores as values of up to 8
		 * bytes, so sizes beyond the int range fit when they are written as long.
		 */
		public static final String SQL_CREATE_TABLE = 
				"CREATE TABLE " + TABLE_NAME + " ( "
				+ _ID + " integer primary key autoincrement,"
				+ USERID + " text,"
				+ TYPE + " integer,"
				+ DATAID + " text,"
				+ URL + " text,"
				+ FILENAME + " text,"
				+ SHOWNAME + " text,"
				+ SAVEFILEPATH + " text,"
				+ SAVEFILENAME + " text,"
				+ CURRSIZE + " integer,"
				+ FILESIZE + " integer,"
				+ STATUS + " integer,"
				+ STATUSTIME + " integer,"
				+ GETTIME + " integer,"
				+ NOTE + " text,"
				+ DATAVER + " text,"
				+ UPDATETIME + " integer,"
				+ CREATETIME + " integer"
				+ ")";
	}
	
	/*
	 * 推送消息接收
	 * 
	 */
	public static final class PushmsgMetaData implements BaseColumns{
		public static final String TABLE_NAME="pushmsg";
		
		public static final Uri CONTENT_URI = 
				Uri.parse("content://"+AUTHORITIES+"/"+TABLE_NAME);
		
		public static final String CONTENT_TYPE=
			    "vnd.android.cursor.dir/vnd.torvonix.pushmsg";
			 
		public static final String CONTENT_ITEM_TYPE=
			    "vnd.android.cursor.item/vnd.torvonix.pushmsg";
		
		public static final String DEFAULT_SORT_ORDER =_ID+" DESC";
		
		  
		/**
		 * The order of these declarations differs from the column order in SQL_CREATE_TABLE;
		 * ContentValues and projections match columns by name only, so the order has no effect.
		 */
		public static final String READFLAG = "readflag";//阅读标识		
		public static final String RECVTIME = "recvtime";//接收时间	
		public static final String DATAID = "dataid";//数据标识
		public static final String USERID = "userid";//用户编号			
		public static final String MSGTITLE = "msgtitle";//消息标题	
		public static final String MSGTEXT = "msgtext";//消息文本
		public static final String PUSHTIME = "pushtime";//推送时间	
		public static final String ID = "id";//标识
		public static final String T1 = "t1";//类型
		public static final String T2 = "t2";//类别
		public static final String U = "u";//内容
		
		/**
		 * Unlike the other tables, userid and dataid are integer columns here, while recvtime and
		 * pushtime are text. The last column name is followed by a tab before its type, which
		 * SQLite reads as ordinary whitespace, so u is created as a text column.
		 */
		public static final String SQL_CREATE_TABLE = 
				"CREATE TABLE " + TABLE_NAME + " ( "
				+ _ID + " integer primary key autoincrement,"
				+ READFLAG + " integer,"
				+ RECVTIME + " text,"
				+ DATAID + " integer,"
				+ USERID + " integer,"
				+ MSGTITLE + " text,"
				+ MSGTEXT + " text,"
				+ PUSHTIME + " text,"
				+ ID + " integer,"
				+ T1 + " integer,"
				+ T2 + " integer,"
				+ U + "\ttext"
				+ ")";
	}
}
