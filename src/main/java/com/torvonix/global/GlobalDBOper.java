/*
 * Reads and writes user, setting and push-message rows through a ContentResolver, mapping cursor
 * columns to and from DBdata objects. Reads fill a caller-supplied object or list and return the
 * row _id or a count. Writes share save: it updates by _id, falls back to the newest row with that
 * userid, and inserts only when neither exists. setUserInfo also keeps a single default user by
 * clearing defflag on every other row after its save.
 */
package com.torvonix.global;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.torvonix.cmd.resp.metadata.CmdRespMetadata_pushmsginfo;
import com.torvonix.dbdata.DBdataPushmsg;
import com.torvonix.dbdata.DBdataSetting;
import com.torvonix.dbdata.DBdataUser;
import com.torvonix.provider.DBProviderMetaData.PushmsgMetaData;
import com.torvonix.provider.DBProviderMetaData.SettingMetaData;
import com.torvonix.provider.DBProviderMetaData.UserMetaData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 本地数据库操作: 用户(user)、设置(setting)、推送消息(pushmsg), 都经DBProvider, 值都以参数传入.
 */
public class GlobalDBOper {

	/**
	 * The order of this array fixes the cursor indexes read in getDefUserInfo, so adding or moving
	 * a column means renumbering those reads.
	 */
	private static final String[] USER_COLUMNS = { UserMetaData._ID, UserMetaData.USERID, UserMetaData.LOGINID,
			UserMetaData.LOGINPWD, UserMetaData.LOGINTYPE, UserMetaData.UID, UserMetaData.SID,
			UserMetaData.SECRETKEY, UserMetaData.DEVICEID, UserMetaData.USERNAME, UserMetaData.AUTOLOGIN,
			UserMetaData.ISLOGOUT, UserMetaData.DEFFLAG, UserMetaData.LASTRUNTIME, UserMetaData.LASTLOGINTIME,
			UserMetaData.LASTLOGOUTTIME, UserMetaData.CRATETIME };

	/**
	 * 读取默认用户(defflag=1, 最新的一条)
	 * @return 记录的_id, 没有时返回0且_user不变
	 */
	public static long getDefUserInfo(ContentResolver _contentResolver, DBdataUser _user) {
		long ret = 0;
		// DEFAULT_SORT_ORDER decides which row wins when several have defflag=1, and only the
		// first row is read.
		Cursor cur = _contentResolver.query(UserMetaData.CONTENT_URI, USER_COLUMNS, UserMetaData.DEFFLAG + "=?",
				new String[] { "1" }, UserMetaData.DEFAULT_SORT_ORDER);
		if (cur != null) {
			if (cur.moveToFirst()) {
				// 下标与USER_COLUMNS的顺序一致
				_user._id = cur.getLong(0);
				// userid is stored as text and parsed back, so a null or non-numeric value makes
				// parseLong throw.
				_user.userid = Long.parseLong(cur.getString(1));
				_user.loginid = cur.getString(2);
				_user.loginpwd = cur.getString(3);
				_user.logintype = cur.getInt(4);
				_user.uid = cur.getString(5);
				_user.sid = cur.getString(6);
				_user.secretkey = cur.getString(7);
				_user.deviceid = cur.getLong(8);
				_user.username = cur.getString(9);
				_user.autologin = cur.getInt(10);
				_user.islogout = cur.getInt(11);
				_user.defflag = cur.getInt(12);
				_user.lastruntime = cur.getLong(13);
				_user.lastlogintime = cur.getLong(14);
				_user.lastlogouttime = cur.getLong(15);
				_user.createtime = cur.getLong(16);
				ret = _user._id;
			}
			// The cursor is closed whether or not a row was found. A null cursor leaves the result
			// at 0.
			cur.close();
		}
		return ret;
	}

