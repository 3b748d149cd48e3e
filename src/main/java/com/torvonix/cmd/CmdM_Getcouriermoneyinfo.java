/*
 * Builds a request that carries only courierid. setCmdRequestParam stores it, toRequestString
 * emits it with cmd and clientid as JSON, and makeDataid hashes cmd with the number appended.
 * getPartid returns 0.
 */
package com.torvonix.cmd;

import com.torvonix.cmd.resp.CmdRespM_Getcouriermoneyinfo;
import com.rennenex.sdk.utils.MD5;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdM_Getcouriermoneyinfo extends AbsCmd<CmdRespM_Getcouriermoneyinfo> {
	public final String cmd = Cmd_Constant.CMD_GETCOURIERMONEYINFO;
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
		// The number is appended with no separator: courierid 21 hashes cmd + "21", and an unset
		// courierid hashes cmd + "0".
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
			// If a put fails, the trace is printed and the partial object is still serialized.
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

}
