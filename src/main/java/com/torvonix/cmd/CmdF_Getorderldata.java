/*
 * Builds a request that sends only courierid with cmd and clientid as JSON. The id is set by
 * setCmdRequestParam, and makeDataid hashes cmd with that number appended. getPartid returns 0.
 */
package com.torvonix.cmd;

import com.torvonix.cmd.resp.CmdRespF_Getorderldata;
import com.rennenex.sdk.utils.MD5;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdF_Getorderldata extends AbsCmd<CmdRespF_Getorderldata> {
	public final String cmd = Cmd_Constant.CMD_GETORDERLDATA;
	//接口调用原子名。
	public final String clientid = "MSL_ANDROID_1";
	
	public long courierid;

	@Override
	public String getCmd() {
		return cmd;
	}

	public void setCmdRequestParam(long courierid) {
		this.courierid = courierid;
	}

	@Override
	public String makeDataid() {
		StringBuffer strBuff = new StringBuffer();
		strBuff.append(cmd);
		// With no separator, courierid 30 hashes cmd + "30"; if the value was never set, it hashes
		// cmd + "0".
		strBuff.append(courierid);
		return MD5.toMD5(strBuff.toString());
	}

	@Override
	public int getPartid() {
		return 0;
	}

	@Override
	public String toRequestString() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("cmd", cmd);
			jsonObj.put("clientid", clientid);
			jsonObj.put("courierid", courierid);
			
		} catch (JSONException e) {
			// If a put fails, the trace is printed and whatever keys were added are still
			// returned.
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

}
