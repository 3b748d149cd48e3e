/*
 * Builds the order request object and the order detail object from a successful response by
 * passing each non-null sub-object to its own metadata parser. Either reference stays null when
 * its key is missing or null, or when the response failed.
 */
package com.torvonix.cmd.resp;

import com.torvonix.cmd.Cmd_Constant;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_orderinfo;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_orderreqinfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespF_Getorderreqinfo extends AbsCmdResp{

    public CmdRespMetadata_orderreqinfo orderreqinfo;
    public CmdRespMetadata_orderinfo orderinfo;
    public int total;

    public CmdRespF_Getorderreqinfo() {
    }

    @Override
    public void initData() {
        orderreqinfo = null;
        orderinfo=null;
    }

    @Override
    public int parserResponse_Data(JSONObject jsonData) {
        // Clearing first means an instance reused for another response never keeps objects from
        // the previous one.
        initData();
        if (respcode == Cmd_Constant.CMD_SUCCESS) {
            try {
                if(!jsonData.isNull("orderreqinfo")){
                    JSONObject jo=jsonData.getJSONObject("orderreqinfo");
                    orderreqinfo=new CmdRespMetadata_orderreqinfo();
                    orderreqinfo.parserData(jo);
                }
                if(!jsonData.isNull("orderinfo")){
                    JSONObject jo=jsonData.getJSONObject("orderinfo");
                    orderinfo=new CmdRespMetadata_orderinfo();
                    orderinfo.parserData(jo);
                }
            } catch (JSONException e) {
                // Both references go back to null, including one already built. After a
                // JSONException in this block, neither object is left set.
                initData();
                e.printStackTrace();
            }
        }
        return respcode;
    }

    @Override
    public String toDataString() {
        StringBuffer strBuff = new StringBuffer();

        // Each missing object is written as the text "null", so the line can be built before or
        // without a successful parse.
        strBuff.append("| orderreqinfo:").append(orderreqinfo!=null?orderreqinfo.toString():"null");
        strBuff.append("| orderinfo:").append(orderinfo!=null?orderinfo.toString():"null");
        return strBuff.toString();
    }


}
