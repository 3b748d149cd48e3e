/*
 * Parses the user-info reply into a single optional userinfo object. The object is read only when
 * the inherited status from the earlier packet parse is success.
 */
package com.torvonix.cmd.resp;

import com.torvonix.cmd.Cmd_Constant;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_userinfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: 获取用户信息</p>
 * 
 */

public class CmdRespC_GetUserinfo extends AbsCmdResp 
{
	public CmdRespMetadata_userinfo userinfo;  //用户信息
	
	/**
	 * Data初始化
	 */
	public void initData(){
		
		this.userinfo = null;
		
		return;
	}
	
	/**
	 * Data 处理
	 * @param _jsonData
	 * 			JSONObject
	 * @return int
	 */
	public int parserResponse_Data(JSONObject _jsonData){
		this.initData();
		if(this.respcode == Cmd_Constant.CMD_SUCCESS)
		{
			try {
					JSONObject        jsonObject = null;
					// A missing or null userinfo key leaves the field null even on success.
					if(!_jsonData.isNull("userinfo")){
						jsonObject = _jsonData.getJSONObject("userinfo");
						this.userinfo       = new CmdRespMetadata_userinfo();
						this.userinfo.parserData(jsonObject);
					}
					
			} catch (JSONException e) {
				// A malformed userinfo object also leaves the field null while respcode stays
				// success, so null can mean either absent or unreadable.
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
		strBuff.append("| userinfo:").append(this.userinfo!=null?this.userinfo.toString():"null");
		return strBuff.toString();
	}


}
