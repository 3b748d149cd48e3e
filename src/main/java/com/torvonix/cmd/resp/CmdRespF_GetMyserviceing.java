/*
 * Parses the my-service reply into a list of service entries taken from the JSON array
 * myservicelist. The list is created on the first reset and cleared afterwards, so one instance is
 * reused across parses. There is no count field, and every array element is loaded.
 */
package com.torvonix.cmd.resp;

import com.torvonix.cmd.Cmd_Constant;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_myserviceinfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: 获取我的服务列表信息</p>
 * 
 */

public class CmdRespF_GetMyserviceing extends AbsCmdResp {
	public ArrayList<CmdRespMetadata_myserviceinfo>  myserviceinfolist;   //我的服务列表
	
	
	/**
	 * Data初始化
	 */
	public void initData(){
		if(this.myserviceinfolist == null){
			this.myserviceinfolist  = new ArrayList<CmdRespMetadata_myserviceinfo>();
		}else{
			this.myserviceinfolist.clear();
		}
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
					// When myservicelist is absent or null the result is an empty list, not null.
					if(!_jsonData.isNull("myservicelist")){
						JSONArray         jsonArray  = _jsonData.getJSONArray("myservicelist");
						JSONObject        jsonObject = null;
						CmdRespMetadata_myserviceinfo item = null;
						for(int i=0;i<jsonArray.length();i++)
						{
							jsonObject = (JSONObject)jsonArray.get(i);
							item       = new CmdRespMetadata_myserviceinfo();
							item.parserData(jsonObject);
							this.myserviceinfolist.add(item);
						}
						
					}
			} catch (JSONException e) {
				// A bad entry clears the whole list, including entries already added, so callers
				// get all entries or none.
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
		strBuff.append("| myserviceinfolist :");
		// The output is the label followed by each entry prefixed with "| "; an empty list prints
		// only the label.
		if(this.myserviceinfolist != null){
			for(int i=0;i<this.myserviceinfolist.size();i++)
			{
				strBuff.append("| ").append(this.myserviceinfolist.get(i).toString());
			}
		}else{
			strBuff.append("null");
		}
		return strBuff.toString();
	}

}
