/*
 * Builds the request a courier sends to take an order. The class name says confirm, but it carries
 * CMD_PICKUPORDER. It sends courierid, orderid and the goods type id as JSON and hashes the
 * courier and order into its data id.
 */
package com.torvonix.cmd;

import com.torvonix.cmd.resp.CmdResp_Common;
import com.rennenex.sdk.utils.MD5;

import org.json.JSONException;
import org.json.JSONObject;

// 收派员确认订单
public class CmdW_ConfirmOrder extends AbsCmd<CmdResp_Common> {
	public final String cmd = Cmd_Constant.CMD_PICKUPORDER;
	public final String clientid = "MSL_ANDROID_1";	
	public long courierid;
	public String orderid;
	/**
	 * Sent in the body but left out of makeDataid.
	 */
	public String wptypeid;

	public void setCmdRequestParam(long courierid, String orderid, String wptypeid) {
		this.courierid = courierid;
		this.orderid = orderid;
		this.wptypeid = wptypeid;
	}

	@Override
	public String getCmd() {
		return Cmd_Constant.CMD_PICKUPORDER;
	}

	@Override
	public String makeDataid() {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append(Cmd_Constant.CMD_PICKUPORDER);
        strBuff.append(courierid);
        // Appended straight after courierid. For example, courier 12 with order "A9" hashes
        // "cs2_order/pickuporder12A9", and a null orderid appends the text "null".
        strBuff.append(orderid);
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
            jsonObj.put("orderid",orderid);
            jsonObj.put("wptypeid",wptypeid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
	}

}
