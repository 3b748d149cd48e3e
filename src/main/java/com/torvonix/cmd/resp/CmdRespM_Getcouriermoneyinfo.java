/*
 * Parses the wallet data object of a successful response into a metadata instance. The instance
 * stays null when the key is missing or null, when the response failed, or when parsing throws a
 * JSONException.
 */
package com.torvonix.cmd.resp;

import com.torvonix.cmd.Cmd_Constant;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_moneydatainfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回我的钱包
 */
public class CmdRespM_Getcouriermoneyinfo extends AbsCmdResp {

    public CmdRespMetadata_moneydatainfo moneydatainfo;

    public CmdRespM_Getcouriermoneyinfo() {
    }

    @Override
    public void initData() {
        moneydatainfo = null;

    }

    @Override
    public int parserResponse_Data(JSONObject jsonData) {
        // Resetting first means a reused instance cannot return the previous wallet data.
        initData();
        if (respcode == Cmd_Constant.CMD_SUCCESS) {
            try {
                if (!jsonData.isNull("moneydatainfo")) {
                    JSONObject jo = jsonData.getJSONObject("moneydatainfo");
                    moneydatainfo = new CmdRespMetadata_moneydatainfo();
                    moneydatainfo.parserData(jo);
                }
            } catch (JSONException e) {
                initData();
                e.printStackTrace();
            }
        }
        return respcode;
    }

    @Override
    public String toDataString() {
        StringBuffer strBuff = new StringBuffer();
        // Writes the wallet object's string form, or "null" when nothing was parsed, after a fixed
        // label.
        strBuff.append("| orderreqinfo:").append(moneydatainfo != null ? moneydatainfo.toString() : "null");
        return strBuff.toString();
    }


}
