/*
 * Builds the request for one order's details. setCmdRequestParam stores courierid and the String
 * orderid, and toRequestString writes both into JSON with cmd and clientid. makeDataid hashes cmd,
 * courierid and orderid run together. getPartid returns 0.
 */
package com.torvonix.cmd;

import com.torvonix.cmd.resp.CmdRespF_GetOrderinfo;
import com.rennenex.sdk.utils.MD5;

import org.json.JSONException;
import org.json.JSONObject;

/**订单详情
 * 获取指定订单内容
 * courierid快递员id，
 * orderid订单id，
 *
 */
public class CmdF_GetOrderinfo extends AbsCmd<CmdRespF_GetOrderinfo> {
	public final String cmd = Cmd_Constant.CMD_GETORDERINFO;
	//接口调用原子名。
	public final String clientid = "MSL_ANDROID_1";
	
	public long courierid;
	public String orderid;
	public void setCmdRequestParam(long courierid,String orderid) {
		this.courierid=courierid;
		this.orderid=orderid;
		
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
		// StringBuffer appends a null orderid as the text "null"; courierid 9 and orderid "X7"
		// hash cmd + "9X7".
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
			jsonObj.put("courierid", courierid);
			// A null orderid drops the key from the JSON, because org.json's put removes the key
			// when given null.
			jsonObj.put("orderid", orderid);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

}
