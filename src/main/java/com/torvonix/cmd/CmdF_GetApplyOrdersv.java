/*
 * Builds the request for one order-service application. setCmdRequestParam stores the courier,
 * order, service type and note, and toRequestString writes them as JSON together with the fixed
 * cmd and clientid. makeDataid derives an id from cmd, courierid and orderid only. getPartid
 * returns 0, so the request carries no page number.
 */
package com.torvonix.cmd;

import com.torvonix.cmd.resp.CmdResp_Common;
import com.rennenex.sdk.utils.MD5;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交订单配送服务申请
 *
 */
public class CmdF_GetApplyOrdersv extends AbsCmd<CmdResp_Common> {
	public final String cmd = Cmd_Constant.CMD_APPLYORDERSV;
	//接口调用原子名。
	public final String clientid = "MSL_ANDROID_1";
	
	public long courierid;
	public String orderid;
	public int ordersvtype;
	public String reqnote;
	

	public void setCmdRequestParam(long courierid, String orderid,
			int ordersvtype, String reqnote) {
		this.courierid=courierid;
		this.orderid=orderid;
		this.ordersvtype=ordersvtype;
		this.reqnote=reqnote;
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
		// Only cmd, courierid and orderid feed the id, so changing ordersvtype or reqnote alone
		// leaves it unchanged; courierid 5 and orderid "A1" pass cmd followed by "_5_A1" to
		// MD5.toMD5.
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
			jsonObj.put("ordersvtype", ordersvtype);
			// In org.json, putting a null value removes the key, so a null reqnote or orderid is
			// left out of the JSON rather than sent as null.
			jsonObj.put("reqnote", reqnote);
			
		} catch (JSONException e) {
			// If a put throws, the trace is printed and the keys already added are still
			// serialized and returned.
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

}