	/**
	 * 保存用户: _id&gt;0时按_id更新, 否则按userid更新, 都没有则插入.
	 * 保存默认用户(defflag=1)时其它记录的defflag清0.
	 * @return 记录的_id, 失败返回0
	 */
	public static long setUserInfo(ContentResolver _contentResolver, DBdataUser _user) {
		ContentValues values = new ContentValues();
		// userid is written as decimal text, the same string form used in every USERID selection
		// in this class.
		values.put(UserMetaData.USERID, Long.toString(_user.userid));
		values.put(UserMetaData.LOGINID, _user.loginid);
		values.put(UserMetaData.LOGINPWD, _user.loginpwd);
		values.put(UserMetaData.LOGINTYPE, _user.logintype);
		values.put(UserMetaData.UID, _user.uid);
		values.put(UserMetaData.SID, _user.sid);
		values.put(UserMetaData.SECRETKEY, _user.secretkey);
		values.put(UserMetaData.DEVICEID, _user.deviceid);
		values.put(UserMetaData.USERNAME, _user.username);
		values.put(UserMetaData.AUTOLOGIN, _user.autologin);
		values.put(UserMetaData.ISLOGOUT, _user.islogout);
		values.put(UserMetaData.DEFFLAG, _user.defflag);
		values.put(UserMetaData.LASTRUNTIME, _user.lastruntime);
		values.put(UserMetaData.LASTLOGINTIME, _user.lastlogintime);
		values.put(UserMetaData.LASTLOGOUTTIME, _user.lastlogouttime);

		// CRATETIME is added only to the insert copy, so an update never overwrites the creation
		// time. A createtime of 0 or less means now.
		ContentValues insertValues = new ContentValues(values);
		insertValues.put(UserMetaData.CRATETIME, _user.createtime > 0 ? _user.createtime : System.currentTimeMillis());
		long rowid = save(_contentResolver, UserMetaData.CONTENT_URI, _user._id, UserMetaData.USERID, _user.userid,
				values, insertValues);

		// Runs after the save because only then is the new row's _id known. Excluding rowid keeps
		// defflag on the row just written and clears it everywhere else.
		if (rowid > 0 && _user.defflag == 1) {
			ContentValues defValues = new ContentValues();
			defValues.put(UserMetaData.DEFFLAG, 0);
			_contentResolver.update(UserMetaData.CONTENT_URI, defValues,
					UserMetaData.DEFFLAG + "=? AND " + UserMetaData._ID + "!=?", new String[] { "1", Long.toString(rowid) });
		}
		return rowid;
	}

	/**
	 * 读取用户的设置 (currcity列存当前城市ID)
	 * @return 记录的_id, 没有时返回0且_setting不变
	 */
	public static long getSettingInfo(ContentResolver _contentResolver, long _userid, DBdataSetting _setting) {
		long ret = 0;
		// The indexes read below follow the order of this array.
		String[] columns = { SettingMetaData._ID, SettingMetaData.USERID, SettingMetaData.RECVPUSHMSG,
				SettingMetaData.CURRCITY, SettingMetaData.UPDATETIME };
		Cursor cur = _contentResolver.query(SettingMetaData.CONTENT_URI, columns, SettingMetaData.USERID + "=?",
				new String[] { Long.toString(_userid) }, SettingMetaData.DEFAULT_SORT_ORDER);
		if (cur != null) {
			if (cur.moveToFirst()) {
				_setting._id = cur.getLong(0);
				_setting.userid = Long.parseLong(cur.getString(1));
				_setting.recvpushmsg = cur.getString(2);
				_setting.currcity_id = cur.getString(3);
				_setting.updatetime = cur.getLong(4);
				ret = _setting._id;
			}
			cur.close();
		}
		return ret;
	}

	/**
	 * 保存设置: _id&gt;0时按_id更新, 否则按userid更新, 都没有则插入.
	 * @return 记录的_id, 失败返回0
	 */
	public static long setSettingInfo(ContentResolver _contentResolver, DBdataSetting _setting) {
		ContentValues values = new ContentValues();
		values.put(SettingMetaData.USERID, Long.toString(_setting.userid));
		values.put(SettingMetaData.RECVPUSHMSG, _setting.recvpushmsg);
		values.put(SettingMetaData.CURRCITY, _setting.currcity_id);
		values.put(SettingMetaData.UPDATETIME, _setting.updatetime);

		// The same values serve update and insert, since no insert-only column is set for
		// settings.
		return save(_contentResolver, SettingMetaData.CONTENT_URI, _setting._id, SettingMetaData.USERID, _setting.userid,
				values, values);
	}

