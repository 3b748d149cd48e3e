/*
 * Builds the JSON request for the get-token command from the fields that setCmdRequestParam fills
 * in, so that call must come before toRequestString or the request carries only defaults.
 * makeDataid hashes the command name and the two flags only, so requests that differ just in ua,
 * net, login data or client token share one dataid. toRequestString writes either the login data
 * or the client token, and loginflag chooses which one.
 */
package com.torvonix.cmd;

import com.torvonix.cmd.req.metadata.CmdReqMetadataA_login;
import com.torvonix.cmd.resp.CmdRespA_GetToken;
import com.rennenex.sdk.utils.MD5;

public class CmdA_GetToken extends AbsCmd<CmdRespA_GetToken> {

    public final String cmd = Cmd_Constant.CMD_GET_TOKEN;
    public final String clientid = "MSL_ANDROID_1";
    public final String ver = "1.0.1.0";
    public String ua = "";
    public String net = "";
    public int getcfgflag = 0;
    public int loginflag = 0; // 1 连登陆或者注册返回，0则连返回token
    public CmdReqMetadataA_login logindata; // loginflag=1的时候
    public String clienttoken = ""; // loginflag=0的时候

    public void setCmdRequestParam(String _ua, String _net, int _getcfgflag, int _loginflag, CmdReqMetadataA_login _logindata, String _clienttoken) {
        ua = _ua;
        net = _net;
        getcfgflag = _getcfgflag;
        loginflag = _loginflag;
        logindata = _logindata;
        clienttoken = _clienttoken;
    }

    public String getCmd() {
        return cmd;
    }

    /**
     * Example: getcfgflag 1 and loginflag 0 hash the command constant followed by "_1_0".
     */
    public String makeDataid() {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append(cmd);
        strBuff.append("_").append(getcfgflag);
        strBuff.append("_").append(loginflag);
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
            jsonObj.put("ver", ver);
            jsonObj.put("ua", ua);
            jsonObj.put("net", net);
            jsonObj.put("getcfgflag", getcfgflag);
            jsonObj.put("loginflag", loginflag);
            // The login data adds its fields to this same JSON object only when loginflag is 1 and
            // logindata is non-null. In every other case clienttoken is sent, including loginflag
            // 1 with null logindata.
            if(loginflag == 1 && logindata != null) {
                logindata.toRequestString(jsonObj);
            } else {
                jsonObj.put("clienttoken", clienttoken);
            }
        } catch (org.json.JSONException e) {
            // A JSONException is only printed, and the partly filled object is still serialized
            // and returned.
            e.printStackTrace();
        }
        return jsonObj.toString();
    }
}
