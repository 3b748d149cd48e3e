/*
 * Reads a total and, only when it is positive, turns the wptypelist array of a successful response
 * into category entries, one per element in array order. toDataString prints every entry for
 * logging.
 */
package com.torvonix.cmd.resp;

import com.torvonix.cmd.Cmd_Constant;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_wptypeinfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取品类列表的返回
 *
 */
public class CmdRespW_GetWPTypelist extends AbsCmdResp {

	public ArrayList<CmdRespMetadata_wptypeinfo> wptypelist;
	public int total;

	public CmdRespW_GetWPTypelist() {
	}

	@Override
	public void initData() {
		total = 0;
		if(wptypelist == null) {
			wptypelist = new ArrayList<CmdRespMetadata_wptypeinfo>();
		} else {
			wptypelist.clear();
		}
	}

	@Override
	public int parserResponse_Data(JSONObject jsonData) {
		initData();
		if(respcode == Cmd_Constant.CMD_SUCCESS) {
			try {
				if(!jsonData.isNull("total"))
					total = jsonData.getInt("total");
				// A response with total 0, or without total, leaves the list empty even if the
				// array is present. With total 5 but a 3-element array, 3 entries are added,
				// because the loop follows the array length.
				if(total > 0 && !jsonData.isNull("wptypelist")) {
					JSONArray jsonArray = jsonData.getJSONArray("wptypelist");
					for(int i=0; i<jsonArray.length(); i++) {
						JSONObject jo = (JSONObject)jsonArray.get(i);
						CmdRespMetadata_wptypeinfo temp = new CmdRespMetadata_wptypeinfo();
						temp.parserData(jo);
						wptypelist.add(temp);
					}
				}
			}catch(JSONException e) {
				// Resets total and empties the list, so no partial list remains after an error.
				initData();
				e.printStackTrace();
			}
		}
		
		return respcode;
	}
	
	@Override
	public String toDataString() {
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("| wptypelist :");
		if(wptypelist != null) {
			for(int i=0; i<wptypelist.size(); i++) {
				strBuff.append("| ").append(wptypelist.get(i).toString());
			}
		} else strBuff.append("null");
		return strBuff.toString();
	}

}
