/*
 * Holds six server-count integers parsed from a JSON object. parserData copies each key that is
 * present and non-null into the field of the same name. toString renders the fields on one line
 * for logging, and clone returns a field-for-field copy. Fields that are never set keep Java's
 * default of 0.
 */
package com.torvonix.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_svrdatainfo implements Cloneable, Serializable {
   
	public int weeksvrnum;
	public int waitsvrnum;

	public int today_svrnum1;
	public int wait_svrnum1;
	public int today_svrnum2;
	public int wait_svrnum2;
	
	/**
	 * 解析数据
	 * @throws JSONException 
	 */
	public void parserData(JSONObject _jsonObject) throws JSONException {
		
		// A missing or JSON-null key is skipped, so its field keeps its prior value; reusing one
		// instance for several objects can mix values from earlier parses.
		if (!_jsonObject.isNull("weeksvrnum")) {
			weeksvrnum = _jsonObject.getInt("weeksvrnum");
		}

		if (!_jsonObject.isNull("waitsvrnum")) {
			waitsvrnum = _jsonObject.getInt("waitsvrnum");
		}
		
		if (!_jsonObject.isNull("today_svrnum1")) {
			today_svrnum1 = _jsonObject.getInt("today_svrnum1");
		}
		
		if (!_jsonObject.isNull("wait_svrnum1")) {
			wait_svrnum1 = _jsonObject.getInt("wait_svrnum1");
		}
		
		if (!_jsonObject.isNull("today_svrnum2")) {
			today_svrnum2 = _jsonObject.getInt("today_svrnum2");
		}
		
		if (!_jsonObject.isNull("wait_svrnum2")) {
			wait_svrnum2 = _jsonObject.getInt("wait_svrnum2");
		}
	}
	
   /**
	* 针对类型值的toString样式
	*/
	@Override
	public String toString() {
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("{svrdatainfo} ");
		strBuff.append("| weeksvrnum:").append(weeksvrnum);
		strBuff.append("| waitsvrnum:").append(waitsvrnum);
		strBuff.append("| today_svrnum1:").append(today_svrnum1);
		strBuff.append("| wait_svrnum1:").append(wait_svrnum1);
		strBuff.append("| today_svrnum2:").append(today_svrnum2);
		strBuff.append("| wait_svrnum2:").append(wait_svrnum2);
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
		// All fields are ints, so the shallow copy from Object.clone is fully independent of the
		// source.
		return (CmdRespMetadata_svrdatainfo) obj;
	}
}
