/*
 * Builds the request that sets a courier's service status. setCmdRequestParam stores the courier
 * id and status, and toRequestString sends both with cmd and clientid.
 */
package com.torvonix.cmd;

import com.torvonix.cmd.resp.CmdResp_Common;
import com.rennenex.sdk.utils.MD5;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdS_Setcourierstatus extends AbsCmd<CmdResp_Common> {
	public final String cmd = Cmd_Constant.CMD_SETCOURIERSTATUS;
	public final String clientid = "MSL_ANDROID_1";
	public long courierid;
	/**
	 * Sent as a plain JSON number; this class does not restrict its range.
	 */
	public int svrstatus;
	
	public void setCmdRequestParam(long courierid, int svrstatus) {
		this.courierid = courierid;
		this.svrstatus = svrstatus;
	}

	@Override
	public String getCmd() {
		return Cmd_Constant.CMD_SETCOURIERSTATUS;
	}

	@Override
	public String makeDataid() {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append(Cmd_Constant.CMD_SETCOURIERSTATUS);
        // Only courierid joins the command name here. Requests for the same courier with different
        // svrstatus values therefore share one data id.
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
            jsonObj.put("courierid",courierid);
            jsonObj.put("svrstatus",svrstatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
	}
}
