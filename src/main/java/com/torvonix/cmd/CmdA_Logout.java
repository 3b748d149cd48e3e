/*
 * Sends a logout command whose body holds only the command name and the fixed client id.
 * setCmdRequestParam takes and stores nothing, and makeDataid hashes the command name alone, so
 * each logout request yields the same dataid.
 */
package com.torvonix.cmd;

import com.torvonix.cmd.resp.CmdResp_Common;
import com.rennenex.sdk.utils.MD5;

public class CmdA_Logout extends AbsCmd<CmdResp_Common> {

    public final String cmd = Cmd_Constant.CMD_LOGOUT;
    public final String clientid = "MSL_ANDROID_1";

    public void setCmdRequestParam() {

    }

    public String getCmd() {
        return cmd;
    }

    public String makeDataid() {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append(cmd);
        return MD5.toMD5(strBuff.toString());
    }

    public int getPartid()
    {
        return 0;
    }

    public String toRequestString() {
        org.json.JSONObject jsonObj = new org.json.JSONObject();
        try {
            jsonObj.put("cmd", cmd);
            jsonObj.put("clientid", clientid);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }
}
