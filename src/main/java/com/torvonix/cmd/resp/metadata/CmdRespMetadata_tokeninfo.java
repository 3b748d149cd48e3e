/*
 * Carries a session token record of three strings and two longs parsed from JSON. After
 * parserData, callers can use checkData as a gate: it returns true only when uid, sid and
 * secretkey are all non-empty. createtime and deviceid are not checked. toString and clone support
 * logging and copying.
 */
package com.torvonix.cmd.resp.metadata;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_tokeninfo implements Cloneable, Serializable {
	private static final long serialVersionUID = 4381937272554228302L;

	public long createtime = 0;			//创建时间
	public String uid;
	public String sid;
	public String secretkey;	//用户密钥
	public long deviceid = 0;			//设备号
	
	/**
	 * 校验数据
	 */
	public boolean checkData() {	
		// TextUtils.isEmpty treats null and "" alike, so uid "12", sid "" and secretkey "k" give
		// false. A key absent from the parsed JSON leaves its field null, which also fails.
		return !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(sid) && !TextUtils.isEmpty(secretkey);
	}
	
	/**
	 * 解析数据
	 * @throws JSONException 
	 */
	public void parserData(JSONObject _jsonObject) throws JSONException {
		
		if (!_jsonObject.isNull("uid")) {
			uid = _jsonObject.getString("uid");
		}
		
		if (!_jsonObject.isNull("sid")) {
			sid = _jsonObject.getString("sid");
		}
		
		if (!_jsonObject.isNull("secretkey")) {
			secretkey = _jsonObject.getString("secretkey");
		}
		
		if (!_jsonObject.isNull("createtime")) {
			createtime = _jsonObject.getLong("createtime");
		}
		
		if (!_jsonObject.isNull("deviceid")) {
			deviceid = _jsonObject.getLong("deviceid");
		}
	}
	
   /**
	* 针对类型值的toString样式
	*/
	@Override
	public String toString() {
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("{tokeninfo} ");
		strBuff.append("| uid:").append(uid);
		strBuff.append("| sid:").append(sid);
		strBuff.append("| secretkey:").append(secretkey);
		strBuff.append("| deviceid:").append(deviceid);
		strBuff.append("| createtime:").append(createtime);
		return strBuff.toString();
	}
	@Override
	public Object clone() {
		Object obj = null;
		try {
			obj = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return (CmdRespMetadata_tokeninfo) obj;
	}
}
