/*
 * Builds a withdrawal request. setCmdRequestParam stores courierid, the amount reqmoney and
 * moneypasswd, and toRequestString sends all three with cmd and clientid as JSON. makeDataid
 * hashes only cmd and courierid. getPartid returns 0.
 */
package com.torvonix.cmd;

import com.torvonix.cmd.resp.CmdResp_Common;
import com.rennenex.sdk.utils.MD5;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 提现申请
*/
public class CmdM_GetMoney extends AbsCmd<CmdResp_Common> {
	
	public final String cmd = Cmd_Constant.CMD_GETMONEY;
	//接口调用原子名。
	public final String clientid = "MSL_ANDROID_1";
	
	public long reqmoney;//提现金额
	public long courierid;//申请快递员id
	public String moneypasswd;//提现密码

	
	public void setCmdRequestParam(long courierid,long reqmoney,String moneypasswd) {
		this.courierid=courierid;
		this.reqmoney=reqmoney;
		this.moneypasswd=moneypasswd;
	}
	
	@Override
	public String getCmd() {
		return cmd;
	}
	

	@Override
	public String makeDataid() {
		StringBuffer strBuff = new StringBuffer();
		strBuff.append(cmd);
		// The amount and password play no part in the id, so every withdrawal by courierid 4
		// hashes cmd + "4", whatever reqmoney is.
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
			jsonObj.put("reqmoney", reqmoney);
			jsonObj.put("courierid", courierid);
			// A null moneypasswd leaves the key out of the JSON, as org.json's put removes a key
			// for null.
			jsonObj.put("moneypasswd", moneypasswd);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}
}
