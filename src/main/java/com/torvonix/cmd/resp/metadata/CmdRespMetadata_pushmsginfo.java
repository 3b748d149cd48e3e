/*
 * Holds one pushed message record, with its title, text and push time, as read from a JSON object.
 * parserData assigns each key that is present and not JSON null to the field of the same name.
 * toString prints all nine fields in declaration order on one line, and clone returns a shallow
 * copy.
 */
package com.torvonix.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_pushmsginfo implements Cloneable, Serializable{
	/**
	 * A fixed stream version keeps serialized instances readable after fields change, with missing
	 * fields left at their defaults.
	 */
	private static final long serialVersionUID = 1L;
	public long dataid;
	public long userid;
	public String msgtitle;
	public String msgtext;
	public String pushtime;
	public long id;
	public int t1;
	public int t2;
	public String u;
	
	// pushmsginfo解析函数
	public void parserData(JSONObject _jsonObject) throws JSONException {
		// A key that is missing or null leaves its field unchanged, so a new instance keeps 0 for
		// the numbers and null for the strings. A t1 or t2 value that getInt cannot convert throws
		// JSONException after the fields above it have been set.
		if (! _jsonObject. isNull("dataid")) {
			this.dataid = _jsonObject. getLong("dataid");
		}
		
		if (! _jsonObject. isNull("userid")) {
			this.userid = _jsonObject. getLong("userid");
		}

		if (! _jsonObject. isNull("msgtitle")) {
			this.msgtitle = _jsonObject. getString("msgtitle");
		}
		if (! _jsonObject. isNull("msgtext")) {
			this.msgtext = _jsonObject. getString("msgtext");
		}
		if (! _jsonObject. isNull("pushtime")) {
			this.pushtime = _jsonObject. getString("pushtime");
		}
		if (! _jsonObject. isNull("id")) {
			this.id = _jsonObject. getLong("id");
		}
		
		if (! _jsonObject. isNull("t1")) {
			this.t1 = _jsonObject. getInt("t1");
		}
		
		if (! _jsonObject. isNull("t2")) {
			this.t2 = _jsonObject. getInt("t2");
		}
		
		if (! _jsonObject. isNull("u")) {
			this.u = _jsonObject. getString("u");
		}
	}	
		  		  

		  /**
		   * Builds "{pushmsginfo} " followed by a "| label:value" pair for each field, and null
		   * strings print as the text null.
		   */
		  public String toString(){
		       StringBuffer strBuff  = new StringBuffer();
		       strBuff.append("{pushmsginfo} ");
		       strBuff.append("| dataid:").append(dataid);
		       strBuff.append("| userid:").append(userid);
		       strBuff.append("| msgtitle:").append(msgtitle);
		       strBuff.append("| msgtext:").append(msgtext);
		       strBuff.append("| pushtime:").append(pushtime);
		       strBuff.append("| id:").append(id);
		       strBuff.append("| t1:").append(t1);
		       strBuff.append("| t2:").append(t2);
		       strBuff.append("| u:").append(u);
		       return strBuff.toString();
		  }
		  
		  /**
		   * super.clone copies the fields one for one, and the copy shares the immutable String
		   * references with the original.
		   */
		  public Object clone(){
			     CmdRespMetadata_pushmsginfo o=null;
			     try{
			         o=(CmdRespMetadata_pushmsginfo)super.clone();
			     } catch(CloneNotSupportedException e){
			         e.printStackTrace();   
			     } 
			     return o;   
		  }			 
}
