/*
 * Holds the schema of the download table that a content provider serves: the authority, table
 * name, content URI, MIME types, column names, default sort order and CREATE TABLE statement.
 * DBDownloadOper builds every query, insert, update and delete from these constants.
 * DBdataDownload holds one row using the same columns. Adding or renaming a column means changing
 * SQL_CREATE_TABLE, the column arrays and cursor indexes in DBDownloadOper, and the fields of
 * DBdataDownload together.
 */
package com.rennenex.sdk.download;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 下载信息表结构
 */

public class DBDownloadMetaData{

	public DBDownloadMetaData() {
	}

	/**
	 * CONTENT_URI is built from this value, so every resolver call in this package goes to the
	 * provider registered under this authority.
	 */
	public static final String AUTHORITIES = "com.rennenex.torvonix.DBProvider";

	public static final class DownloadMetaData implements BaseColumns {			
		public static final String TABLE_NAME = "download";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITIES + "/" + TABLE_NAME);
		// MIME types used for getting a set or list of items
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.gear.download";
		// MIME types used for getting a single download
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gear.download";

		public static final String USERID = "userid";						//用户id
		public static final String TYPE = "type";							//项目类型
		public static final String DATAID = "dataid";						//数据id
		public static final String URL = "url";								//下载url
		public static final String FILENAME = "filename";					//服务器文件名
		public static final String SHOWNAME = "showname";					//显示文件名
		public static final String SAVEFILEPATH = "savefilepath";			//保存文件路径
		public static final String SAVEFILENAME = "savefilename";			//保存文件名
		public static final String CURRSIZE = "currsize";					//当前下载文件大小
		public static final String FILESIZE = "filesize";					//文件大小
		public static final String STATUS = "status";						//下载操作状态
		public static final String STATUSTIME = "statustime";				//下载操作时间
		public static final String GETTIME = "gettime";						//下载时间
		public static final String NOTE = "note";							//备注

		public static final String DATAVER = "dataver";						//数据版本
		public static final String UPDATETIME = "updatetime";				//数据更新时间
		public static final String CREATETIME = "createtime";				//数据创建时间

		/**
		 * _ID comes from BaseColumns, so this sorts by the autoincrement key with the newest rows
		 * first.
		 */
		public static final String DEFAULT_SORT_ORDER = _ID + " DESC";

		/**
		 * Sizes and times are stored as SQLite integers (64-bit), which fit the long fields in
		 * DBdataDownload. With AUTOINCREMENT, _id starts at 1 and is not reused, so callers can
		 * treat an _id of 0 as "not stored yet".
		 */
		public static final String SQL_CREATE_TABLE = "CREATE TABLE " +
				TABLE_NAME + " ( " + _ID + " integer primary key autoincrement," +
				USERID + " text," +
				TYPE + " integer," +
				DATAID + " text," +
				URL + " text," +
				FILENAME + " text," +
				SHOWNAME + " text," +
				SAVEFILEPATH + " text," +
				SAVEFILENAME + " text," +
				CURRSIZE + " integer," +
				FILESIZE + " integer," +
				STATUS + " integer," +
				STATUSTIME + " integer," +
				GETTIME + " integer," +
				NOTE + " text," +
				DATAVER + " text," +
				UPDATETIME + " integer," +
				CREATETIME + " integer" +
				")";
	}
}
