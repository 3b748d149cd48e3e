/*
 * Holds configuration values read from JSON: three int wait values, a service phone and rule text,
 * and five URL strings. A caller fills it through parserData, logs it with toString and copies it
 * with clone.
 */
package com.torvonix.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_cfginfo implements Cloneable, Serializable {

	private static final long serialVersionUID = 1L;
	
	//变量
	public int svwaittime1;
	public int svwaittime2;
	public int svwaittime3;
	
	public String servicetel;
	public String servicerule;
	public String shxyurl;
	public String cjwturl;
	public String bxsmurl;
	public String flsmurl;
	public String yhxyurl;
	
	
	/**
	 * A key is copied only when it is present and not JSON null, so a missing key leaves the field
	 * as it was (0 or null on a new object). For example, {"svwaittime1":30,"servicetel":null}
	 * sets svwaittime1 to 30 and nothing else. A value that cannot be read as the requested type
	 * throws JSONException, and the fields assigned before it stay set.
	 */
	public void parserData(JSONObject _jsonObject) throws JSONException{
		if(!_jsonObject.isNull("svwaittime1")){
			this.svwaittime1=_jsonObject.getInt("svwaittime1");
		}
		if(!_jsonObject.isNull("svwaittime2")){
			this.svwaittime2=_jsonObject.getInt("svwaittime2");
		}
		if(!_jsonObject.isNull("svwaittime3")){
			this.svwaittime3=_jsonObject.getInt("svwaittime3");
		}
		if(!_jsonObject.isNull("servicetel")){
			this.servicetel=_jsonObject.getString("servicetel");
		}
		if(!_jsonObject.isNull("servicerule")){
			this.servicerule=_jsonObject.getString("servicerule");
		}
		if(!_jsonObject.isNull("shxyurl")){
			this.shxyurl=_jsonObject.getString("shxyurl");
		}
		if(!_jsonObject.isNull("cjwturl")){
			this.cjwturl=_jsonObject.getString("cjwturl");
		}
		if(!_jsonObject.isNull("bxsmurl")){
			this.bxsmurl=_jsonObject.getString("bxsmurl");
		}
		if(!_jsonObject.isNull("flsmurl")){
			this.flsmurl=_jsonObject.getString("flsmurl");
		}
		if(!_jsonObject.isNull("yhxyurl")){
			this.yhxyurl=_jsonObject.getString("yhxyurl");
		}
		
	}
	
	@Override
	public String toString() {
		// Only the wait values, servicetel and servicerule are written; shxyurl through yhxyurl
		// never appear in this output.
		StringBuffer strBuff=new StringBuffer();
		strBuff.append("{cfginfo} ");
		strBuff.append("| svwaittime1:").append(this.svwaittime1);
		strBuff.append("| svwaittime2:").append(this.svwaittime2);
		strBuff.append("| svwaittime3:").append(this.svwaittime3);
		strBuff.append("| servicetel:").append(this.servicetel);
		strBuff.append("| servicerule:").append(this.servicerule);
	
		return strBuff.toString();
	}
	
	@Override
	public Object clone() {
		CmdRespMetadata_cfginfo obj=null;
		try{
			// Every field is a primitive or a String, so the shallow copy stands alone. Because
			// the class implements Cloneable, the catch branch does not run and null is not
			// returned.
			obj=(CmdRespMetadata_cfginfo)super.clone();
		}catch(CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return obj;
	}

}
