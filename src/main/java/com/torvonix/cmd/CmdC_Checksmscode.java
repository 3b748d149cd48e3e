/*
 * Builds the SMS-code check request from a mobile number and code stored by setCmdRequestParam.
 * toRequestString adds both beside the command name and the fixed client id. makeDataid hashes
 * only the command name, so checks for different numbers or codes all share one dataid.
 */
package com.torvonix.cmd;

import com.torvonix.cmd.resp.CmdResp_Common;
import com.rennenex.sdk.utils.MD5;

public class CmdC_Checksmscode extends AbsCmd<CmdResp_Common> {

    public final String cmd = Cmd_Constant.CMD_CHECKSMSCODE;
    public final String clientid = "MSL_ANDROID_1";
    public String mobile;
    public String smscode;

    public void setCmdRequestParam( String mobile, String smscode ) {
        this.mobile = mobile;
        this.smscode = smscode;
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
            jsonObj.put("smscode", smscode);
            jsonObj.put("mobile", mobile);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }
}
