/*
 * Builds a timer request for the data service. setCmdRequestParam puts the timer name into the
 * inherited mUserid and the delay into sleepms. Unlike the other commands, getPartid returns that
 * delay instead of 0. The JSON body carries sleepms and the name.
 */
package com.torvonix.cmd;

import com.torvonix.cmd.resp.CmdResp_Common;
import com.rennenex.sdk.dataservice.DsConstant;
import com.rennenex.sdk.utils.MD5;

import org.json.JSONException;
import org.json.JSONObject;

public class Cmd_OnTime extends AbsCmd<CmdResp_Common> {
	/**
	 * The data service's own delay command, DsConstant.MYCMD_ON_TIME, not a Cmd_Constant. getCmd
	 * and makeDataid use the same name.
	 */
	public final String cmd = DsConstant.MYCMD_ON_TIME;
	public final String clientid = "MSL_ANDROID_1";	
	
	public int sleepms;
	
	public void setCmdRequestParam(String _timerName, int _sleepms) {
		// mUserid is inherited from AbsCmd and is reused here to hold the timer name, which
		// toRequestString sends under "name".
		mUserid = _timerName;
		sleepms = _sleepms;
	}

	@Override
	public String getCmd() {
		return DsConstant.MYCMD_ON_TIME;
	}

	@Override
	public String makeDataid() {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append(DsConstant.MYCMD_ON_TIME);
        // The timer name does not go into the hash, so timers with different names share one data
        // id.
        return MD5.toMD5(strBuff.toString());
	}

	@Override
	public int getPartid() {
		// Returns the delay itself, so a 500 ms timer reports partid 500.
		return sleepms;
	}

	@Override
	public String toRequestString() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("cmd", cmd);
            jsonObj.put("clientid", clientid);
            jsonObj.put("sleepms",sleepms);
            jsonObj.put("name",mUserid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
	}

}
