/*
 * Builds the reset-password request from a user type flag, mobile number, new password and SMS
 * code, all stored by setCmdRequestParam. toRequestString sends all four, while the dataid hashes
 * only the command name, flag and mobile joined with no separator.
 */
package com.torvonix.cmd;

import com.torvonix.cmd.resp.CmdResp_Common;
import com.rennenex.sdk.utils.MD5;

public class CmdA_ResetPwd extends AbsCmd<CmdResp_Common> {

    public final String cmd = Cmd_Constant.CMD_RESETPASSWORD;
    public final String clientid = "MSL_ANDROID_1";
    public int flag; // 1-普通会员，2-配送员
    public String mobile;
    public String newpasswd;
    public String smscode;

    public void setCmdRequestParam(int flag, String mobile, String newpasswd, String smscode) {
        this.flag = flag;
        this.mobile = mobile;
        this.newpasswd = newpasswd;
        this.smscode = smscode;
    }

    public String getCmd() {
        return cmd;
    }

    public String makeDataid() {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append(cmd);
        // Example: flag 2 and mobile "13800000000" hash the command constant followed by
        // "213800000000". The new password and SMS code never enter the dataid.
        strBuff.append(flag);
        strBuff.append(mobile);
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
            jsonObj.put("flag", flag);
            jsonObj.put("mobile", mobile);
            jsonObj.put("newpasswd", newpasswd);
            jsonObj.put("smscode", smscode);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }
}
