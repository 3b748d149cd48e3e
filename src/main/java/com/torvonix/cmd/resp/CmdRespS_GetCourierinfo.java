/*
 * Builds the courier detail object from the courierinfo entry of a successful response. It stays
 * null when the entry is missing or null, when the response failed, or when a JSONException is
 * thrown.
 */
package com.torvonix.cmd.resp;

import com.torvonix.cmd.Cmd_Constant;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_courierinfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取配送员信息的返回
 *
 */
public class CmdRespS_GetCourierinfo extends AbsCmdResp {

	public CmdRespMetadata_courierinfo courierinfo;

	public CmdRespS_GetCourierinfo() {
	}

	@Override
	public void initData() {
		courierinfo = null;
	}

	@Override
	public int parserResponse_Data(JSONObject jsonData) {
		initData();
		if(respcode == Cmd_Constant.CMD_SUCCESS) {
			try {
				if(!jsonData.isNull("courierinfo")) {
					JSONObject jo=jsonData.getJSONObject("courierinfo");
					courierinfo=new CmdRespMetadata_courierinfo();
					courierinfo.parserData(jo);
				}
			}catch(JSONException e) {
				// An object created before its parser threw is discarded, so a half-filled courier
				// record is never exposed.
				initData();
				e.printStackTrace();
			}
		}
		
		return respcode;
	}
	
	@Override
	public String toDataString() {
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("| courierinfo:").append(
				courierinfo != null ? courierinfo.toString() : "null");

		return strBuff.toString();
	}
}
