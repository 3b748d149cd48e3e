/*
 * Requests the goods type list. It takes no parameters, so its data id is a fixed hash of the
 * command name and the body holds only cmd and clientid.
 */
package com.torvonix.cmd;

import com.torvonix.cmd.resp.CmdRespW_GetWPTypelist;
import com.rennenex.sdk.utils.MD5;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdW_GetWPTypeList extends AbsCmd<CmdRespW_GetWPTypelist> {
	public final String cmd = Cmd_Constant.CMD_GETWPTYPE;
	public final String clientid = "MSL_ANDROID_1";	
	
	@Override
	public String getCmd() {
		return Cmd_Constant.CMD_GETWPTYPE;
	}

	@Override
	public String makeDataid() {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append(Cmd_Constant.CMD_GETWPTYPE);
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
        } catch (JSONException e) {
            e.printStackTrace();
        }
		return jsonObj.toString();
	}

}
