/*
 * Holds one request made against an order by a user or a courier, with its review result and the
 * sender and receiver details shown alongside it. parserData fills the public fields from a JSON
 * object key by key, skipping keys that are missing or JSON null so those fields keep their
 * earlier or default values. toString prints all 25 fields on one pipe-separated line, starting
 * with wptypename. clone gives a shallow copy.
 */
package com.torvonix.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_orderreqinfo implements Cloneable, Serializable{
	/**
	 * Because the stream version is fixed at 1, it does not change when fields are added or
	 * removed. Java serialization then reads older streams and gives absent fields their defaults.
	 */
	private static final long serialVersionUID = 1L;
	public long reqid;
    public int reqordersvtype;//0-不服务，1-预售，2-直售
    public long orderid;
    public long userid;
    public long courierid;
    public int requsertype;//0-用户申请1-快递员 申请
    /**
     * The int is stored as received, and codes outside the listed ones pass through unchanged. A
     * missing key leaves 0, which is not one of the listed codes.
     */
    public int reqorderstatus;//5-申请服务，6-申请取消服务，20-申请增值服务保价20块，30-申请增值服务保价30块
    
    /**
     * 0 is both the default for a missing key and the "not reviewed" code, so a response without
     * checkflag reads as an unreviewed request.
     */
    public int checkflag;//0-未审核，1-审核通过，2-审核失败
    /**
     * Any value, including ones outside 1-3, is kept as received. Telling valid values from others
     * is left to the code that reads this field.
     */
    public int servicetype; //取件/修改 线下交易类型，1-输入保单号，2-输入保险服务点地址，3-用户自己到保险服务点处取件, 其他代表版本错误
    public String reqcreatetime; //申请创建时间
    public String reqnote; //请求说明字段
    public String wptypename; //物品类型名称
    public String checktime;//客服处理时间
    public String checknote;//客服处理说明

    public String cityid;//服务所在城市
    public String myaddr;
    
	public String recvaddr;
    public String recvname;    //收件人姓名
	public String recvmobile;		// 收件人电话号码	
	
	   public String username; 	//用户昵称
	   public String usermobile;	//用户手机号码

    /**
     * The coordinates stay 0.0 when their keys are absent, which looks the same as a real zero
     * coordinate.
     */
    public   double mylat;//纬度坐标
	public   double mylng;//经度坐标
	
	public   double recvlat;//收件人纬度坐标
	public   double recvlng;//收件人经度坐标

	// orderreqinfo解析函数
	public void parserData(JSONObject _jsonObject) throws JSONException {		
		// isNull covers both a missing key and JSON null. For example,
		// {"reqid":7,"checkflag":null} sets reqid to 7 and keeps the previous checkflag. A value
		// getLong or getInt cannot convert throws JSONException after the fields above it were
		// already assigned.
		if (! _jsonObject. isNull("reqid")) {
			this.reqid = _jsonObject. getLong("reqid");
		}
		
		if (! _jsonObject. isNull("reqordersvtype")) {
			this.reqordersvtype = _jsonObject. getInt("reqordersvtype");
		}
		
		if (! _jsonObject. isNull("orderid")) {
			this.orderid = _jsonObject. getLong("orderid");
		}
		
		if (! _jsonObject. isNull("userid")) {
			this.userid = _jsonObject. getLong("userid");
		}
		
		if (! _jsonObject. isNull("courierid")) {
			this.courierid = _jsonObject. getLong("courierid");
		}
		
		if (! _jsonObject. isNull("requsertype")) {
			this.requsertype = _jsonObject. getInt("requsertype");
		}
		
		if (! _jsonObject. isNull("reqorderstatus")) {
			this.reqorderstatus = _jsonObject. getInt("reqorderstatus");
		}
		
		if (! _jsonObject. isNull("checkflag")) {
			this.checkflag = _jsonObject. getInt("checkflag");
		}
		
		if (! _jsonObject. isNull("servicetype")) {
			this.servicetype = _jsonObject. getInt("servicetype");
		}
		
		// Times and notes are kept as the strings the response sends, and nothing here parses
		// them.
		if (! _jsonObject. isNull("reqcreatetime")) {
			this.reqcreatetime = _jsonObject. getString("reqcreatetime");
		}
		
		if (! _jsonObject. isNull("reqnote")) {
			this.reqnote = _jsonObject. getString("reqnote");
		}
		
		if (! _jsonObject. isNull("wptypename")) {
			this.wptypename = _jsonObject. getString("wptypename");
		}
		
		if (! _jsonObject. isNull("checktime")) {
			this.checktime = _jsonObject. getString("checktime");
		}
		
		if (! _jsonObject. isNull("checknote")) {
			this.checknote = _jsonObject. getString("checknote");
		}
		
		if (! _jsonObject. isNull("cityid")) {
			this.cityid = _jsonObject. getString("cityid");
		}
		
		if (! _jsonObject. isNull("myaddr")) {
			this.myaddr = _jsonObject. getString("myaddr");
		}
		
		if (! _jsonObject. isNull("recvaddr")) {
			this.recvaddr = _jsonObject. getString("recvaddr");
		}

		if (! _jsonObject. isNull("recvname")) {
			this.recvname = _jsonObject. getString("recvname");
		}

		if (! _jsonObject. isNull("recvmobile")) {
			this.recvmobile = _jsonObject. getString("recvmobile");
		}
		
		if (! _jsonObject. isNull("username")) {
			this.username = _jsonObject. getString("username");
		}
		
		if (! _jsonObject. isNull("usermobile")) {
			this.usermobile = _jsonObject. getString("usermobile");
		}

		// getDouble also takes whole numbers, so a coordinate of 30 is stored as 30.0.
		if (! _jsonObject. isNull("mylat")) {
			this.mylat = _jsonObject. getDouble("mylat");
		}
		if (! _jsonObject. isNull("mylng")) {
			this.mylng = _jsonObject. getDouble("mylng");
		}
		if (! _jsonObject. isNull("recvlat")) {
			this.recvlat = _jsonObject. getDouble("recvlat");
		}
		if (! _jsonObject. isNull("recvlng")) {
			this.recvlng = _jsonObject. getDouble("recvlng");
		}
	}	

	/**
	 * wptypename is printed first, ahead of the ids, so the output order differs from the order in
	 * which fields are declared and parsed.
	 */
	public String toString(){
	       StringBuffer strBuff  = new StringBuffer();
	       strBuff.append("{orderreqinfo} ");
	       strBuff.append("| wptypename:").append(wptypename);

	       strBuff.append("| reqid:").append(reqid);
	       strBuff.append("| reqordersvtype:").append(reqordersvtype);
	       strBuff.append("| orderid:").append(orderid);
	       strBuff.append("| userid:").append(userid);
	       strBuff.append("| courierid:").append(courierid);
	       
	       strBuff.append("| requsertype:").append(requsertype);
	       strBuff.append("| reqorderstatus:").append(reqorderstatus);
	       strBuff.append("| checkflag:").append(checkflag);
	       strBuff.append("| servicetype:").append(servicetype);
	       strBuff.append("| reqcreatetime:").append(reqcreatetime);

	       strBuff.append("| reqnote:").append(reqnote);
			
	       strBuff.append("| checktime:").append(checktime);	       
	       strBuff.append("| checknote:").append(checknote);
	       
	       strBuff.append("| cityid:").append(cityid);
	       strBuff.append("| myaddr:").append(myaddr);
	       strBuff.append("| recvaddr:").append(recvaddr);	       
	       strBuff.append("| recvname:").append(recvname);
	       strBuff.append("| recvmobile:").append(recvmobile);
	       
	       strBuff.append("| username:").append(username);
	       strBuff.append("| usermobile:").append(usermobile);			

	       strBuff.append("| mylat:").append(mylat);
		   strBuff.append("| mylng:").append(mylng);
		   
		   strBuff.append("| recvlat:").append(recvlat);
		   strBuff.append("| recvlng:").append(recvlng);
	       return strBuff.toString();
	 }
	 
	 /**
	  * The copy is shallow. The String fields point at the same immutable strings, and the
	  * primitives are duplicated.
	  */
	 public Object clone(){
			     CmdRespMetadata_orderreqinfo o=null;
			     try{
			         o=(CmdRespMetadata_orderreqinfo)super.clone();
			     } catch(CloneNotSupportedException e){
			         e.printStackTrace();   
			     } 
			     return o;   
	 }	
}
