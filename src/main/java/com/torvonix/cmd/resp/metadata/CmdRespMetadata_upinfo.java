/*
 * Reads an upgrade notice from JSON into an int and two strings, prints it for logs and copies it
 * through clone.
 */
package com.torvonix.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_upinfo implements Cloneable, Serializable {

	private static final long serialVersionUID = 1L;

	public int upgrade;			//版本升级
	public String upgradeurl;	//版本升级包url
	public String newver;		//新版本号
	
	/**
	 * 解析数据
	 * @throws JSONException 
	 */
	public void parserData(JSONObject _jsonObject) throws JSONException {
		
		// A missing or JSON-null key leaves its field untouched, so on a fresh object upgrade
		// stays 0 and the strings stay null.
		if (!_jsonObject.isNull("upgrade")) {
			upgrade = _jsonObject.getInt("upgrade");
		}
		
		if (!_jsonObject.isNull("upgradeurl")) {
			upgradeurl = _jsonObject.getString("upgradeurl");
		}
		
		if (!_jsonObject.isNull("newver")) {
			newver = _jsonObject.getString("newver");
		}
	}
	
   /**
	* 针对类型值的toString样式
	*/
	@Override
	public String toString() {
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("{upinfo} ");
		// A fresh object with only newver "2.0" parsed prints "{upinfo} | upgrade:0|
		// upgradeurl:null| newver:2.0".
		strBuff.append("| upgrade:").append(upgrade);
		strBuff.append("| upgradeurl:").append(upgradeurl);
		strBuff.append("| newver:").append(newver);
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
		return (CmdRespMetadata_upinfo) obj;
	}
}
