/*
 * Parses an order-detail reply into one optional orderinfo object. The object is filled only when
 * the inherited status is success and the orderinfo key is present and non-null.
 */
package com.torvonix.cmd.resp;

import com.torvonix.cmd.Cmd_Constant;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_orderinfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: 获取订单详情信息</p>
 * 
 */

public class CmdRespF_GetOrderinfo extends AbsCmdResp {
	
	public CmdRespMetadata_orderinfo orderinfo;
	
	/**
	 * Data初始化
	 */
	public void initData(){
		
		this.orderinfo = null;
		
		return;
	}
	
	public int parserResponse_Data(JSONObject _jsonData){
		this.initData();
		if(this.respcode == Cmd_Constant.CMD_SUCCESS)
		{
			try {
					JSONObject        jsonObject = null;
					if(!_jsonData.isNull("orderinfo")){
						jsonObject = _jsonData.getJSONObject("orderinfo");
						this.orderinfo       = new CmdRespMetadata_orderinfo();
						this.orderinfo.parserData(jsonObject);
					}
					
			} catch (JSONException e) {
				// On a malformed orderinfo the field returns to null but respcode stays success,
				// so a null orderinfo can mean either absent or unreadable.
				this.initData();
				e.printStackTrace();
			}
		}
		return this.respcode;
	}
	
	/**
	 * Data 数据输出
	 * @return String
	 */
	public String toDataString(){
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("| orderinfo:").append(this.orderinfo!=null?this.orderinfo.toString():"null");
		return strBuff.toString();
	}
}
