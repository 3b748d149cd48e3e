/*
 * Builds the accept request for one service entry by one courier. Both ids come from
 * setCmdRequestParam and go into the JSON as numbers. makeDataid appends both ids to the command
 * name without a separator before hashing.
 */
package com.torvonix.cmd;

import com.torvonix.cmd.resp.CmdRespF_AcceptmyService;
import com.rennenex.sdk.utils.MD5;

public class CmdF_AcceptmyService extends AbsCmd<CmdRespF_AcceptmyService> {

    public final String cmd = Cmd_Constant.CMD_ACCEPTMYSERVICE;
    public final String clientid = "MSL_ANDROID_1";
    public long courierid;
    public long myserviceid;

    public void setCmdRequestParam( long courierid, long myserviceid ) {
        this.courierid = courierid;
        this.myserviceid = myserviceid;
    }

    public String getCmd() {
        return cmd;
    }

    public String makeDataid() {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append(cmd);
        // Example: courierid 12 and myserviceid 345 make the hashed text the command constant
        // followed by "12345".
        strBuff.append(courierid);
        strBuff.append(myserviceid);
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
            jsonObj.put("courierid", courierid);
            jsonObj.put("myserviceid", myserviceid);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }
}
