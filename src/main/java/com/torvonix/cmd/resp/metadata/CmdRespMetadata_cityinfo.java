/*
 * Carries one city record: an id, a name, two citypy strings and a province id. parserData reads
 * all five as strings, toString prints every field, and clone copies them.
 */
package com.torvonix.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_cityinfo implements Cloneable, Serializable {

	private static final long serialVersionUID = 1L;
	
	//变量
	public String cityid;
	public String cityname;
	public String citypy1;
	public String citypy2;
	public String provinceid;
	
	/**
	 * Keys that are absent or JSON null are skipped, so reusing one instance for a second city
	 * keeps the first city's values for any key the new JSON lacks.
	 */
	public void parserData(JSONObject _jsonObject) throws JSONException{
		if(!_jsonObject.isNull("cityid")){
			this.cityid=_jsonObject.getString("cityid");
		}
	    if(!_jsonObject.isNull("cityname")){
	    	this.cityname=_jsonObject.getString("cityname");
	    }
	    if(!_jsonObject.isNull("citypy1")){
	    	this.citypy1=_jsonObject.getString("citypy1");
	    }
	    if(!_jsonObject.isNull("citypy2")){
	    	this.citypy2=_jsonObject.getString("citypy2");
	    }
	    if(!_jsonObject.isNull("provinceid")){
	    	this.provinceid=_jsonObject.getString("provinceid");
	    }
	}
	
	@Override
	public String toString() {
		StringBuffer strBuff=new StringBuffer();
		strBuff.append("{cityinfo} ");
		strBuff.append("| cityid:").append(this.cityid);
		strBuff.append("| cityname:").append(this.cityname);
		strBuff.append("| citypy1:").append(this.citypy1);
		strBuff.append("| citypy2:").append(this.citypy2);
		strBuff.append("| provinceid:").append(this.provinceid);
		return strBuff.toString();
	}
	
	@Override
	public Object clone() {
		CmdRespMetadata_cityinfo obj=null;
		try{
			// This is a shallow copy, and since every field is a String, the copy shares those
			// immutable values.
			obj=(CmdRespMetadata_cityinfo)super.clone();
		}catch(CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return obj;
	}

}
