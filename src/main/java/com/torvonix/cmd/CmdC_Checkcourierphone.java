/*
 * Builds a request that sends one phone number, rz_phone, with the command name and the fixed
 * client id. If setCmdRequestParam has not set the phone, org.json's put drops the null value from
 * the JSON. makeDataid hashes the command name alone, so the dataid is the same for every phone
 * checked.
 */
package com.torvonix.cmd;

import com.torvonix.cmd.resp.CmdResp_Common;
import com.rennenex.sdk.utils.MD5;

public class CmdC_Checkcourierphone extends AbsCmd<CmdResp_Common> {

    public final String cmd = Cmd_Constant.CMD_CHECKCOURIDERPHONE;
    public final String clientid = "MSL_ANDROID_1";
    public String rz_phone;

    public void setCmdRequestParam( String rz_phone) {
        this.rz_phone = rz_phone;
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
            jsonObj.put("rz_phone", rz_phone);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }
}
