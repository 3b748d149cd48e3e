/*
 * Builds the request for one delivery application, identified by reqid. setCmdRequestParam stores
 * courierid and reqid, and toRequestString emits them as JSON with cmd and clientid. makeDataid
 * hashes the same two numbers placed after cmd. getPartid returns 0.
 */
package com.torvonix.cmd;

import com.torvonix.cmd.resp.CmdRespF_Getorderreqinfo;
import com.rennenex.sdk.utils.MD5;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取订单配送申请信息
 *
 */
public class CmdF_GetOrderReqinfo extends AbsCmd<CmdRespF_Getorderreqinfo> {
	public final String cmd = Cmd_Constant.CMD_GETORDERREQINFO;
	//接口调用原子名。
	public final String clientid = "MSL_ANDROID_1";
	
	public long courierid;
	public long reqid;
	

	public void setCmdRequestParam(long courierid, long reqid
			) {
		this.courierid=courierid;
		this.reqid=reqid;
		
	}
	
	@Override
	public String getCmd() {
		return cmd;
	}


	@Override
	public String makeDataid() {
		StringBuffer strBuff = new StringBuffer();
		strBuff.append(cmd);
		strBuff.append(courierid);
		// Both numbers are joined with no separator, so courierid 12 and reqid 3 give cmd followed
		// by "123".
		strBuff.append(reqid);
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
			jsonObj.put("reqid", reqid);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

}
