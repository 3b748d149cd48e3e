/*
 * Holds a money summary from JSON: an int pwdflag and three long totals. It is filled by
 * parserData, printed by toString and copied by clone.
 */
package com.torvonix.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_moneydatainfo implements Cloneable, Serializable {

	private static final long serialVersionUID = 1L;
	
	//变量
	public int pwdflag;
	public long totalmoney;
	public long untakemoney;
	public long lockmoney;
	
	/**
	 * Absent or null keys keep the field's prior value, which is 0 on a fresh object, so a missing
	 * total reads as zero.
	 */
	public void parserData(JSONObject _jsonObject) throws JSONException{
		if(!_jsonObject.isNull("pwdflag")){
			this.pwdflag=_jsonObject.getInt("pwdflag");
		}
		if(!_jsonObject.isNull("totalmoney")){
			this.totalmoney=_jsonObject.getLong("totalmoney");
		}
		if(!_jsonObject.isNull("untakemoney")){
			this.untakemoney=_jsonObject.getLong("untakemoney");
		}
		if(!_jsonObject.isNull("lockmoney")){
			this.lockmoney=_jsonObject.getLong("lockmoney");
		}
	}
	
	@Override
	public String toString() {
		StringBuffer strBuff=new StringBuffer();
		// The tag written here is "{userinfo}", so log searches for this record must match that
		// text.
		strBuff.append("{userinfo} ");
		strBuff.append("| pwdflag:").append(this.pwdflag);
		strBuff.append("| totalmoney:").append(this.totalmoney);
		strBuff.append("| untakemoney:").append(this.untakemoney);
		strBuff.append("| lockmoney:").append(this.lockmoney);
		return strBuff.toString();
	}
	
	@Override
	public Object clone() {
		CmdRespMetadata_moneydatainfo obj=null;
		try{
			obj=(CmdRespMetadata_moneydatainfo)super.clone();
		}catch(CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return obj;
	}

}
