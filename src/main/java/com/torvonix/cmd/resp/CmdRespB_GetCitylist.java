/*
 * Parses the city-list reply into a count and a list of city entries. The list is created on the
 * first reset and then only cleared, so one instance is reused across parses, and code holding a
 * reference sees it emptied by the next parse. Entries are read only on success with a positive
 * total.
 */
package com.torvonix.cmd.resp;

import com.torvonix.cmd.Cmd_Constant;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_cityinfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: 获取开通城市列表</p>
 * 
 */

public class CmdRespB_GetCitylist extends AbsCmdResp {
	
	public int    total;              //城市条目
	public ArrayList<CmdRespMetadata_cityinfo> citylist; //城市列表
	
	/**
	 * Data初始化
	 */
	public void initData(){
		total = 0;
		if(this.citylist == null){
			this.citylist  = new ArrayList<CmdRespMetadata_cityinfo>();
		}else{
			this.citylist.clear();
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
					
					if(!_jsonData.isNull("total")){
						this.total = _jsonData.getInt("total");
					}
					
					// The loop follows the array's own length, not total; for example, total 3
					// with a five-element array still loads five cities.
					if(this.total > 0 && !_jsonData.isNull("citylist"))
					{
						JSONArray         jsonArray  = _jsonData.getJSONArray("citylist");
						JSONObject        jsonObject = null;
						CmdRespMetadata_cityinfo item = null;
						
						for(int i=0;i<jsonArray.length();i++)
						{
							// Each element is cast to JSONObject and parsed in order.
							jsonObject = (JSONObject)jsonArray.get(i);
							item       = new CmdRespMetadata_cityinfo();
							item.parserData(jsonObject);
							this.citylist.add(item);
						}
						
					}
			} catch (JSONException e) {
				// A JSONException from any entry clears total and every city already added, so the
				// list is all or nothing.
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
		strBuff.append("| citylist :");
		
		if(this.citylist != null){
			for(int i=0;i<this.citylist.size();i++)
			{
				strBuff.append("| ").append(this.citylist.get(i).toString());
			}
		}else{
			strBuff.append("null");
		}
		
		return strBuff.toString();
	}

}
