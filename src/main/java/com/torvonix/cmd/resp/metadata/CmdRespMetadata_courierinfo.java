/*
 * Holds one courier record parsed from JSON: an id, login and status codes, current position and
 * city, details under the rz_ prefix including bank fields, order and comment counters, and an
 * update time. parserData fills the public fields from keys of the same name, grouped by type:
 * ints first, then doubles and the long id, then strings. toString writes every field on one line
 * and clone returns a shallow copy. No constructor sets anything, so a new instance holds zeros
 * and nulls until it is parsed.
 */
package com.torvonix.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_courierinfo implements Cloneable, Serializable {

	
	//变量
	public long courierid;
	public String loginid;
	public int svrstatus;
	public String jobid;
	public int jobtype;
	
	/**
	 * currlat and currlng stay 0.0 when the JSON lacks them, and callers cannot tell that apart
	 * from a coordinate that really is zero.
	 */
	public double currlat;
	public double currlng;
	public String curraddr;
	public String cityid;
	public String cityname;
	
	public String rz_photo;
	public String rz_phone;
	public String rz_name;
	public int rz_sex;
	public String myservice_date;
	public String rz_bank_khname;
	public String rz_bank_account;
	
	public int ordermake_num;
	public int comment_num;
	public int comment_stars;
	public int orderpay_num;
	public int ordersign_num;
	public int orderlost_num;
	
	public String updatetime;
	
	
	/**
	 * Absent or null keys are skipped, so calling this again on the same object merges new values
	 * over old ones. Reads run in the order written. For example, a non-numeric "currlat" makes
	 * getDouble throw JSONException after all nine int fields are set but before courierid and
	 * every string, leaving the object half filled.
	 */
	public void parserData(JSONObject _jsonObject) throws JSONException{
		if(!_jsonObject.isNull("svrstatus")){
			this.svrstatus=_jsonObject.getInt("svrstatus");
		}
		if(!_jsonObject.isNull("jobtype")){
			this.jobtype=_jsonObject.getInt("jobtype");
		}
		if(!_jsonObject.isNull("rz_sex")){
			this.rz_sex=_jsonObject.getInt("rz_sex");
		}
		if(!_jsonObject.isNull("ordermake_num")){
			this.ordermake_num=_jsonObject.getInt("ordermake_num");
		}
		if(!_jsonObject.isNull("comment_num")){
			this.comment_num=_jsonObject.getInt("comment_num");
		}
		if(!_jsonObject.isNull("comment_stars")){
			this.comment_stars=_jsonObject.getInt("comment_stars");
		}
		if(!_jsonObject.isNull("orderpay_num")){
			this.orderpay_num=_jsonObject.getInt("orderpay_num");
		}
		if(!_jsonObject.isNull("ordersign_num")){
			this.ordersign_num=_jsonObject.getInt("ordersign_num");
		}
		if(!_jsonObject.isNull("orderlost_num")){
			this.orderlost_num=_jsonObject.getInt("orderlost_num");
		}
		
		if(!_jsonObject.isNull("currlat")){
			this.currlat=_jsonObject.getDouble("currlat");
		}
		if(!_jsonObject.isNull("currlng")){
			this.currlng=_jsonObject.getDouble("currlng");
		}
		if(!_jsonObject.isNull("courierid")){
			this.courierid=_jsonObject.getLong("courierid");
		}
		
		if(!_jsonObject.isNull("jobid")){
			this.jobid=_jsonObject.getString("jobid");
		}
		if(!_jsonObject.isNull("cityid")){
			this.cityid=_jsonObject.getString("cityid");
		}
		if(!_jsonObject.isNull("cityname")){
			this.cityname=_jsonObject.getString("cityname");
		}
		if(!_jsonObject.isNull("rz_photo")){
			this.rz_photo=_jsonObject.getString("rz_photo");
		}
		if(!_jsonObject.isNull("rz_phone")){
			this.rz_phone=_jsonObject.getString("rz_phone");
		}
		if(!_jsonObject.isNull("rz_name")){
			this.rz_name=_jsonObject.getString("rz_name");
		}
		if(!_jsonObject.isNull("myservice_date")){
			this.myservice_date=_jsonObject.getString("myservice_date");
		}
		if(!_jsonObject.isNull("curraddr")){
			this.curraddr=_jsonObject.getString("curraddr");
		}
		if(!_jsonObject.isNull("rz_bank_khname")){
			this.rz_bank_khname=_jsonObject.getString("rz_bank_khname");
		}
		if(!_jsonObject.isNull("rz_bank_account")){
			this.rz_bank_account=_jsonObject.getString("rz_bank_account");
		}
		if(!_jsonObject.isNull("updatetime")){
			this.updatetime=_jsonObject.getString("updatetime");
		}
		if(!_jsonObject.isNull("loginid")){
			this.loginid=_jsonObject.getString("loginid");
		}
	}
	
	@Override
	public String toString() {
		// Fields print in the same order parserData reads them, not in declaration order, and a
		// null string prints as "null".
		StringBuffer strBuff=new StringBuffer();
		strBuff.append("{courierinfo} ");
		strBuff.append("| svrstatus:").append(this.svrstatus);
		strBuff.append("| jobtype:").append(this.jobtype);
		strBuff.append("| rz_sex:").append(this.rz_sex);
		strBuff.append("| ordermake_num:").append(this.ordermake_num);
		strBuff.append("| comment_num:").append(this.comment_num);
		
		strBuff.append("| comment_stars:").append(this.comment_stars);
		strBuff.append("| orderpay_num:").append(this.orderpay_num);
		strBuff.append("| ordersign_num:").append(this.ordersign_num);
		strBuff.append("| orderlost_num:").append(this.orderlost_num);
		
		strBuff.append("| currlat:").append(this.currlat);
		strBuff.append("| currlng:").append(this.currlng);
		strBuff.append("| courierid:").append(this.courierid);
		strBuff.append("| jobid:").append(this.jobid);
		strBuff.append("| cityid:").append(this.cityid);
		strBuff.append("| cityname:").append(this.cityname);
		
		strBuff.append("| rz_photo:").append(this.rz_photo);
		strBuff.append("| rz_phone:").append(this.rz_phone);
		strBuff.append("| rz_name:").append(this.rz_name);
		strBuff.append("| myservice_date:").append(this.myservice_date);
		strBuff.append("| curraddr:").append(this.curraddr);
		strBuff.append("| rz_bank_khname:").append(this.rz_bank_khname);
		strBuff.append("| rz_bank_account:").append(this.rz_bank_account);
		
		strBuff.append("| updatetime:").append(this.updatetime);
		strBuff.append("| loginid:").append(this.loginid);
		return strBuff.toString();
	}
	
	@Override
	public Object clone() {
		CmdRespMetadata_courierinfo obj=null;
		try{
			// This is a shallow copy; all fields are primitives or Strings, so it needs no deep
			// copy step.
			obj=(CmdRespMetadata_courierinfo)super.clone();
		}catch(CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return obj;
	}

}
