/*
 * Holds one order's full detail record as read from a JSON response, and lets it be copied,
 * serialized and logged. parserData copies each recognised key into the public field of the same
 * name and skips keys that are missing or JSON null. A skipped field keeps its current value, so a
 * fresh instance keeps Java defaults (0, 0.0, null) and a reused instance keeps values from an
 * earlier parse. toString renders the fields as one pipe-separated line, and clone returns a
 * shallow field-by-field copy. No method depends on another having run first.
 */
package com.torvonix.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cloneable is what lets Object.clone inside clone() copy an instance, and Serializable lets the
 * whole record go through Java object serialization.
 */
public class CmdRespMetadata_orderinfo implements Cloneable, Serializable{
	/**
	 * With the stream version fixed at 1, adding or removing fields does not change it. Java
	 * serialization then still reads older streams, and any field they lack is left at its
	 * default.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Identifiers in this record are longs read with getLong. The list record keeps the same ids
	 * as Strings, so a missing id reads as 0 here but as null there.
	 */
	public long orderid;
	public long arrivaltime;
	public long userid;
	public int servicetype;	
	public String myaddr;
	public String recvname;	
	public String recvmobile;
	public int bxtypeid;
	public String taketime;
	public String wptypeid;
	public long courierid;	
	public String ordertime;	
	/**
	 * Both coordinate pairs are doubles. When a key is absent the value stays 0.0, which cannot be
	 * told apart from a real zero coordinate.
	 */
	public double mylat;
	public double mylng;	
	public double recvlat;
	public double recvlng;
	public long ordermoney;//总价
	/**
	 * parserData stores whatever int arrives here without checking it against these codes, and 0
	 * is what an order reads as when the key is missing.
	 */
	public int orderstatus;//20-待提交保险信息，30-待付款，40-已付款，50-待取件, 60-取件中, 70-配送中,80-暂存, 90-递送完成, 100-交易成功,110-快递到达,120-已签收
	public String orderstatustime;
	public String ordernumber;	//订单编号
	public long paymoney;//还需支付的钱
	public int commentflag;//0-未评价，1-已评价    如果要评论，需要调用评论接口
	/**
	 * The 1-5 range is not enforced by this class; the int is stored as received.
	 */
	public int comment_stars;//星级，1-5星级

	/**
	 * A missing paytype key leaves 0, which is the same value as the first listed payment type.
	 */
	public int paytype;//0-微信，1-支付宝，2-快钱，3-现金，4-特惠券礼包，5-苹果支付

	public String paytime1;//支付时间
	public String orderstatuscause;//取消原因
	public int ordersvgoback;//是否返件，0-不返件，1-返件
	public int ordersvtype;//订单类型，0-不服务，1-预售，2-直售
	public int svgobacktype;//是否快递到付，0-不是快递到付，1-是快递到付
	public String ordersvgobacktime;//订单返件时间
	public String ordersvtypetime;	//订单设置类型时间

	/**
	 * These two are read with getLong like the other numeric ids and amounts, so they stay 0 when
	 * the key is absent.
	 */
	public long juli;
	public long serviceid;
    public String recvaddr;
    public long   fatherorderid;//用户预留服务的父订单编号
    public long   suborderid;
	public String wptypename;//物品类型名称
	public long bxprice;//物品价格
	public long voucherid;//代金券编号
	public long voucherprice;//代金券面值
    public String cityid;//服务所在城市
    public long svprice;//服务价格

	public String username; 	//用户昵称
	public String userphoto;    //用户头像
	public String usermobile;	//用户手机号码

	/**
	 * For all five flags, 0 is both the default for a missing key and the "not allowed" value. A
	 * response that omits a flag therefore reads as disallowing that action.
	 */
	public int gobackmainorderflag;	 //主订单返件标志 1-允许返件，0-不允许返件
	public int gobacksuborderflag; 	//子订单返件标志 1-允许返件，0-不允许返件
	public int pickuporderflag;		//子订单取件标志 1-允许取件，0-不允许取件
	public int signorderflag; 		//子订单签收标志 1-允许签收，0-不允许签收
	public int applyordersvflag; 	//子订单申请预售标志，1-允许申请预售0-不允许申请预售
	public long ordersvreqid; //预售申请编号
	/**
	 * A missing key leaves 0, which reads the same as "not yet reviewed".
	 */
	public int ordersvcheckflag; //0-预售申请未审核，1-申请预售通过，2-申请预售失败
    public String ordersvchecktime;// 预售申请审核时间

