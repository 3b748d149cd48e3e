/*
 * Builds an order sign-off request from courierid, a numeric orderid and the String ordernumber,
 * all set together in setCmdRequestParam. toRequestString writes the three with cmd and clientid
 * into JSON. makeDataid hashes all three after cmd, separated by underscores. getPartid returns 0.
 */
package com.torvonix.cmd;

import com.torvonix.cmd.resp.CmdResp_Common;
import com.rennenex.sdk.utils.MD5;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单签收
 *
 */
public class CmdF_Signorder extends AbsCmd<CmdResp_Common> {
	public final String cmd = Cmd_Constant.CMD_SIGNORDER;
	//接口调用原子名。
	public final String clientid = "MSL_ANDROID_1";
	
	/**
	 * These fields are package-private, so callers outside com.torvonix.cmd must set them
	 * through setCmdRequestParam.
	 */
	long courierid;
	/**
	 * orderid is a long here, while CmdF_GetOrderinfo and CmdF_GetApplyOrdersv hold orderid as a
	 * String.
	 */
	long orderid;
	String ordernumber;
	public void setCmdRequestParam(long courierid, long orderid,String ordernumber) {
		this.courierid=courierid;
		this.orderid=orderid;
		this.ordernumber=ordernumber;
	}
	
	@Override
	public String getCmd() {
		return cmd;
	}


	@Override
	public String makeDataid() {
		StringBuffer strBuff = new StringBuffer();
		strBuff.append(cmd);
		strBuff.append("_").append(courierid);
		strBuff.append("_").append(orderid);
		// courierid 3, orderid 88 and ordernumber "N1" hash cmd + "_3_88_N1"; a null ordernumber
		// appends "null".
		strBuff.append("_").append(ordernumber);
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
			jsonObj.put("orderid", orderid);
			// A null ordernumber is left out of the JSON, because org.json removes a key that is
			// put with null.
			jsonObj.put("ordernumber", ordernumber);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

}
