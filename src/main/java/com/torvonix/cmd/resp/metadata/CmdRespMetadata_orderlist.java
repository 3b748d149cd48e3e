/*
 * Holds the shorter order record used for each entry of an order list: status codes and times,
 * addresses, and the order, parent and sub-order identifiers. parserData copies each key that is
 * present and not JSON null into the matching public field and leaves the others as they were.
 * toString prints all fourteen fields on one pipe-separated line, and clone returns a shallow
 * copy.
 */
package com.torvonix.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cloneable lets clone() use Object.clone. Serializable allows Java serialization, with the stream
 * version computed from the class structure.
 */
public class CmdRespMetadata_orderlist implements Cloneable, Serializable{
	public int servicetype;
	/**
	 * The status and type codes are stored exactly as received, with no range check. A missing key
	 * leaves 0.
	 */
	public int orderstatus;
	public int ordersvgoback;//是否返件，0-不返件，1-返件
	public int svgobacktype; //是否快递到付，0-不是快递到付，1-是快递到付
	public int ordersvtype;//订单类型，0-不服务，1-预售，2-直售
	/**
	 * All identifiers in this record are Strings read with getString, so a missing key leaves null
	 * rather than the 0 seen in the detail record.
	 */
	public String orderid;	
	public String myaddr;	
	public String recvaddr;
	public String orderstatustime;
	public String ordernumber;	//订单编号
	public String ordersvgobacktime;//订单返件时间

	public String fatherorderid;
	public String suborderid;
	public String ordersvtypetime;//订单设置类型时间
	
	// orderlist解析函数
	public void parserData(JSONObject _jsonObject) throws JSONException {
		// Keys are handled one at a time in this order. If getInt meets a value it cannot convert,
		// it throws JSONException, and fields assigned before that point keep their new values.
		if (! _jsonObject. isNull("servicetype")) {
			this.servicetype = _jsonObject. getInt("servicetype");
		}
		
		if (! _jsonObject. isNull("orderstatus")) {
			this.orderstatus = _jsonObject. getInt("orderstatus");
		}
				
		if (! _jsonObject. isNull("ordersvgoback")) {
			this.ordersvgoback = _jsonObject. getInt("ordersvgoback");
		}
		
		if (! _jsonObject. isNull("svgobacktype")) {
			this.svgobacktype = _jsonObject. getInt("svgobacktype");
		}
		
		if (! _jsonObject. isNull("ordersvtype")) {
			this.ordersvtype = _jsonObject. getInt("ordersvtype");
		}
		
		// For example, {"orderid":"15","myaddr":null} sets orderid to "15" and leaves myaddr
		// unchanged.
		if (! _jsonObject. isNull("orderid")) {
			this.orderid = _jsonObject. getString("orderid");
		}
		
		if (! _jsonObject. isNull("myaddr")) {
			this.myaddr = _jsonObject. getString("myaddr");
		}
		
		if (! _jsonObject. isNull("recvaddr")) {
			this.recvaddr = _jsonObject. getString("recvaddr");
		}
		
		if (! _jsonObject. isNull("orderstatustime")) {
			this.orderstatustime = _jsonObject. getString("orderstatustime");
		}
		
		if (! _jsonObject. isNull("ordernumber")) {
			this.ordernumber = _jsonObject. getString("ordernumber");
		}
				
		if (! _jsonObject. isNull("ordersvgobacktime")) {
			this.ordersvgobacktime = _jsonObject. getString("ordersvgobacktime");
		}

		if (! _jsonObject. isNull("fatherorderid")) {
			this.fatherorderid = _jsonObject. getString("fatherorderid");
		}
		
		if (! _jsonObject. isNull("suborderid")) {
			this.suborderid = _jsonObject. getString("suborderid");
		}
		
		if (! _jsonObject. isNull("ordersvtypetime")) {
			this.ordersvtypetime = _jsonObject. getString("ordersvtypetime");
		}

	}	

	/**
	 * Builds "{orderlist} " followed by a "| label:value" pair for each field, and null Strings
	 * print as the text null.
	 */
	public String toString(){
	       StringBuffer strBuff  = new StringBuffer();
	       strBuff.append("{orderlist} ");
	       strBuff.append("| servicetype:").append(servicetype);
	       strBuff.append("| orderstatus:").append(orderstatus);
			
	       strBuff.append("| ordersvgoback:").append(ordersvgoback);
	       strBuff.append("| svgobacktype:").append(svgobacktype);
	       strBuff.append("| ordersvtype:").append(ordersvtype);
	       strBuff.append("| orderid:").append(orderid);			
	       strBuff.append("| myaddr:").append(myaddr);		
	       strBuff.append("| recvaddr:").append(recvaddr);		
	       
	       strBuff.append("| orderstatustime:").append(orderstatustime);
	       strBuff.append("| ordernumber:").append(ordernumber);
	       strBuff.append("| ordersvgobacktime:").append(ordersvgobacktime);
	       strBuff.append("| fatherorderid:").append(fatherorderid);
	       strBuff.append("| suborderid:").append(suborderid);
			
	       strBuff.append("| ordersvtypetime:").append(ordersvtypetime);
	       
	       return strBuff.toString();
	 }
	 
	 /**
	  * The shallow copy shares the String references, which is harmless because strings are
	  * immutable. The ints are copied by value.
	  */
	 public Object clone(){
			     CmdRespMetadata_orderlist o=null;
			     try{
			         o=(CmdRespMetadata_orderlist)super.clone();
			     } catch(CloneNotSupportedException e){
			         e.printStackTrace();   
			     } 
			     return o;   
	 }			 
	 
}