	// orderinfo解析函数
		public void parserData(JSONObject _jsonObject) throws JSONException {
			// isNull is true both for a missing key and for a key holding JSON null, and either
			// case skips the assignment. Each key is read independently, so their order only
			// matters if a getter throws: a value getInt cannot convert raises JSONException, and
			// fields assigned above that point keep their new values.
			if (! _jsonObject. isNull("gobackmainorderflag")) {
				this.gobackmainorderflag = _jsonObject. getInt("gobackmainorderflag");
			}

			if (! _jsonObject. isNull("gobacksuborderflag")) {
				this.gobacksuborderflag = _jsonObject. getInt("gobacksuborderflag");
			}

			if (! _jsonObject. isNull("pickuporderflag")) {
				this.pickuporderflag = _jsonObject. getInt("pickuporderflag");
			}
			
			if (! _jsonObject. isNull("signorderflag")) {
				this.signorderflag = _jsonObject. getInt("signorderflag");
			}
			if (! _jsonObject. isNull("applyordersvflag")) {
				this.applyordersvflag = _jsonObject. getInt("applyordersvflag");
			}

			// Worked case: for {"orderid":12,"juli":null}, orderid becomes 12, juli keeps whatever
			// it held before, and every other field is untouched because its key is absent.
			if (! _jsonObject. isNull("orderid")) {
				this.orderid = _jsonObject. getLong("orderid");
			}

			if (! _jsonObject. isNull("juli")) {
				this.juli = _jsonObject. getLong("juli");
			}

			if (! _jsonObject. isNull("serviceid")) {
				this.serviceid = _jsonObject. getLong("serviceid");
			}

			if (! _jsonObject. isNull("arrivaltime")) {
				this.arrivaltime = _jsonObject. getLong("arrivaltime");
			}
					
			if (! _jsonObject. isNull("userid")) {
				this.userid = _jsonObject. getLong("userid");
			}
			
			if (! _jsonObject. isNull("servicetype")) {
				this.servicetype = _jsonObject. getInt("servicetype");
			}
			
			
			// String fields are replaced only when their key has a non-null value, so a reused
			// instance can mix strings from two different responses.
			if (! _jsonObject. isNull("myaddr")) {
				this.myaddr = _jsonObject. getString("myaddr");
			}
			
			if (! _jsonObject. isNull("recvname")) {
				this.recvname = _jsonObject. getString("recvname");
			}
			if (! _jsonObject. isNull("recvmobile")) {
				this.recvmobile = _jsonObject. getString("recvmobile");
			}
			
			if (! _jsonObject. isNull("recvaddr")) {
				this.recvaddr = _jsonObject. getString("recvaddr");
			}
			
			if (! _jsonObject. isNull("bxtypeid")) {
				this.bxtypeid = _jsonObject. getInt("bxtypeid");
			}
			if (! _jsonObject. isNull("taketime")) {
				this.taketime = _jsonObject. getString("taketime");
			}
			if (! _jsonObject. isNull("wptypeid")) {
				this.wptypeid = _jsonObject. getString("wptypeid");
			}
			if (! _jsonObject. isNull("courierid")) {
				this.courierid = _jsonObject. getLong("courierid");
			}
			
			if (! _jsonObject. isNull("ordertime")) {
				this.ordertime = _jsonObject. getString("ordertime");
			}
			
			// Coordinates go through getDouble, so a whole-number value such as 30 is stored as
			// 30.0.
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
			if (! _jsonObject. isNull("ordermoney")) {
				this.ordermoney = _jsonObject. getLong("ordermoney");
			}
			// The order status is read after the money fields but before the payment details.
			// Because keys are independent, moving these blocks changes nothing unless one of them
			// throws.
			if (! _jsonObject. isNull("orderstatus")) {
				this.orderstatus = _jsonObject. getInt("orderstatus");
			}
				
			if (! _jsonObject. isNull("orderstatustime")) {
				this.orderstatustime = _jsonObject. getString("orderstatustime");
			}
			
			if (! _jsonObject. isNull("ordernumber")) {
				this.ordernumber = _jsonObject. getString("ordernumber");
			}
				
			if (! _jsonObject. isNull("voucherid")) {
				this.voucherid = _jsonObject. getLong("voucherid");
			}
			
			if (! _jsonObject. isNull("paymoney")) {
				this.paymoney = _jsonObject. getLong("paymoney");
			}
			
			if (! _jsonObject. isNull("commentflag")) {
				this.commentflag = _jsonObject. getInt("commentflag");
			}
			
			if (! _jsonObject. isNull("comment_stars")) {
				this.comment_stars = _jsonObject. getInt("comment_stars");
			}
			
			if (! _jsonObject. isNull("paytype")) {
				this.paytype = _jsonObject. getInt("paytype");
			}
			
			if (! _jsonObject. isNull("paytime1")) {
				this.paytime1 = _jsonObject. getString("paytime1");
			}
			
			if (! _jsonObject. isNull("orderstatuscause")) {
				this.orderstatuscause = _jsonObject. getString("orderstatuscause");
			}
			
			if (! _jsonObject. isNull("ordersvgoback")) {
				this.ordersvgoback = _jsonObject. getInt("ordersvgoback");
			}
			
			if (! _jsonObject. isNull("ordersvtype")) {
				this.ordersvtype = _jsonObject. getInt("ordersvtype");
			}
			
			if (! _jsonObject. isNull("svgobacktype")) {
				this.svgobacktype = _jsonObject. getInt("svgobacktype");
			}
			
			if (! _jsonObject. isNull("ordersvgobacktime")) {
				this.ordersvgobacktime = _jsonObject. getString("ordersvgobacktime");
			}

			if (! _jsonObject. isNull("ordersvtypetime")) {
				this.ordersvtypetime = _jsonObject. getString("ordersvtypetime");
			}
			
			// The parent and sub-order links are longs here and stay 0 when absent.
			if (! _jsonObject. isNull("fatherorderid")) {
				this.fatherorderid = _jsonObject. getLong("fatherorderid");
			}

			if (! _jsonObject. isNull("suborderid")) {
				this.suborderid = _jsonObject. getLong("suborderid");
			}
			
			if (! _jsonObject. isNull("wptypename")) {
				this.wptypename = _jsonObject. getString("wptypename");
			}

			if (! _jsonObject. isNull("bxprice")) {
				this.bxprice = _jsonObject. getLong("bxprice");
			}

			if (! _jsonObject. isNull("voucherprice")) {
				this.voucherprice = _jsonObject. getLong("voucherprice");
			}

			if (! _jsonObject. isNull("cityid")) {
				this.cityid = _jsonObject. getString("cityid");
			}

			if (! _jsonObject. isNull("svprice")) {
				this.svprice = _jsonObject. getLong("svprice");
			}

			if (! _jsonObject. isNull("username")) {
				this.username = _jsonObject. getString("username");
			}
			
			if (! _jsonObject. isNull("userphoto")) {
				this.userphoto = _jsonObject. getString("userphoto");
			}
			
			if (! _jsonObject. isNull("usermobile")) {
				this.usermobile = _jsonObject. getString("usermobile");
			}
			
			if (! _jsonObject. isNull("ordersvreqid")) {
				this.ordersvreqid = _jsonObject. getLong("ordersvreqid");
			}
			
			if (! _jsonObject. isNull("ordersvcheckflag")) {
				this.ordersvcheckflag = _jsonObject. getInt("ordersvcheckflag");
			}
			
			if (! _jsonObject. isNull("ordersvchecktime")) {
				this.ordersvchecktime = _jsonObject. getString("ordersvchecktime");
			}
		}
		
