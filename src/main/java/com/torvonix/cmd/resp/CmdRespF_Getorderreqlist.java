/*
 * Fills a list of order request entries from a successful response. The declared total is read
 * first, and the array is parsed only when that total is positive. Each array element becomes one
 * metadata object, appended in array order. Any JSON error leaves the list empty and total at 0.
 */
package com.torvonix.cmd.resp;

import com.torvonix.cmd.Cmd_Constant;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_orderreqinfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户请求订单列表
 */
public class CmdRespF_Getorderreqlist extends AbsCmdResp {

    public List<CmdRespMetadata_orderreqinfo> orderreqinfolist;
    public int total;

    public CmdRespF_Getorderreqlist() {
    }

    @Override
    public void initData() {
        total = 0;
        // The list object is created once and then cleared rather than replaced. A reference that
        // a caller kept to it is therefore emptied by the next parse.
        if (orderreqinfolist == null) {
            orderreqinfolist = new ArrayList<>();
        } else {
            orderreqinfolist.clear();
        }
    }

    @Override
    public int parserResponse_Data(JSONObject jsonData) {
        initData();
        if (respcode == Cmd_Constant.CMD_SUCCESS) {
            try {
                if (!jsonData.isNull("total")) {
                    total = jsonData.getInt("total");
                }
                // The array is read only when total is positive. A response with total 0, or with
                // no total, yields an empty list even if orderreqlist holds entries. The loop
                // follows the array length, not total.
                if (total > 0 && !jsonData.isNull("orderreqlist")) {
                    JSONArray jsonArray = jsonData.getJSONArray("orderreqlist");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = (JSONObject) jsonArray.get(i);
                        CmdRespMetadata_orderreqinfo temp = new CmdRespMetadata_orderreqinfo();
                        temp.parserData(jo);
                        orderreqinfolist.add(temp);
                    }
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
        strBuff.append("| orderlist :");
        if (orderreqinfolist != null) {
            for (int i = 0; i < orderreqinfolist.size(); i++) {
                strBuff.append("| ").append(orderreqinfolist.get(i).toString());
            }
        } else {
            strBuff.append("null");
        }
        return strBuff.toString();
    }


}