	/**
	 * 读取用户的推送消息, 新的在前, 追加到_list
	 * @return 读取的条数
	 */
	public static int getPushmsgList(ContentResolver _contentResolver, long _userid, ArrayList<DBdataPushmsg> _list) {
		int ret = 0;
		String[] columns = { PushmsgMetaData._ID, PushmsgMetaData.READFLAG, PushmsgMetaData.RECVTIME,
				PushmsgMetaData.DATAID, PushmsgMetaData.USERID, PushmsgMetaData.MSGTITLE, PushmsgMetaData.MSGTEXT,
				PushmsgMetaData.PUSHTIME, PushmsgMetaData.ID, PushmsgMetaData.T1, PushmsgMetaData.T2, PushmsgMetaData.U };
		Cursor cur = _contentResolver.query(PushmsgMetaData.CONTENT_URI, columns, PushmsgMetaData.USERID + "=?",
				new String[] { Long.toString(_userid) }, PushmsgMetaData.DEFAULT_SORT_ORDER);
		if (cur != null) {
			// Walks every matching row in DEFAULT_SORT_ORDER and appends them, so entries already
			// in _list stay in front.
			while (cur.moveToNext()) {
				DBdataPushmsg msg = new DBdataPushmsg();
				msg._id = cur.getLong(0);
				msg.readflag = cur.getInt(1);
				msg.recvtime = cur.getString(2);
				msg.dataid = cur.getLong(3);
				msg.userid = cur.getLong(4);
				msg.msgtitle = cur.getString(5);
				msg.msgtext = cur.getString(6);
				msg.pushtime = cur.getString(7);
				msg.id = cur.getLong(8);
				msg.t1 = cur.getInt(9);
				msg.t2 = cur.getInt(10);
				msg.u = cur.getString(11);
				_list.add(msg);
				ret++;
			}
			cur.close();
		}
		return ret;
	}

	/**
	 * 保存收到的推送消息(未读, 接收时间为现在)
	 * @return 记录的_id, 失败返回0
	 */
	public static long addPushmsg(ContentResolver _contentResolver, long _userid, CmdRespMetadata_pushmsginfo _msg) {
		ContentValues values = new ContentValues();
		values.put(PushmsgMetaData.READFLAG, 0);
		// A new SimpleDateFormat is built per call, so concurrent callers never share one. The
		// time is local time in the device default zone.
		values.put(PushmsgMetaData.RECVTIME, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		values.put(PushmsgMetaData.DATAID, _msg.dataid);
		values.put(PushmsgMetaData.USERID, _userid);
		values.put(PushmsgMetaData.MSGTITLE, _msg.msgtitle);
		values.put(PushmsgMetaData.MSGTEXT, _msg.msgtext);
		values.put(PushmsgMetaData.PUSHTIME, _msg.pushtime);
		values.put(PushmsgMetaData.ID, _msg.id);
		values.put(PushmsgMetaData.T1, _msg.t1);
		values.put(PushmsgMetaData.T2, _msg.t2);
		values.put(PushmsgMetaData.U, _msg.u);
		Uri uri = _contentResolver.insert(PushmsgMetaData.CONTENT_URI, values);
		// parseId reads the row id from the returned URI. A null URI means the insert failed, and
		// 0 is returned.
		return uri != null ? ContentUris.parseId(uri) : 0;
	}

	/**
	 * 推送消息设为已读
	 * @return 更新的条数
	 */
	public static int setReadPushmsg(ContentResolver _contentResolver, long _id) {
		ContentValues values = new ContentValues();
		values.put(PushmsgMetaData.READFLAG, 1);
		// Returns 0 when no row has that _id.
		return _contentResolver.update(PushmsgMetaData.CONTENT_URI, values, PushmsgMetaData._ID + "=?",
				new String[] { Long.toString(_id) });
	}

	/**
	 * _id&gt;0时按_id更新, 否则按userid更新, 都没有则插入_insertValues
	 * @return 记录的_id, 失败返回0
	 */
	private static long save(ContentResolver _contentResolver, Uri _uri, long _id, String _useridColumn, long _userid,
			ContentValues _values, ContentValues _insertValues) {
		// Updates by _id first. If that row is gone and 0 rows change, the method falls through to
		// the userid lookup instead of failing.
		if (_id > 0 && _contentResolver.update(_uri, _values, "_id=?", new String[] { Long.toString(_id) }) > 0) {
			return _id;
		}
		long rowid = 0;
		// _id DESC picks the newest row when several share a userid, and only that row is updated.
		Cursor cur = _contentResolver.query(_uri, new String[] { "_id" }, _useridColumn + "=?",
				new String[] { Long.toString(_userid) }, "_id DESC");
		if (cur != null) {
			if (cur.moveToFirst()) {
				rowid = cur.getLong(0);
			}
			cur.close();
		}
		if (rowid > 0) {
			// The update count is not checked, and the row id that was found is returned either
			// way.
			_contentResolver.update(_uri, _values, "_id=?", new String[] { Long.toString(rowid) });
			return rowid;
		}
		// Reached only when neither _id nor userid matched, so _insertValues is used, which may
		// carry fields that _values lacks.
		Uri uri = _contentResolver.insert(_uri, _insertValues);
		return uri != null ? ContentUris.parseId(uri) : 0;
	}
}
