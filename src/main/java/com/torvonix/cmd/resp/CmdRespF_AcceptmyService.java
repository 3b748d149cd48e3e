/*
 * Reads the order id from a reply about an accepted pushed service. The id stays empty unless the
 * inherited status is success and the key holds a non-null value.
 */
package com.torvonix.cmd.resp;

import org.json.JSONObject;
import com.torvonix.cmd.Cmd_Constant;

/**
 * <p>Title: 响应接收推送的订单消息处理</p>
 * <p>Description: 对接收下来的我的服务包进行 相应处理</p>
 * 
 */

public class CmdRespF_AcceptmyService extends AbsCmdResp {
	
	public String orderid;
	
	/**
	 * Data初始化
	 */
	public void initData(){
		orderid = "";
		return;
	}
	
	@Override
	public int parserResponse_Data(JSONObject _jsonData) {
		this.initData();
		
		if(this.respcode==Cmd_Constant.CMD_SUCCESS){
			try{
				if(!_jsonData.isNull("orderid")){
					this.orderid    = _jsonData.getString("orderid"); 
				}
			}catch(Exception e){
				// Any exception, not only JSONException, empties orderid, and nothing is logged.
				this.initData();
			}
		}
		
		return this.respcode;
	}

	@Override
	public String toDataString() {
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("| orderid :").append(this.orderid);
		return strBuff.toString();
	}


}
