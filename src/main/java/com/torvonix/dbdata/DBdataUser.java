/*
 * Holds one local user account row: login id and password, login type, identity and session
 * strings, key, device id, name, auto-login, logout and default flags, and several timestamps.
 * init() sets empty strings, zeros and a userid of -1, and valueOf() copies another row or resets
 * on null. clone() gives a shallow copy, and checkData() decides whether the row is complete
 * enough to use.
 */
package com.torvonix.dbdata;

/**
* 用户表 
*/
public class DBdataUser implements Cloneable {
	public long		_id;			// id
	public long 	userid; 		// 用户ID
	public String 	loginid;		// 手机号
	public String 	loginpwd; 		// 手机密码
	public int 		logintype; 		// 登录方式
	public String 	uid;			// 身份唯一编号
	public String 	sid; 			// 第三方会话标识 
	public String 	secretkey; 		// 通信密钥 
	public long 	deviceid; 		// 设备ID 
	public String 	username; 		// 名称
	public int 		autologin; 		// 是否自动登录
	public int 		islogout;  		// 是否登出
	public int 		defflag; 		// 是否为启用 
	public long 	lastruntime; 	// 最近一次运行时间
	public long 	lastlogintime; 	// 最近登录时间
	public long 	lastlogouttime; // 最近登出时间
	public long 	createtime; 	// 创建时间
	
	//----------------------------------------------------
	public DBdataUser() {
		init();
	} 
	
	public boolean checkData() {
		// Requires a positive _id, a userid of 0 or more and a non-empty loginid; a fresh init()
		// object fails on all three (0, -1, ""). The null check on loginid runs before length(),
		// so a null loginid yields false rather than throwing.
		if (_id > 0 && userid >= 0 && loginid != null && loginid.length() != 0) {
			return true;
		}
		return false;
	}
	
	public void init() {
		_id = 0;	
		// -1 keeps checkData() false until a real userid is stored.
		userid = -1; 
		loginid = "";
		loginpwd = "";
		logintype = 0;
		uid = "";
		sid = "";
		secretkey = ""; 
		deviceid = 0; 
		username = ""; 
		autologin = 0;
		islogout = 0;
		defflag = 0; 
		lastruntime = 0; 
		lastlogintime = 0; 
		lastlogouttime = 0; 
		createtime = 0; 
	} 
	/**
	 * A null source resets to the init() defaults; otherwise every field is copied, with strings
	 * shared by reference.
	 */
	public void valueOf(DBdataUser _from) {
		if (_from == null) {
			init();
		} else {
			this._id = _from._id;	
			this.userid = _from.userid; 
			this.loginid = _from.loginid;
			this.loginpwd = _from.loginpwd;
			this.logintype = _from.logintype;
			this.uid = _from.uid;
			this.sid = _from.sid;
			this.secretkey = _from.secretkey; 
			this.deviceid = _from.deviceid; 
			this.username = _from.username; 
			this.autologin = _from.autologin;
			this.islogout = _from.islogout;
			this.defflag = _from.defflag; 
			this.lastruntime = _from.lastruntime; 
			this.lastlogintime = _from.lastlogintime; 
			this.lastlogouttime = _from.lastlogouttime; 
			this.createtime = _from.createtime; 
		} 
	} 

	//----------------------------------------------------
	public String toString() {
		// Lists every field, each prefixed with "| name:"; any String field that is null prints as
		// "null".
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("{DBdataUser} ");
		strBuff.append("| _id:").append(_id);
		strBuff.append("| userid:").append(userid);
		strBuff.append("| loginid:").append(loginid);
		strBuff.append("| loginpwd:").append(loginpwd);
		strBuff.append("| logintype:").append(logintype);
		strBuff.append("| uid:").append(uid);
		strBuff.append("| sid:").append(sid);
		strBuff.append("| secretkey:").append(secretkey);
		strBuff.append("| deviceid:").append(deviceid);
		strBuff.append("| username:").append(username);
		strBuff.append("| autologin:").append(autologin);
		strBuff.append("| islogout:").append(islogout);
		strBuff.append("| defflag:").append(defflag);
		strBuff.append("| lastruntime:").append(lastruntime);
		strBuff.append("| lastlogintime:").append(lastlogintime);
		strBuff.append("| lastlogouttime:").append(lastlogouttime);
		strBuff.append("| createtime:").append(createtime);
		return strBuff.toString();
	}

	//----------------------------------------------------
	public Object clone() {
		DBdataUser obj = null;
		try {
			// Shallow copy from Object.clone; the catch only prints the trace and returns null.
			obj = (DBdataUser) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return obj;
	} 

}
