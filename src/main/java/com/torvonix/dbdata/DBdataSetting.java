/*
 * Holds one user's settings row: the push-message switch, current city name and id, and update
 * time. It follows the same init/valueOf/clone/checkData pattern as DBdataPushmsg and DBdataUser.
 */
package com.torvonix.dbdata;

/**
* 配置信息种类表 
*/
public class DBdataSetting implements Cloneable {
	public long		_id;					// id
	public long		userid;					// 用户ID
	public String   recvpushmsg   = "";		// 是否接收推送消息（0表示不接收, 1表示接收）
	public String   currcity_name;			// 当前城市名称
	public String   currcity_id;			// 当前城市ID
	public long     updatetime;				// 更新时间
	
	//----------------------------------------------------
	public DBdataSetting() {
		init();
	} 
	
	public boolean checkData() {
		// Needs both a positive local _id and a non-negative userid, so _id 5 with userid 0
		// passes. A fresh object fails because init() leaves userid at -1.
		if (_id > 0 && userid >= 0) {
			return true;
		}
		return false;
	}
	
	public void init() {
		_id = 0;
		// -1 keeps checkData() false until a real userid (0 or more) is stored.
		userid = -1;
		
		recvpushmsg = "";
		currcity_name = "";
		currcity_id = "";
		updatetime = 0;
	} 
	/**
	 * A null source resets to the init() defaults; otherwise every field is copied, with strings
	 * shared by reference.
	 */
	public void valueOf(DBdataSetting _from) {
		if (_from == null) {
			init();
		} else {
			this._id = _from._id;
			this.userid = _from.userid;
			
			this.recvpushmsg = _from.recvpushmsg;
			
			this.currcity_name = _from.currcity_name;
			this.currcity_id = _from.currcity_id;
			this.updatetime = _from.updatetime;
		} 
	} 

	//----------------------------------------------------
	public String toString() {
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("{DBdataSetting} ");
		strBuff.append("| _id:").append(_id);
		strBuff.append("| userid:").append(userid);
		strBuff.append("| recvpushmsg:").append(recvpushmsg);
		strBuff.append("| currcity_name:").append(currcity_name);
		strBuff.append("| currcity_id:").append(currcity_id);
		strBuff.append("| updatetime:").append(updatetime);
		return strBuff.toString();
	}

	//----------------------------------------------------
	public Object clone() {
		DBdataSetting obj = null;
		try {
			// Shallow copy from Object.clone; the catch only prints the trace and returns null.
			obj = (DBdataSetting) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return obj;
	} 
}
