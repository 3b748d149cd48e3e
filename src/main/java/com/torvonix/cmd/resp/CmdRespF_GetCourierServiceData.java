/*
 * Parses the courier's service-package reply into one optional svrdatainfo object. The object is
 * read from the JSON key servicedata once the inherited status is success.
 */
package com.torvonix.cmd.resp;

import com.torvonix.cmd.Cmd_Constant;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_svrdatainfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: 获取我的服务包</p>
 * <p>Description: 获取当前物流员的服务包</p>
 * 
 */

public class CmdRespF_GetCourierServiceData extends AbsCmdResp 
{
	public CmdRespMetadata_svrdatainfo svrdatainfo;        //服务信息
	
	/**
	 * Data初始化
	 */
	public void initData(){
		this.svrdatainfo = null;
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
					// The JSON key is servicedata although the field is svrdatainfo; when the key
					// is absent or null, the field stays null.
					if(!_jsonData.isNull("servicedata")){
						jsonObject = _jsonData.getJSONObject("servicedata");
						this.svrdatainfo     = new  CmdRespMetadata_svrdatainfo();
				  		this.svrdatainfo.parserData(jsonObject);
					}
					
			} catch (JSONException e) {
				// A malformed servicedata object returns the field to null while respcode stays
				// success, so callers can't tell absent from unreadable.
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
		strBuff.append("| svrdatainfo:").append(this.svrdatainfo!=null?this.svrdatainfo.toString():"null");
		return strBuff.toString();
	}


}
