/*
 * Holds one money record for a courier: two status ints, two ids, two long amounts, create and
 * check times, a check note, and bank name and account. parserData fills these from JSON, toString
 * prints every field, and clone copies them.
 */
package com.torvonix.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_moneybillinfo implements Cloneable, Serializable {

	private static final long serialVersionUID = 1L;
	
	//变量
	public int checkflag;
	public int flag;
	
	/**
	 * The ids and both amounts are longs read with getLong. An amount missing from the JSON stays
	 * 0, which looks the same as an explicit zero.
	 */
	public long dataid;
	public long courierid;
	public long opmoney;
	public long sub_money;
	
	public String createtime;
	public String checktime;
	public String checknote;

	public String rz_bank_khname;
	public String rz_bank_account;
	
	/**
	 * Absent or null keys are skipped. A JSONException partway through leaves the earlier fields
	 * assigned. For example, an unreadable "opmoney" leaves checkflag, flag, dataid and courierid
	 * filled, while sub_money and all the strings keep their prior values.
	 */
	public void parserData(JSONObject _jsonObject) throws JSONException{
		if(!_jsonObject.isNull("checkflag")){
			this.checkflag=_jsonObject.getInt("checkflag");
		}
		if(!_jsonObject.isNull("flag")){
			this.flag=_jsonObject.getInt("flag");
		}
		
		if(!_jsonObject.isNull("dataid")){
			this.dataid=_jsonObject.getLong("dataid");
		}
		if(!_jsonObject.isNull("courierid")){
			this.courierid=_jsonObject.getLong("courierid");
		}
		if(!_jsonObject.isNull("opmoney")){
			this.opmoney=_jsonObject.getLong("opmoney");
		}
		if(!_jsonObject.isNull("sub_money")){
			this.sub_money=_jsonObject.getLong("sub_money");
		}
		
		if(!_jsonObject.isNull("createtime")){
			this.createtime=_jsonObject.getString("createtime");
		}
		if(!_jsonObject.isNull("checktime")){
			this.checktime=_jsonObject.getString("checktime");
		}
		if(!_jsonObject.isNull("checknote")){
			this.checknote=_jsonObject.getString("checknote");
		}
		if(!_jsonObject.isNull("rz_bank_khname")){
			this.rz_bank_khname=_jsonObject.getString("rz_bank_khname");
		}
		if(!_jsonObject.isNull("rz_bank_account")){
			this.rz_bank_account=_jsonObject.getString("rz_bank_account");
		}
	}
	
	@Override
	public String toString() {
		StringBuffer strBuff=new StringBuffer();
		strBuff.append("{moneybillinfo} ");
		strBuff.append("| checkflag:").append(this.checkflag);
		strBuff.append("| flag:").append(this.flag);
		strBuff.append("| dataid:").append(this.dataid);
		strBuff.append("| courierid:").append(this.courierid);
		strBuff.append("| opmoney:").append(this.opmoney);
		strBuff.append("| sub_money:").append(this.sub_money);
		strBuff.append("| createtime:").append(this.createtime);
		strBuff.append("| checktime:").append(this.checktime);
		strBuff.append("| checknote:").append(this.checknote);
		strBuff.append("| rz_bank_khname:").append(this.rz_bank_khname);
		strBuff.append("| rz_bank_account:").append(this.rz_bank_account);
		return strBuff.toString();
	}
	
	@Override
	public Object clone() {
		CmdRespMetadata_moneybillinfo obj=null;
		try{
			// This is a shallow copy of primitives and Strings; the catch only prints, and then
			// null is returned.
			obj=(CmdRespMetadata_moneybillinfo)super.clone();
		}catch(CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return obj;
	}

}
