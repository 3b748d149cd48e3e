/*
 * Parses a test image list from a successful response. total is read first, and only when it is
 * positive is each imglist element turned into an entry and appended in order.
 */
package com.torvonix.cmd.resp;

import com.torvonix.cmd.Cmd_Constant;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_testimg;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取测试图片列表的返回
 *
 */
public class CmdRespZ_GetTestimglist extends AbsCmdResp {
	
	public ArrayList<CmdRespMetadata_testimg> imglist;
	public int total;

	public CmdRespZ_GetTestimglist() {
	}

	@Override
	public void initData() {
		total = 0;
		// The list is created on first use and cleared afterwards, so imglist is never null after
		// a parse and the same list object is reused.
		if(imglist == null) {
			imglist = new ArrayList<CmdRespMetadata_testimg>();
		} else {
			imglist.clear();
		}
	}

	@Override
	public int parserResponse_Data(JSONObject jsonData) {
		initData();
		if(respcode == Cmd_Constant.CMD_SUCCESS) {
			try {
				if(!jsonData.isNull("total"))
					total = jsonData.getInt("total");
				if(total > 0 && !jsonData.isNull("imglist")) {
					JSONArray jsonArray = jsonData.getJSONArray("imglist");
					for(int i=0; i<jsonArray.length(); i++) {
						JSONObject jo = (JSONObject)jsonArray.get(i);
						CmdRespMetadata_testimg temp = new CmdRespMetadata_testimg();
						temp.parserData(jo);
						imglist.add(temp);
					}
				}
			}catch(JSONException e) {
				// A JSON error resets total to 0 and empties the list, discarding entries already
				// added.
				initData();
				e.printStackTrace();
			}
		}
		
		return respcode;
	}
	
	@Override
	public String toDataString() {
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("| imglist :");
		if(imglist != null) {
			for(int i=0; i<imglist.size(); i++) {
				strBuff.append("| ").append(imglist.get(i).toString());
			}
		} else strBuff.append("null");
		return strBuff.toString();
	}

}
