/*
 * Requests push messages. setCmdRequestParam stores uid, sid, a user id and a device id, and
 * toRequestString sends all four, with the user id under the key "courierid". makeDataid hashes
 * the command name and the user id and no other field.
 */
package com.torvonix.cmd;

import com.torvonix.cmd.resp.CmdRespD_GetPushmsg;
import com.rennenex.sdk.utils.MD5;

public class CmdC_GetPushmsg extends AbsCmd<CmdRespD_GetPushmsg> {

    public final String cmd = Cmd_Constant.CMD_GETPUSHMSG;
    public final String clientid = "MSL_ANDROID_1";
    public String uid;
    public String sid;
    public long userid;
    public long deviceid;


    public void setCmdRequestParam(String _uid, String _sid, long _userid, long _deviceid) {
        uid = _uid;
        sid = _sid;
        userid = _userid;
        deviceid = _deviceid;
    }

    public String getCmd() {
        return cmd;
    }

    public String makeDataid() {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append(cmd);
        // Example: userid 7 makes the hashed text the command constant followed by "_7_7".
        strBuff.append("_").append(userid);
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
            jsonObj.put("uid", uid);
            jsonObj.put("sid", sid);
            // The userid field goes out under the key "courierid", not "userid".
            jsonObj.put("courierid", userid);
            jsonObj.put("deviceid", deviceid);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }
}
