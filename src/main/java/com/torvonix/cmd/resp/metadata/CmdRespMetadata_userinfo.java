/*
 * Holds a user profile record parsed from a flat JSON object: id, login, name and photo strings,
 * int counters, two long money totals, and date-named fields kept as strings. parserData walks the
 * keys in declaration order and copies only those that are present and non-null. toString prints
 * all eighteen fields in that same order, and clone makes a field-by-field copy.
 */
package com.torvonix.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_userinfo implements Cloneable, Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * userid and the two money totals are long while the other numbers are int, so each must be
	 * read with the matching getter in parserData.
	 */
	public long userid;
	public String loginid;
	public String nickname;
	public int sex;
	public String userphoto;
	public int sendthing_num;
	public int sendsign_num;
	public int recvthing_num;
	public int recvsign_num;
	public long moneytotal;
	public long moneyyjtotal;
	public int moneynum;
	public String moneychangedate;
	public int clientloginnum;
	public String clientlastlogindate;
	public String cityid;
	public String registtime;
	public String updatetime;

	
	/**
	 * 解析数据
	 * @throws JSONException 
	 */
	public void parserData(JSONObject _jsonObject) throws JSONException {
		
		// Parsing runs top to bottom and stops at the first key whose value the getter cannot
		// convert, throwing JSONException. Fields assigned before that key keep their new values,
		// and the fields after it keep their old ones.
		if (!_jsonObject.isNull("userid")) {
			userid = _jsonObject.getLong("userid");
		}
		
		if (!_jsonObject.isNull("loginid")) {
			loginid = _jsonObject.getString("loginid");
		}
		
		if (!_jsonObject.isNull("nickname")) {
			nickname = _jsonObject.getString("nickname");
		}
		
		if (!_jsonObject.isNull("sex")) {
			sex = _jsonObject.getInt("sex");
		}
		
		if (!_jsonObject.isNull("userphoto")) {
			userphoto = _jsonObject.getString("userphoto");
		}
		
		if (!_jsonObject.isNull("sendthing_num")) {
			sendthing_num = _jsonObject.getInt("sendthing_num");
		}
		
		if (!_jsonObject.isNull("sendsign_num")) {
			sendsign_num = _jsonObject.getInt("sendsign_num");
		}
		
		if (!_jsonObject.isNull("recvthing_num")) {
			recvthing_num = _jsonObject.getInt("recvthing_num");
		}
		
		if (!_jsonObject.isNull("recvsign_num")) {
			recvsign_num = _jsonObject.getInt("recvsign_num");
		}
		
		if (!_jsonObject.isNull("moneytotal")) {
			moneytotal = _jsonObject.getLong("moneytotal");
		}
		
		if (!_jsonObject.isNull("moneyyjtotal")) {
			moneyyjtotal = _jsonObject.getLong("moneyyjtotal");
		}
		
		if (!_jsonObject.isNull("moneynum")) {
			moneynum = _jsonObject.getInt("moneynum");
		}
		
		// Date-named fields are stored exactly as the JSON strings give them, with no parsing or
		// validation.
		if (!_jsonObject.isNull("moneychangedate")) {
			moneychangedate = _jsonObject.getString("moneychangedate");
		}
		
		if (!_jsonObject.isNull("clientloginnum")) {
			clientloginnum = _jsonObject.getInt("clientloginnum");
		}
		
		if (!_jsonObject.isNull("clientlastlogindate")) {
			clientlastlogindate = _jsonObject.getString("clientlastlogindate");
		}
		
		if (!_jsonObject.isNull("cityid")) {
			cityid = _jsonObject.getString("cityid");
		}
		
		if (!_jsonObject.isNull("registtime")) {
			registtime = _jsonObject.getString("registtime");
		}
		
		if (!_jsonObject.isNull("updatetime")) {
			updatetime = _jsonObject.getString("updatetime");
		}
	}
	
   /**
	* 针对类型值的toString样式
	*/
	@Override
	public String toString() {
		// With all fields at their defaults, the output starts "{userinfo} | userid:0|
		// loginid:null".
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("{userinfo} ");
		strBuff.append("| userid:").append(userid);
		strBuff.append("| loginid:").append(loginid);
		strBuff.append("| nickname:").append(nickname);
		strBuff.append("| sex:").append(sex);
		strBuff.append("| userphoto:").append(userphoto);
		strBuff.append("| sendthing_num:").append(sendthing_num);
		strBuff.append("| sendsign_num:").append(sendsign_num);
		strBuff.append("| recvthing_num:").append(recvthing_num);
		strBuff.append("| recvsign_num:").append(recvsign_num);
		strBuff.append("| moneytotal:").append(moneytotal);
		strBuff.append("| moneyyjtotal:").append(moneyyjtotal);
		strBuff.append("| moneynum:").append(moneynum);
		strBuff.append("| moneychangedate:").append(moneychangedate);
		strBuff.append("| clientloginnum:").append(clientloginnum);
		strBuff.append("| clientlastlogindate:").append(clientlastlogindate);
		strBuff.append("| cityid:").append(cityid);
		strBuff.append("| registtime:").append(registtime);
		strBuff.append("| updatetime:").append(updatetime);
		return strBuff.toString();
	}
	@Override
	public Object clone() {
		Object obj = null;
		try {
			// Every field is a primitive or an immutable String, so the shallow copy from
			// Object.clone shares nothing that can change. The catch branch is not reached because
			// the class is Cloneable.
			obj = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return (CmdRespMetadata_userinfo) obj;
	}
}
