/*
 * Holds one push message row: local fields (_id, read flag, receive time) alongside the server
 * message fields, a linked id, two type codes and a url. Objects start from init() defaults and
 * are copied field by field with valueOf() or clone(). checkData() tells whether the row already
 * has a local id.
 */
package com.torvonix.dbdata;

/**
* 推送消息表  
*/
public class DBdataPushmsg implements Cloneable {
	public long		_id;			// 本地ID
	public int		readflag;		// 是否已读:=0否,1是
	public String	recvtime; 		// 接收时间
	
	public long		dataid;			// 服务器消息ID
	public long		userid;			// 用户ID
	public String	msgtitle; 		// 消息标题
	public String	msgtext; 		// 消息内容
	public String	pushtime; 		// 推送时间
	
	public long		id; 			// 关联ID
	public int		t1; 			// 类型1:0普通消息|1立即|2延时
	public int		t2; 			// 类型2:0通知|1破晓寻车
	public String	u; 				// 消息url
	
	//----------------------------------------------------
	public DBdataPushmsg () {
		init();
	} 
	
	/**
	 * True only once a positive local _id has been assigned; init() sets it to 0, so a freshly
	 * built object reports false.
	 */
	public boolean checkData() {
		if (_id > 0) {
			return true;
		}
		return false;
	}
	
	public void init() {
		_id = 0;
		
		readflag = 0;
		recvtime = "";
		
		dataid = 0;
		userid = 0;
		
		msgtitle = "";
		msgtext = "";
		pushtime = "";
		
		id = 0;
		t1 = 0;
		t2 = 0;
		u = "";
	}
	/**
	 * A null source resets every field to the init() defaults instead of throwing; otherwise all
	 * fields are copied, with strings shared by reference.
	 */
	public void valueOf(DBdataPushmsg _from) {
		if (_from == null) {
			init();
		} else {
			this._id = _from._id;
			
			this.readflag = _from.readflag;
			this.recvtime = _from.recvtime;
			
			this.dataid = _from.dataid;
			this.userid = _from.userid;
			
			this.msgtitle = _from.msgtitle;
			this.msgtext = _from.msgtext;
			this.pushtime = _from.pushtime;
			
			this.id = _from.id;
			this.t1 = _from.t1;
			this.t2 = _from.t2;
			this.u = _from.u;
		} 
	} 

	//----------------------------------------------------
	public String toString() {
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("{DBdataPushmsg} ");
		strBuff.append("| _id:").append(_id);
		strBuff.append("| readflag:").append(readflag);
		strBuff.append("| recvtime:").append(recvtime);
		strBuff.append("| dataid:").append(dataid);
		strBuff.append("| userid:").append(userid);
		strBuff.append("| msgtitle:").append(msgtitle);
		strBuff.append("| msgtext:").append(msgtext);
		strBuff.append("| pushtime:").append(pushtime);
		strBuff.append("| id:").append(id);
		strBuff.append("| t1:").append(t1);
		strBuff.append("| t2:").append(t2);
		strBuff.append("| u:").append(u);
		return strBuff.toString();
	}

	//----------------------------------------------------
	public Object clone() {
		DBdataPushmsg obj = null;
		try {
			obj = (DBdataPushmsg) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return obj;
	} 

}
