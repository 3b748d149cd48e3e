/*
 * Parses an order-list reply into a total and a list of orders, keeping one list instance that
 * each reset clears. The total decides whether the array is read, but the number of entries loaded
 * comes from the array itself. Any JSON error empties both.
 */
package com.torvonix.cmd.resp;

import com.torvonix.cmd.Cmd_Constant;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_orderinfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: 获取指定类型订单列表</p>
 * 
 */

public class CmdRespF_GetOrderlist extends AbsCmdResp {
	
	public int    total;                                             //订单条目
	public ArrayList<CmdRespMetadata_orderinfo> orderlist;           //订单列表
	
	/**
	 * Data初始化
	 */
	public void initData(){
		total = 0;
		if(this.orderlist == null){
			this.orderlist  = new ArrayList<CmdRespMetadata_orderinfo>();
		}else{
			this.orderlist.clear();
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
					
					// total stays 0 when the key is absent or null, and the orderlist array is
					// then skipped even if the server sent it.
					if(!_jsonData.isNull("total")){
						this.total = _jsonData.getInt("total");
					}
					
					if(this.total > 0 && !_jsonData.isNull("orderlist"))
					{
						JSONArray         jsonArray  = _jsonData.getJSONArray("orderlist");
						JSONObject        jsonObject = null;
						CmdRespMetadata_orderinfo item = null;
						
						// The loop uses the array length, not total; for example, total 10 with a
						// three-element page loads 3 orders, so total and orderlist.size() can
						// differ.
						for(int i=0;i<jsonArray.length();i++)
						{
							jsonObject = (JSONObject)jsonArray.get(i);
							item       = new CmdRespMetadata_orderinfo();
							
							item.parserData(jsonObject);
							this.orderlist.add(item);
						}
						
					}
			} catch (JSONException e) {
				// Clears total and every order already added, so a partly read page is never kept.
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
		strBuff.append("| orderlist :");
		if(this.orderlist != null){
			for(int i=0;i<this.orderlist.size();i++)
			{
				strBuff.append("| ").append(this.orderlist.get(i).toString());
			}
		}else{
			strBuff.append("null");
		}
		return strBuff.toString();
	}

}
