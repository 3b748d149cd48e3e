/*
 * Builds the change-password request for a courier from the courier id, user type flag and old and
 * new passwords stored by setCmdRequestParam; toRequestString sends all four. makeDataid appends
 * the courier id straight after the command name, so the flag and passwords never affect the
 * dataid.
 */
package com.torvonix.cmd;

import com.torvonix.cmd.resp.CmdResp_Common;
import com.rennenex.sdk.utils.MD5;

public class CmdA_SetPwd extends AbsCmd<CmdResp_Common> {

    public final String cmd = Cmd_Constant.CMD_SETCOURIERPASSWORD;
    public final String clientid = "MSL_ANDROID_1";
    public long courierid;
    public int flag; // 1-普通会员，2-配送员
    public String oldpasswd;
    public String newpasswd;

    public void setCmdRequestParam(long courierid, int flag, String oldpasswd, String newpasswd) {
        this.courierid = courierid;
        this.flag = flag;
        this.oldpasswd = oldpasswd;
        this.newpasswd = newpasswd;
    }

    public String getCmd() {
        return cmd;
    }

    public String makeDataid() {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append(cmd);
        // Example: courierid 42 makes the hashed text the command constant followed by "42", with
        // no separator.
        strBuff.append(courierid);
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
            jsonObj.put("courierid", courierid);
            jsonObj.put("newpasswd", newpasswd);
            jsonObj.put("oldpasswd", oldpasswd);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }
}
