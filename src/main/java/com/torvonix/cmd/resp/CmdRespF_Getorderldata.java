/*
 * Reads five integer counters from the data of a successful order statistics response and returns
 * the response code unchanged. A counter that is absent or null keeps 0, and toDataString prints
 * all five for logging.
 */
package com.torvonix.cmd.resp;

import org.json.JSONException;
import org.json.JSONObject;
import com.torvonix.cmd.Cmd_Constant;

/**
 * 获取订单统计数据的返回
 *
 */

public class CmdRespF_Getorderldata extends AbsCmdResp{

    /**
     * Each counter is 0 after initData. It changes only when the response succeeded and carried a
     * non-null value for the matching key.
     */
    public int ordernum1;
    public int ordernum2;
    public int ordernum3;
    public int ordernum4;
    public int ordernum5;

    public CmdRespF_Getorderldata() {
    }

    @Override
    public void initData() {
        ordernum1 = 0;
        ordernum2 = 0;
        ordernum3 = 0;
        ordernum4 = 0;
        ordernum5 = 0;
    }

    @Override
    public int parserResponse_Data(JSONObject jsonData) {
        initData();
        if (respcode == Cmd_Constant.CMD_SUCCESS) {
            try {
                if(!jsonData.isNull("ordernum1"))
                    ordernum1 = jsonData.getInt("ordernum1");
                if(!jsonData.isNull("ordernum2"))
                    ordernum2 = jsonData.getInt("ordernum2");
                if(!jsonData.isNull("ordernum3"))
                    ordernum3 = jsonData.getInt("ordernum3");
                if(!jsonData.isNull("ordernum4"))
                    ordernum4 = jsonData.getInt("ordernum4");
                if(!jsonData.isNull("ordernum5"))
                    ordernum5 = jsonData.getInt("ordernum5");
            } catch (JSONException e) {
                // A failed parse resets all five counters, so no partly read values remain. For
                // example, if ordernum1 parsed as 3 but ordernum2 is not a number, getInt throws
                // and every counter goes back to 0.
                initData();
                e.printStackTrace();
            }
        }

        return respcode;
    }

    @Override
    public String toDataString() {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append("| ordernum1:").append(ordernum1);
        strBuff.append("| ordernum2:").append(ordernum2);
        strBuff.append("| ordernum3:").append(ordernum3);
        strBuff.append("| ordernum4:").append(ordernum4);
        strBuff.append("| ordernum5:").append(ordernum5);

        return strBuff.toString();
    }


}
