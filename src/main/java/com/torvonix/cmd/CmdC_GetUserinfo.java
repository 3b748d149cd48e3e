/*
 * Fetches user info for one numeric user id. setCmdRequestParam stores the id, toRequestString
 * sends it under "userid", and makeDataid hashes the command name joined to the id with an
 * underscore.
 */
package com.torvonix.cmd;

import com.torvonix.cmd.resp.CmdRespC_GetUserinfo;
import com.rennenex.sdk.utils.MD5;

public class CmdC_GetUserinfo extends AbsCmd<CmdRespC_GetUserinfo> {

    public final String cmd = Cmd_Constant.CMD_GETUSERINFO;
    public final String clientid = "MSL_ANDROID_1";
    public long userid;


    public void setCmdRequestParam(long _userid) {
        userid = _userid;
    }

    public String getCmd() {
        return cmd;
    }

    public String makeDataid() {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append(cmd);
        // Example: userid 1005 hashes the command constant followed by "_1005", so each user id
        // gets its own dataid. An id that was never set hashes with "_0".
        strBuff.append("_").append(userid);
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
            jsonObj.put("userid", userid);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }
}
