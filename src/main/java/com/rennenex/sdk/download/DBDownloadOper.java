/*
 * Reads and writes download records through a ContentResolver against DBDownloadMetaData's content
 * URI, and copies each row into or out of a DBdataDownload. setDownloadInfo inserts or updates
 * depending on whether the record already has an _id. getDownloadList and getDownloadInfo read
 * rows for a user, and the delete methods remove them. initDownloadInfo rewrites status values
 * across the whole table. Results follow one convention: -1 for null arguments where checked,
 * otherwise a row id or a row count.
 */
package com.rennenex.sdk.download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

/**
 * 下载数据库操作 对数据库操作接口
 */
public class DBDownloadOper {
	/*
	 * 下载数据更新编辑 成功返回表数据_id 插入失败返回0 参数无效返回-1
	 */
	public static long setDownloadInfo(ContentResolver _contentResolver, DBdataDownload _dbdataDownload) {
		// Result is -1 for a null argument, 0 when insert returns no URI, and otherwise the row
		// id.
		long ret = 0;
		if ((_dbdataDownload == null) || (_contentResolver == null)) {
			ret = -1;
		} else {
			ContentValues contentValues = new ContentValues();
			contentValues.put(DBDownloadMetaData.DownloadMetaData.USERID, _dbdataDownload.userid);
			contentValues.put(DBDownloadMetaData.DownloadMetaData.TYPE, _dbdataDownload.type);
			contentValues.put(DBDownloadMetaData.DownloadMetaData.DATAID, _dbdataDownload.dataid);
			contentValues.put(DBDownloadMetaData.DownloadMetaData.URL, _dbdataDownload.url);
			contentValues.put(DBDownloadMetaData.DownloadMetaData.FILENAME, _dbdataDownload.filename);
			contentValues.put(DBDownloadMetaData.DownloadMetaData.SHOWNAME, _dbdataDownload.showname);
			contentValues.put(DBDownloadMetaData.DownloadMetaData.SAVEFILEPATH, _dbdataDownload.savefilepath);
			contentValues.put(DBDownloadMetaData.DownloadMetaData.SAVEFILENAME, _dbdataDownload.savefilename);
			contentValues.put(DBDownloadMetaData.DownloadMetaData.CURRSIZE, _dbdataDownload.currsize);
			contentValues.put(DBDownloadMetaData.DownloadMetaData.FILESIZE, _dbdataDownload.filesize);
			contentValues.put(DBDownloadMetaData.DownloadMetaData.STATUS, _dbdataDownload.status);
			contentValues.put(DBDownloadMetaData.DownloadMetaData.STATUSTIME, _dbdataDownload.statustime);
			contentValues.put(DBDownloadMetaData.DownloadMetaData.GETTIME, _dbdataDownload.gettime);
			contentValues.put(DBDownloadMetaData.DownloadMetaData.NOTE, _dbdataDownload.note);
			contentValues.put(DBDownloadMetaData.DownloadMetaData.DATAVER, _dbdataDownload.dataver);
			contentValues.put(DBDownloadMetaData.DownloadMetaData.UPDATETIME, _dbdataDownload.updatetime);
			contentValues.put(DBDownloadMetaData.DownloadMetaData.CREATETIME, _dbdataDownload.createtime);

			// A positive _id means the row already exists, so it is updated by key. The update
			// count is ignored, so the _id is returned even if no row matched.
			if (_dbdataDownload._id > 0) {
				_contentResolver.update(DBDownloadMetaData.DownloadMetaData.CONTENT_URI, contentValues,
						DBDownloadMetaData.DownloadMetaData._ID + "=?", new String[] { Long.toString(_dbdataDownload._id) });
				ret = _dbdataDownload._id;
			} else {
				Uri retUri = _contentResolver.insert(DBDownloadMetaData.DownloadMetaData.CONTENT_URI, contentValues);

				if (retUri != null)
					ret = Long.valueOf(retUri.getPathSegments().get(1));
			}
		}

		return ret;
	}
	/*
	 * 下载数据列表
	 */
	public static int getDownloadList(ContentResolver _contentResolver, String _userid, ArrayList<DBdataDownload> _listDBdataDownload) {
		// Result is the number of rows appended, or -1 for null arguments. The list is not cleared
		// first, so new items follow any it already holds.
		int ret = 0;
		if ((_listDBdataDownload == null) || (_contentResolver == null)) {
			ret = -1;
		} else {
			String[] columns = new String[] { DBDownloadMetaData.DownloadMetaData._ID,
					DBDownloadMetaData.DownloadMetaData.USERID, DBDownloadMetaData.DownloadMetaData.TYPE,
					DBDownloadMetaData.DownloadMetaData.DATAID, DBDownloadMetaData.DownloadMetaData.URL,
					DBDownloadMetaData.DownloadMetaData.FILENAME, DBDownloadMetaData.DownloadMetaData.SHOWNAME,
					DBDownloadMetaData.DownloadMetaData.SAVEFILEPATH, DBDownloadMetaData.DownloadMetaData.SAVEFILENAME,
					DBDownloadMetaData.DownloadMetaData.CURRSIZE, DBDownloadMetaData.DownloadMetaData.FILESIZE,
					DBDownloadMetaData.DownloadMetaData.STATUS, DBDownloadMetaData.DownloadMetaData.STATUSTIME,
					DBDownloadMetaData.DownloadMetaData.GETTIME, DBDownloadMetaData.DownloadMetaData.NOTE,
					DBDownloadMetaData.DownloadMetaData.DATAVER, DBDownloadMetaData.DownloadMetaData.UPDATETIME,
					DBDownloadMetaData.DownloadMetaData.CREATETIME, };

			// Filters only by userid and passes no sort order, so row order is whatever the
			// provider defaults to.
			Cursor cur = _contentResolver.query(DBDownloadMetaData.DownloadMetaData.CONTENT_URI, columns,
					DBDownloadMetaData.DownloadMetaData.USERID + "=?", new String[] { _userid }, null);
			while (cur.moveToNext()) {
				DBdataDownload item = new DBdataDownload();			
				// Indexes 0 to 17 follow the order of the columns array above, so reordering that
				// array requires changing every index here.
				item._id = cur.getLong(0);
				item.userid = cur.getString(1);
				item.type = cur.getInt(2);
				item.dataid = cur.getString(3);
				item.url = cur.getString(4);
				item.filename = cur.getString(5);
				item.showname = cur.getString(6);
				item.savefilepath = cur.getString(7);
				item.savefilename = cur.getString(8);
				item.currsize = cur.getLong(9);
				item.filesize = cur.getLong(10);
				item.status = cur.getInt(11);
				item.statustime = cur.getLong(12);
				item.gettime = cur.getLong(13);
				item.note = cur.getString(14);

				item.dataver = cur.getString(15);
				item.updatetime = cur.getLong(16);
				item.createtime = cur.getLong(17);
				
				_listDBdataDownload.add(item);
				ret++;
			}
			cur.close();
		}

		return ret;
	}
	/*
	 * 下载信息查询
	 */
	public static int getDownloadInfo(ContentResolver _contentResolver, String _userid, int _type, String _dataid, DBdataDownload _dbdataDownload) {
		// Result is the number of matching rows. A result of 0 leaves _dbdataDownload unchanged,
		// so callers should check it before using the object.
		int ret = 0;
		if ((_dbdataDownload == null) || (_contentResolver == null)) {
			ret = -1;
		} else {
			String[] columns = new String[] { DBDownloadMetaData.DownloadMetaData._ID,
					DBDownloadMetaData.DownloadMetaData.USERID, DBDownloadMetaData.DownloadMetaData.TYPE,
					DBDownloadMetaData.DownloadMetaData.DATAID, DBDownloadMetaData.DownloadMetaData.URL,
					DBDownloadMetaData.DownloadMetaData.FILENAME, DBDownloadMetaData.DownloadMetaData.SHOWNAME,
					DBDownloadMetaData.DownloadMetaData.SAVEFILEPATH, DBDownloadMetaData.DownloadMetaData.SAVEFILENAME,
					DBDownloadMetaData.DownloadMetaData.CURRSIZE, DBDownloadMetaData.DownloadMetaData.FILESIZE,
					DBDownloadMetaData.DownloadMetaData.STATUS, DBDownloadMetaData.DownloadMetaData.STATUSTIME,
					DBDownloadMetaData.DownloadMetaData.GETTIME, DBDownloadMetaData.DownloadMetaData.NOTE,
					DBDownloadMetaData.DownloadMetaData.DATAVER, DBDownloadMetaData.DownloadMetaData.UPDATETIME,
					DBDownloadMetaData.DownloadMetaData.CREATETIME, };

			Cursor cur = _contentResolver.query(DBDownloadMetaData.DownloadMetaData.CONTENT_URI, 
					columns,
					DBDownloadMetaData.DownloadMetaData.USERID + "=? AND " + DBDownloadMetaData.DownloadMetaData.TYPE + "=? AND " + DBDownloadMetaData.DownloadMetaData.DATAID + "=?",
					new String[] { _userid, Long.toString(_type), _dataid }, 
					null);
			
			// Each matching row first resets the object and then overwrites it. For example, two
			// rows with the same userid, type and dataid give ret = 2, and the object holds the
			// second row.
			while (cur.moveToNext()) {
				_dbdataDownload.init();
				_dbdataDownload._id = cur.getLong(0);
				_dbdataDownload.userid = cur.getString(1);
				_dbdataDownload.type = cur.getInt(2);
				_dbdataDownload.dataid = cur.getString(3);
				_dbdataDownload.url = cur.getString(4);
				_dbdataDownload.filename = cur.getString(5);
				_dbdataDownload.showname = cur.getString(6);
				_dbdataDownload.savefilepath = cur.getString(7);
				_dbdataDownload.savefilename = cur.getString(8);
				_dbdataDownload.currsize = cur.getLong(9);
				_dbdataDownload.filesize = cur.getLong(10);
				_dbdataDownload.status = cur.getInt(11);
				_dbdataDownload.statustime = cur.getLong(12);
				_dbdataDownload.gettime = cur.getLong(13);
				_dbdataDownload.note = cur.getString(14);

				_dbdataDownload.dataver = cur.getString(15);
				_dbdataDownload.updatetime = cur.getLong(16);
				_dbdataDownload.createtime = cur.getLong(17);
				
				ret++;
			}
			cur.close();
		}

		return ret;
	}
	
	
	/*
	 * 删除下载信息 
	 */
	public static int deleteDownload(ContentResolver _contentResolver,String _userid,long _id) {
		int ret = 0;
		
		// A positive _id deletes that row only if it belongs to _userid. Otherwise every row of
		// the user is deleted, the same as clearDownload. The return value is the number of rows
		// the provider reports deleted.
		if(_id>0){
			ret = _contentResolver.delete(DBDownloadMetaData.DownloadMetaData.CONTENT_URI, DBDownloadMetaData.DownloadMetaData.USERID+"=? AND "+DBDownloadMetaData.DownloadMetaData._ID+"=?", new String[] { _userid ,Long.toString(_id)});
		}else{
			ret = _contentResolver.delete(DBDownloadMetaData.DownloadMetaData.CONTENT_URI, DBDownloadMetaData.DownloadMetaData.USERID+"=?", new String[] { _userid });
		}
		return ret;
	}
	/*
	 * 清除下载信息 
	 */
	public static int clearDownload(ContentResolver _contentResolver,String _userid) {
		// Same effect as deleteDownload with an _id of 0 or less.
		return _contentResolver.delete(DBDownloadMetaData.DownloadMetaData.CONTENT_URI, DBDownloadMetaData.DownloadMetaData.USERID+"=?", new String[] { _userid });		
	}	
	/*
	  * 初始化下载信息 
	  */
	 public static int initDownloadInfo(ContentResolver _contentResolver) {
		// Result is -1 when the resolver is null and 0 otherwise, however many rows were changed.
		int ret = 0;
		if ((_contentResolver == null)) {
			ret = -1;
		} else {
			//状态为2或3的记录重置为0
			ContentValues contentValues = new ContentValues();	
			contentValues.put(DBDownloadMetaData.DownloadMetaData.STATUS, 0);
			// The selection has no userid filter, so rows of every user are reset. The status
			// values are written into the SQL, so no selection arguments are passed.
			_contentResolver.update(DBDownloadMetaData.DownloadMetaData.CONTENT_URI, contentValues, DBDownloadMetaData.DownloadMetaData.STATUS + "=2 OR "+DBDownloadMetaData.DownloadMetaData.STATUS + "=3", null);
		}
		return ret;
	}
	
	
}
