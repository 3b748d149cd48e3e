/*
 * Turns the moneyrecordlist array of a successful response into a list of bill entries, one per
 * element in array order, and logs the raw array before parsing. Unlike the other list responses
 * it has no total field. The array is read whenever its key is present and not null, and a missing
 * key gives an empty list.
 */
package com.torvonix.cmd.resp;

import com.torvonix.cmd.Cmd_Constant;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_moneybillinfo;
import com.rennenex.sdk.utils.MyLoger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取钱包流水账单
 *
 */
public class CmdRespM_Getcouriermoneyrec extends AbsCmdResp {

    public List<CmdRespMetadata_moneybillinfo> moneybillinfolist;

    public CmdRespM_Getcouriermoneyrec() {
    }

    @Override
    public void initData() {
        // The list instance is reused across parses by clearing it, so the field is never null
        // once initData has run.
        if (moneybillinfolist == null) {
            moneybillinfolist = new ArrayList<>();
        } else {
            moneybillinfolist.clear();
        }
    }

    @Override
    public int parserResponse_Data(JSONObject jsonData) {
        initData();
        if (respcode == Cmd_Constant.CMD_SUCCESS) {
            try {

                if (!jsonData.isNull("moneyrecordlist")) {
                    JSONArray jsonArray = jsonData.getJSONArray("moneyrecordlist");
                    MyLoger.v("jsonArray>>>>", jsonArray.toString());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = (JSONObject) jsonArray.get(i);
                        CmdRespMetadata_moneybillinfo temp = new CmdRespMetadata_moneybillinfo();
                        temp.parserData(jo);
                        moneybillinfolist.add(temp);
                    }
                }
            } catch (JSONException e) {
                // On a JSON error, the entries already appended are cleared, so callers never see
                // a partial bill list.
                initData();
                e.printStackTrace();
            }
        }
        return respcode;
    }

    @Override
    public String toDataString() {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append("| moneybilllist :");
        if (moneybillinfolist != null) {
            for (int i = 0; i < moneybillinfolist.size(); i++) {
                strBuff.append("| ").append(moneybillinfolist.get(i).toString());
            }
        } else {
            strBuff.append("null");
        }
        return strBuff.toString();
    }


}