		 public String toString(){
		       StringBuffer strBuff  = new StringBuffer();
		       strBuff.append("{orderinfo} ");
		       strBuff.append("| serviceid:").append(serviceid);

		       strBuff.append("| arrivaltime:").append(arrivaltime);
		       strBuff.append("| userid:").append(userid);
		       strBuff.append("| servicetype:").append(servicetype);
				
		       strBuff.append("| myaddr:").append(myaddr);				
		       strBuff.append("| recvname:").append(recvname);	
		       strBuff.append("| recvmobile:").append(recvmobile);
		       strBuff.append("| bxtypeid:").append(bxtypeid);
		       strBuff.append("| taketime:").append(taketime);
		        
				
		       strBuff.append("| wptypeid:").append(wptypeid);
		       strBuff.append("| courierid:").append(courierid);
		       strBuff.append("| orderid:").append(orderid);			
				
		       strBuff.append("| ordertime:").append(ordertime);	
				
		       strBuff.append("| mylat:").append(mylat);
		       strBuff.append("| mylng:").append(mylng);
		       strBuff.append("| recvlat:").append(recvlat);
		       strBuff.append("| recvlng:").append(recvlng);
				
		       strBuff.append("| svprice:").append(ordermoney);
		       strBuff.append("| orderstatus:").append(orderstatus);
		        
				
		       strBuff.append("| orderstatustime:").append(orderstatustime);
		       strBuff.append("| ordernumber:").append(ordernumber);
		       strBuff.append("| voucherid:").append(voucherid);
		       strBuff.append("| paymoney:").append(paymoney);
		       strBuff.append("| commentflag:").append(commentflag);
		       
		       strBuff.append("| comment_stars:").append(comment_stars);		       
		       strBuff.append("| paytime1:").append(paytime1);		       
		       strBuff.append("| paytype:").append(paytype);
		       		      		        
		       strBuff.append("| orderstatuscause:").append(orderstatuscause);		       
		       strBuff.append("| ordersvgoback:").append(ordersvgoback);		       
		       strBuff.append("| ordersvtype:").append(ordersvtype);
		       
		       strBuff.append("| svgobacktype:").append(svgobacktype);
		       strBuff.append("| ordersvgobacktime:").append(ordersvgobacktime);
				
		       strBuff.append("| ordersvtypetime:").append(ordersvtypetime);

		       strBuff.append("| fatherorderid:").append(fatherorderid);
				
		       strBuff.append("| suborderid:").append(suborderid);
		       
		       strBuff.append("| wptypename:").append(wptypename);
		       strBuff.append("| bxprice:").append(bxprice);
		       strBuff.append("| voucherprice:").append(voucherprice);
		       strBuff.append("| cityid:").append(cityid);
		       strBuff.append("| svprice:").append(svprice);

				
		       // The label printed here is usernickname, while the field and JSON key are both
		       // username.
		       strBuff.append("| usernickname:").append(username);
		       strBuff.append("| userphoto:").append(userphoto);
		       strBuff.append("| usermobile:").append(usermobile);
				
		       strBuff.append("| ordersvreqid:").append(ordersvreqid);
		       strBuff.append("| ordersvcheckflag:").append(ordersvcheckflag);
		       strBuff.append("| ordersvchecktime:").append(ordersvchecktime);
		       
		       // The five permission flags come last in the output, although parserData reads them
		       // first.
		       strBuff.append("| gobackmainorderflag:").append(gobackmainorderflag);
		       strBuff.append("| gobacksuborderflag:").append(gobacksuborderflag);
		       strBuff.append("| pickuporderflag:").append(pickuporderflag);
		       strBuff.append("| signorderflag:").append(signorderflag);
		       strBuff.append("| applyordersvflag:").append(applyordersvflag);
		        
		       return strBuff.toString();
		 }
		 
		 /**
		  * super.clone copies every field value. The primitives in the copy are independent, while
		  * the String fields share references with the original, which cannot leak changes because
		  * strings are immutable.
		  */
		 public Object clone(){
				     CmdRespMetadata_orderinfo o=null;
				     try{
				         o=(CmdRespMetadata_orderinfo)super.clone();
				     } catch(CloneNotSupportedException e){
				         e.printStackTrace();   
				     } 
				     // o is still null only if super.clone threw, so in that case callers get null
				     // rather than an exception.
				     return o;   
		 }			 
}
