/*
 * Mutable holder for one row of the download table, with one public field per column.
 * DBDownloadOper fills it from cursors and writes it back through ContentValues. init resets every
 * field to 0 or the empty string and is run by the constructor, so no String field starts as null.
 * valueOf copies fields from another instance in place, and clone gives a field-by-field copy.
 */
package com.rennenex.sdk.download;

import android.text.TextUtils;

public class DBdataDownload implements Cloneable {
	
	/**
	 * 0 means the record has not been stored; setDownloadInfo inserts when this is 0 or less and
	 * updates otherwise.
	 */
	public long _id; // 自增长id
	public String userid; // 用户id
	public int type; // 项目类型
	public String dataid; // 数据id
	public String url; // 下载url
	public String filename; // 服务器文件名
	public String showname; // 显示文件名
	public String savefilepath; // 保存文件路径
	public String savefilename; // 保存文件名
	public long currsize; // 当前下载文件大小
	public long filesize; // 文件大小
	public int status; // 下载操作状态
	public long statustime; // 下载操作时间
	public long gettime; // 下载时间
	public String note; // 标记
	public String dataver; // 数据版本
	public long updatetime; // 数据更新时间
	public long createtime; // 数据创建时间

	public DBdataDownload() {
		init();
	}

	/**
	 * True only for a stored record (_id > 0) with a non-empty userid, dataid and url.
	 * TextUtils.isEmpty treats null and "" alike.
	 */
	public boolean checkData() {
		return _id > 0 && !TextUtils.isEmpty(userid) && !TextUtils.isEmpty(dataid) && !TextUtils.isEmpty(url);
	}

	/**
	 * getDownloadInfo also calls this before copying each row, so fields from an earlier row do
	 * not survive.
	 */
	public void init() {		
		_id = 0;
		userid = "";
		type = 0;
		dataid = "";
		url = "";
		filename = "";
		showname = "";
		savefilepath = "";
		savefilename = "";
		currsize = 0;
		filesize = 0;
		status = 0;		
		statustime = 0;		
		gettime = 0;
		note = "";
		dataver = "";
		updatetime = 0;
		createtime = 0;
	}
	
	/**
	 * A null source resets the object instead of throwing. String fields share references with the
	 * source, which is harmless because strings are immutable.
	 */
	public void valueOf(DBdataDownload _from) {
		if (_from == null) {
			init();
		} else {			
			_id = _from._id;
			userid = _from.userid;
			type = _from.type;
			dataid = _from.dataid;
			url = _from.url;
			filename = _from.filename;
			showname = _from.showname;
			savefilepath = _from.savefilepath;
			savefilename = _from.savefilename;
			currsize = _from.currsize;
			filesize = _from.filesize;
			status = _from.status;
			statustime = _from.statustime;
			gettime = _from.gettime;
			note = _from.note;
			dataver = _from.dataver;
			updatetime = _from.updatetime;
			createtime = _from.createtime;
		}
	}

	@Override
	public String toString() {
		// Produces one line such as "{DBdataDownload} | _id:5| userid:u1| ..." with every field in
		// declaration order.
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("{DBdataDownload} ");
		strBuff.append("| _id:").append(this._id);
		strBuff.append("| userid:").append(this.userid);
		strBuff.append("| type:").append(this.type);
		strBuff.append("| dataid:").append(this.dataid);	
		strBuff.append("| url:").append(this.url);
		strBuff.append("| filename:").append(this.filename);
		strBuff.append("| showname:").append(this.showname);
		strBuff.append("| savefilepath:").append(this.savefilepath);		
		strBuff.append("| savefilename:").append(this.savefilename);
		strBuff.append("| currsize:").append(this.currsize);
		strBuff.append("| filesize:").append(this.filesize);
		strBuff.append("| status:").append(this.status);
		strBuff.append("| statustime:").append(this.statustime);
		strBuff.append("| gettime:").append(this.gettime);
		strBuff.append("| note:").append(this.note);
		strBuff.append("| dataver:").append(this.dataver);
		strBuff.append("| updatetime:").append(this.updatetime);
		strBuff.append("| createtime:").append(this.createtime);
		return strBuff.toString();
	}

	@Override
	public Object clone() {
		DBdataDownload obj = null;
		try {
			obj = (DBdataDownload) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return obj;
	}

}
