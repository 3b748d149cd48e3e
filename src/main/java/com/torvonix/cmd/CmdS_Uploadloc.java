/*
 * Builds the request that uploads a courier's current position. setCmdRequestParam fills
 * package-private fields, which other classes in this package can also set directly.
 * toRequestString sends coordinates, address and city id with cmd and clientid. makeDataid keys on
 * the courier alone.
 */
package com.torvonix.cmd;

import com.torvonix.cmd.resp.CmdResp_Common;
import com.rennenex.sdk.utils.MD5;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdS_Uploadloc extends AbsCmd<CmdResp_Common> {
	public final String cmd = Cmd_Constant.CMD_UPLOADLOC;
	public final String clientid = "MSL_ANDROID_1";
	long courierid;
	double currlat;
	double currlng;
	String curraddr;
	String currcityid;
	
	/**
	 * Takes currcityid before curaddr, the reverse of the field order, so callers must pass the
	 * city id fourth and the address fifth.
	 */
	public void setCmdRequestParam(long courierid, double currlat, double currlng, String currcityid, String curaddr) {
		this.courierid = courierid;
		this.currlat = currlat;
		this.currlng = currlng;
		this.currcityid = currcityid;
		this.curraddr = curaddr;
	}

	@Override
	public String getCmd() {
		return Cmd_Constant.CMD_UPLOADLOC;
	}

	@Override
	public String makeDataid() {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append(Cmd_Constant.CMD_UPLOADLOC);
        // Unlike the other commands, this one puts an underscore before the id. For example,
        // courier 7 hashes "cs2_courier/uploadloc_7".
        strBuff.append("_").append(courierid);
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
            // org.json's put(String, double) throws JSONException for NaN or infinite values. The
            // remaining keys are then skipped and only the keys added so far are returned.
            jsonObj.put("currlat",currlat);
            jsonObj.put("currlng",currlng);
            jsonObj.put("curraddr",curraddr);
            jsonObj.put("currcityid",currcityid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
	}
}
