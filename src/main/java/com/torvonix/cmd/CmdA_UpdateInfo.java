/*
 * Sends a courier profile update carrying photo data with its extension and the rz_bank_khname,
 * rz_bank_account and rz_phone fields. setCmdRequestParam stores all of them, and toRequestString
 * copies them unchanged into the JSON body. makeDataid hashes only the command name, so every
 * update request has the same dataid, whatever courier or content it carries.
 */
package com.torvonix.cmd;

import com.torvonix.cmd.resp.CmdResp_Common;
import com.rennenex.sdk.utils.MD5;

public class CmdA_UpdateInfo extends AbsCmd<CmdResp_Common> {

    public final String cmd = Cmd_Constant.CMD_UPDATECOURIEERINFO;
    public final String clientid = "MSL_ANDROID_1";
    public long courierid;
    public String photo_data;
    public String photo_ext;
    public String rz_bank_khname;
    public String rz_bank_account;
    public String rz_phone;

    public void setCmdRequestParam(long courierid, String photo_data, String photo_ext, String rz_bank_khname, String rz_bank_account, String rz_phone) {
        this.courierid = courierid;
        this.photo_data = photo_data;
        this.photo_ext = photo_ext;
        this.rz_bank_khname = rz_bank_khname;
        this.rz_bank_account = rz_bank_account;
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
            // If any of the string fields below is null, org.json's put removes that key, so it is
            // left out of the body instead of being sent as null.
            jsonObj.put("courierid", courierid);
            // photo_data is placed in the JSON string exactly as given; no encoding is done here.
            jsonObj.put("photo_data", photo_data);
            jsonObj.put("photo_ext", photo_ext);
            jsonObj.put("rz_bank_khname", rz_bank_khname);
            jsonObj.put("rz_bank_account", rz_bank_account);
            jsonObj.put("rz_phone", rz_phone);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }
}
