/*
 * Describes one record with an id, a name, a note and two parallel sets suffixed 0 and 1. Each set
 * holds minrpks, minprice and otherpricetype as longs and otherprice as a string. parserData
 * copies the keys that are present and non-null, toString lists them for logs, and clone copies
 * the whole record.
 */
package com.torvonix.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_wptypeinfo implements Cloneable, Serializable {

	private static final long serialVersionUID = 1L;
	
	public String wptypeid;				//标识ID
	public String wptypename;
	/**
	 * Fields ending in 0 and 1 form two sets of the same shape, and parserData reads each field by
	 * its own key, so keys and fields must be kept in step by name.
	 */
	public long minrpks0;
	public long minprice0;
	
	public long otherpricetype0;
	
	/**
	 * otherprice0 is a String although its neighbours are long, so parserData reads it with
	 * getString rather than getLong.
	 */
	public String otherprice0;
	public long minrpks1;
	public long minprice1;
	public long otherpricetype1;
	public String otherprice1;
	public String wptypenote;


	/**
	 * 解析数据
	 * @throws JSONException 
	 */
	public void parserData(JSONObject _jsonObject) throws JSONException {
		
		if (!_jsonObject.isNull("wptypeid")) {
			wptypeid = _jsonObject.getString("wptypeid");
		}
		
		if (!_jsonObject.isNull("wptypename")) {
			wptypename = _jsonObject.getString("wptypename");
		}
		
		// wptypenote is parsed third but printed last in toString; the order affects only the
		// output, since each key is read independently.
		if (!_jsonObject.isNull("wptypenote")) {
			wptypenote = _jsonObject.getString("wptypenote");
		}
		
		if (!_jsonObject.isNull("minrpks0")) {
			minrpks0 = _jsonObject.getLong("minrpks0");
		}
		
		if (!_jsonObject.isNull("minprice0")) {
			minprice0 = _jsonObject.getLong("minprice0");
		}
		
		if (!_jsonObject.isNull("otherpricetype0")) {
			otherpricetype0 = _jsonObject.getLong("otherpricetype0");
		}
		
		if (!_jsonObject.isNull("otherprice0")) {
			otherprice0 = _jsonObject.getString("otherprice0");
		}
		
		if (!_jsonObject.isNull("minrpks1")) {
			minrpks1 = _jsonObject.getLong("minrpks1");
		}
		
		if (!_jsonObject.isNull("minprice1")) {
			minprice1 = _jsonObject.getLong("minprice1");
		}
		
		if (!_jsonObject.isNull("otherpricetype1")) {
			otherpricetype1 = _jsonObject.getLong("otherpricetype1");
		}
		
		if (!_jsonObject.isNull("otherprice1")) {
			otherprice1 = _jsonObject.getString("otherprice1");
		}
	}

	
   /**
	* 针对类型值的toString样式
	*/
	@Override
	public String toString() {
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("{wptypeinfo} ");
		strBuff.append("| wptypeid:").append(wptypeid);
		strBuff.append("| wptypename:").append(wptypename);
		strBuff.append("| minrpks0:").append(minrpks0);
		strBuff.append("| minprice0:").append(minprice0);
		
		strBuff.append("| otherpricetype0:").append(otherpricetype0);
		strBuff.append("| otherprice0:").append(otherprice0);
		
		
		strBuff.append("| minrpks1:").append(minrpks1);
		strBuff.append("| minprice1:").append(minprice1);
		
		strBuff.append("| otherpricetype1:").append(otherpricetype1);
		strBuff.append("| otherprice1:").append(otherprice1);
		
		strBuff.append("| wptypenote:").append(wptypenote);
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
		// The cast cannot fail: super.clone returns an object of the runtime class, and a null
		// from the catch branch casts to null.
		return (CmdRespMetadata_wptypeinfo) obj;
	}
}
