/*
 * Holds one service order record parsed from JSON: ids for the order, user and couriers, type
 * codes, the sender's and receiver's names, addresses and coordinates, a price, timing strings and
 * status. parserData reads keys of the same name in three passes: ints plus wptypeid, then
 * strings, then doubles, longs and svendtime_sec. toString prints all fields in declaration order,
 * and clone gives a shallow copy. Nothing is set in a constructor, so a caller creates an instance
 * and then parses into it.
 */
package com.torvonix.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_myserviceinfo implements Cloneable, Serializable {

	
	//变量
	public long myserviceid;
	public long userid;
	public int servicetype;
	public long zdcourierid;
	public String zdcouriername;
	public String cityid;
	public String myaddr;
	public double mylat;
	public double mylng;
	public String recvname;
	public String recvmobile;
	public String recvaddr;
	public double recvlat;
	
	public double recvlng;
	public int bxtypeid;
	public String taketime;
	/**
	 * wptypeid is a String while bxtypeid is an int, and parserData uses the matching getter for
	 * each, so changing either field's type means changing its getter too.
	 */
	public String wptypeid;
	public long svprice;
	/**
	 * svendtime keeps the string exactly as sent. svendtime_sec comes from its own key and is not
	 * derived from it here.
	 */
	public String svendtime;
	public int pushcouriernum;
	public int svstatus;
	public String svstatustime;
	public long svcourierid;
	public String orderid;
	
	public int svendtime_sec;
	public String username;
	public String userphoto;
	
	public int ordermake_num;
	public int orderpay_num;
	public String serviceorderid;
	
	public String wptypename;
	public String createtime;

	
	/**
	 * Absent or null keys are skipped, so a second call on the same object merges. For example,
	 * parsing {"svstatus":2} into an instance holding svstatus 1 and orderid "A" leaves svstatus 2
	 * and orderid "A".
	 */
	public void parserData(JSONObject _jsonObject) throws JSONException{
		if(!_jsonObject.isNull("myserviceid")){
			this.myserviceid=_jsonObject.getLong("myserviceid");
		}
		if(!_jsonObject.isNull("userid")){
			this.userid=_jsonObject.getLong("userid");
		}
		if(!_jsonObject.isNull("servicetype")){
			this.servicetype=_jsonObject.getInt("servicetype");
		}
		if(!_jsonObject.isNull("bxtypeid")){
			this.bxtypeid=_jsonObject.getInt("bxtypeid");
		}
		if(!_jsonObject.isNull("wptypeid")){
			this.wptypeid=_jsonObject.getString("wptypeid");
		}
		if(!_jsonObject.isNull("pushcouriernum")){
			this.pushcouriernum=_jsonObject.getInt("pushcouriernum");
		}
		if(!_jsonObject.isNull("svstatus")){
			this.svstatus=_jsonObject.getInt("svstatus");
		}
		if(!_jsonObject.isNull("ordermake_num")){
			this.ordermake_num=_jsonObject.getInt("ordermake_num");
		}
		if(!_jsonObject.isNull("orderpay_num")){
			this.orderpay_num=_jsonObject.getInt("orderpay_num");
		}
		
		if(!_jsonObject.isNull("zdcouriername")){
			this.zdcouriername=_jsonObject.getString("zdcouriername");
		}
		if(!_jsonObject.isNull("cityid")){
			this.cityid=_jsonObject.getString("cityid");
		}
		if(!_jsonObject.isNull("myaddr")){
			this.myaddr=_jsonObject.getString("myaddr");
		}
		if(!_jsonObject.isNull("recvname")){
			this.recvname=_jsonObject.getString("recvname");
		}
		if(!_jsonObject.isNull("recvmobile")){
			this.recvmobile=_jsonObject.getString("recvmobile");
		}
		if(!_jsonObject.isNull("recvaddr")){
			this.recvaddr=_jsonObject.getString("recvaddr");
		}
		if(!_jsonObject.isNull("taketime")){
			this.taketime=_jsonObject.getString("taketime");
		}
		if(!_jsonObject.isNull("svendtime")){
			this.svendtime=_jsonObject.getString("svendtime");
		}
		if(!_jsonObject.isNull("svstatustime")){
			this.svstatustime=_jsonObject.getString("svstatustime");
		}
		if(!_jsonObject.isNull("orderid")){
			this.orderid=_jsonObject.getString("orderid");
		}
		if(!_jsonObject.isNull("username")){
			this.username=_jsonObject.getString("username");
		}
		if(!_jsonObject.isNull("userphoto")){
			this.userphoto=_jsonObject.getString("userphoto");
		}
		
		if(!_jsonObject.isNull("serviceorderid")){
			this.serviceorderid=_jsonObject.getString("serviceorderid");
		}
		if(!_jsonObject.isNull("wptypename")){
			this.wptypename=_jsonObject.getString("wptypename");
		}
		if(!_jsonObject.isNull("createtime")){
			this.createtime=_jsonObject.getString("createtime");
		}
		
		// These reads come last, so a bad "mylat" value throws after every int and string field is
		// already assigned. The coordinates, zdcourierid, svprice, svcourierid and svendtime_sec
		// then keep their prior values.
		if(!_jsonObject.isNull("mylat")){
			this.mylat=_jsonObject.getDouble("mylat");
		}
		if(!_jsonObject.isNull("mylng")){
			this.mylng=_jsonObject.getDouble("mylng");
		}
		if(!_jsonObject.isNull("recvlat")){
			this.recvlat=_jsonObject.getDouble("recvlat");
		}
		if(!_jsonObject.isNull("recvlng")){
			this.recvlng=_jsonObject.getDouble("recvlng");
		}
		// zdcourierid is read separately from zdcouriername, so JSON carrying only the name leaves
		// the id at 0 on a new object.
		if(!_jsonObject.isNull("zdcourierid")){
			this.zdcourierid=_jsonObject.getLong("zdcourierid");
		}
		if(!_jsonObject.isNull("svprice")){
			this.svprice=_jsonObject.getLong("svprice");
		}
		if(!_jsonObject.isNull("svcourierid")){
			this.svcourierid=_jsonObject.getLong("svcourierid");
		}
		if(!_jsonObject.isNull("svendtime_sec")){
			this.svendtime_sec=_jsonObject.getInt("svendtime_sec");
		}
	}
	
	@Override
	public String toString() {
		// Output follows declaration order rather than parserData's order, and null strings print
		// as "null".
		StringBuffer strBuff=new StringBuffer();
		strBuff.append("{myserviceinfo} ");
		strBuff.append("| myserviceid:").append(this.myserviceid);
		strBuff.append("| userid:").append(this.userid);
		strBuff.append("| servicetype:").append(this.servicetype);
		strBuff.append("| zdcourierid:").append(this.zdcourierid);
		strBuff.append("| zdcouriername:").append(this.zdcouriername);
		strBuff.append("| cityid:").append(this.cityid);
		strBuff.append("| myaddr:").append(this.myaddr);
		strBuff.append("| mylat:").append(this.mylat);
		strBuff.append("| mylng:").append(this.mylng);
		strBuff.append("| recvname:").append(this.recvname);
		strBuff.append("| recvmobile:").append(this.recvmobile);
		strBuff.append("| recvaddr:").append(this.recvaddr);
		strBuff.append("| recvlat:").append(this.recvlat);
		strBuff.append("| recvlng:").append(this.recvlng);
		strBuff.append("| bxtypeid:").append(this.bxtypeid);
		strBuff.append("| taketime:").append(this.taketime);
		strBuff.append("| wptypeid:").append(this.wptypeid);
		strBuff.append("| svprice:").append(this.svprice);
		strBuff.append("| svendtime:").append(this.svendtime);
		strBuff.append("| pushcouriernum:").append(this.pushcouriernum);
		strBuff.append("| svstatus:").append(this.svstatus);
		strBuff.append("| svstatustime:").append(this.svstatustime);
		strBuff.append("| svcourierid:").append(this.svcourierid);
		strBuff.append("| orderid:").append(this.orderid);
		strBuff.append("| svendtime_sec:").append(this.svendtime_sec);
		strBuff.append("| username:").append(this.username);
		strBuff.append("| userphoto:").append(this.userphoto);
		strBuff.append("| ordermake_num:").append(this.ordermake_num);
		strBuff.append("| orderpay_num:").append(this.orderpay_num);
		strBuff.append("| serviceorderid:").append(this.serviceorderid);
		strBuff.append("| wptypename:").append(this.wptypename);
		strBuff.append("| createtime:").append(this.createtime);
		return strBuff.toString();
	}
	
	@Override
	public Object clone() {
		CmdRespMetadata_myserviceinfo obj=null;
		try{
			// This is a shallow copy; every field is a primitive or a String, so the copy shares
			// no mutable state.
			obj=(CmdRespMetadata_myserviceinfo)super.clone();
		}catch(CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return obj;
	}

}
