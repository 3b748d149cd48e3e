/*
 * Builds the request that fetches one courier's record. setCmdRequestParam stores the id,
 * makeDataid hashes the command name followed by that id, and toRequestString sends cmd, clientid
 * and courierid as JSON.
 */
package com.torvonix.cmd;

import com.torvonix.cmd.resp.CmdRespS_GetCourierinfo;
import com.rennenex.sdk.utils.MD5;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdS_GetCourierinfo extends AbsCmd<CmdRespS_GetCourierinfo> {
	public final String cmd = Cmd_Constant.CMD_GETCOURIERINFO;
	public final String clientid = "MSL_ANDROID_1";
	
	/**
	 * Defaults to 0 when setCmdRequestParam is not called, and 0 is then both sent and hashed.
	 */
	public long courierid;
	
	public void setCmdRequestParam(long courierid) {
		this.courierid = courierid;
	}

	@Override
	public String getCmd() {
		return Cmd_Constant.CMD_GETCOURIERINFO;
	}

	@Override
	public String makeDataid() {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append(Cmd_Constant.CMD_GETCOURIERINFO);
        // The id is appended with no separator. For example, courierid 42 hashes
        // "cs2_courier/getcourierinfo42", so each courier gets its own data id.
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
            e.printStackTrace();
        }
		return jsonObj.toString();
	}

}
