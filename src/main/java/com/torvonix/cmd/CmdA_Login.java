/*
 * Serializes a login command. setCmdRequestParam stores ua, net and the login data, and
 * toRequestString writes the fixed fields before handing the same JSON object to the login data
 * for its own keys. makeDataid hashes the command name alone, so every login request gets the same
 * dataid.
 */
package com.torvonix.cmd;

import com.torvonix.cmd.req.metadata.CmdReqMetadataA_login;
import com.torvonix.cmd.resp.CmdRespA_Login;
import com.rennenex.sdk.utils.MD5;

public class CmdA_Login extends AbsCmd<CmdRespA_Login> {

    public final String cmd = Cmd_Constant.CMD_LOGIN;
    public final String clientid = "MSL_ANDROID_1";
    public String ua = "";
    public String net = "";
    public CmdReqMetadataA_login logindata;

    public void setCmdRequestParam(String _ua, String _net, CmdReqMetadataA_login _logindata) {
        ua = _ua;
        net = _net;
        logindata = _logindata;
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
            jsonObj.put("ua", ua);
            jsonObj.put("net", net);
            // logindata receives this same object to add its fields to, so setCmdRequestParam must
            // have stored it before this call.
            logindata.toRequestString(jsonObj);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }
}
