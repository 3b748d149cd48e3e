/*
 * Sends feedback text with the sender's name and mobile number, which setCmdRequestParam stores
 * and toRequestString copies into the JSON body without checks. makeDataid hashes the command name
 * only, so every feedback request has the same dataid, and getPartid is fixed at 0.
 */
package com.torvonix.cmd;

import com.torvonix.cmd.resp.CmdResp_Common;
import com.rennenex.sdk.utils.MD5;

public class CmdC_FeedBackComm extends AbsCmd<CmdResp_Common> {

    public final String cmd = Cmd_Constant.CMD_FEEDBACK;
    public final String clientid = "MSL_ANDROID_1";
    public String content;
    public String name;
    public String mobile;

    public void setCmdRequestParam( String content, String name, String mobile) {
        this.content = content;
        this.name = name;
        this.mobile = mobile;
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
            // Any of content, name or mobile left null is omitted from the body, because
            // org.json's put removes a key whose value is null.
            jsonObj.put("content", content);
            jsonObj.put("name", name);
            jsonObj.put("mobile", mobile);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }
}
