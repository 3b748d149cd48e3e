/*
 * Maps one JSON image record, with a numeric id and four text fields, onto public fields.
 * parserData fills only the keys that are present and non-null. toString supports logging and
 * clone supports copying.
 */
package com.torvonix.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_testimg implements Cloneable, Serializable {

	private static final long serialVersionUID = 1L;
	
	public long id;
	public String name;			//图片名字
	public String note;			//备注
	public String imgurl;		//图片地址
	public String updatetime;	//更新时间

	
	/**
	 * 解析数据
	 * @throws JSONException 
	 */
	public void parserData(JSONObject _jsonObject) throws JSONException {
		
		// A missing or JSON-null key leaves its field as it was, so on a fresh instance id stays 0
		// and the strings stay null.
		if (!_jsonObject.isNull("id")) {
			id = _jsonObject.getLong("id");
		}
		
		if (!_jsonObject.isNull("name")) {
			name = _jsonObject.getString("name");
		}
		
		if (!_jsonObject.isNull("note")) {
			note = _jsonObject.getString("note");
		}
		
		if (!_jsonObject.isNull("imgurl")) {
			imgurl = _jsonObject.getString("imgurl");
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
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("{testimg} ");
		strBuff.append("| id:").append(id);
		// A null string is appended as the text null, for example "| name:null".
		strBuff.append("| name:").append(name);
		strBuff.append("| note:").append(note);
		strBuff.append("| imgurl:").append(imgurl);
		strBuff.append("| updatetime:").append(updatetime);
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
		return (CmdRespMetadata_testimg) obj;
	}
}
