/*
 * Requests a page of cities filtered by province id or city name and by an open flag.
 * setCmdRequestParam stores the filters and page size and resets the handled-page counter
 * mCurrPageno to 0. The caller raises that counter with addCurrPage as pages are handled, and
 * setCmdRequestNextpage then moves pageno to the next page. getPartid reports pageno, while
 * makeDataid leaves the page number out unless it is 0.
 */
package com.torvonix.cmd;

import com.torvonix.cmd.resp.CmdRespB_GetCitylist;
import com.rennenex.sdk.utils.MD5;

public class CmdB_GetCitylist extends AbsCmd<CmdRespB_GetCitylist> {

    public final String cmd = Cmd_Constant.CMD_GETCITY;
    public final String clientid = "MSL_ANDROID_1";
    public String provinceid; // provinceid与cityname必填一个项目，备注：自动定位时填充cityname
    public String cityname;
    public int openflag; // 开通标志，0-全部，1-已开通，2-未开通
    public int pageno;
    public int pagenum;
    /**
     * Number of pages handled since the last setCmdRequestParam; it stays 0 until addCurrPage is
     * first called.
     */
    private int mCurrPageno;

    public void setCmdRequestParam(String _provinceid, String _cityname, int _openflag, int _pageno, int _pagenum) {
        provinceid = _provinceid;
        cityname = _cityname;
        openflag = _openflag;
        pageno = _pageno;
        pagenum = _pagenum;
        mCurrPageno = 0;
    }

    /**
     * Points pageno at the page after mCurrPageno. It returns false and leaves pageno unchanged
     * while the status is STATUS_WAITING or no page has been handled yet.
     */
    public boolean setCmdRequestNextpage() {
        // status为1时不翻页
        boolean isNextPageDo = false;
        // Example: after setCmdRequestParam and two addCurrPage calls, mCurrPageno is 2, so any
        // status other than STATUS_WAITING sets pageno to 3. If mCurrPageno is still 0, the call
        // returns false.
        if(getStatus() != STATUS_WAITING && mCurrPageno>=1) {
            isNextPageDo = true;
            pageno = mCurrPageno+1;
        }
        return isNextPageDo;
    }

    /**
     * 获取当前有效的当前操作页数.否则为0
     */
    public int getCurrPage() {
        return mCurrPageno;
    }

    /**
     * 设置当前有效操作数。
     */
    public int addCurrPage() {
        mCurrPageno++;
        return mCurrPageno;
    }

    public String getCmd() {
        return cmd;
    }

    public String makeDataid() {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append(cmd);
        strBuff.append("_").append(provinceid);
        strBuff.append("_").append(cityname);
        strBuff.append("_").append(openflag);
        // The page number joins the hashed text only when pageno is 0. For pageno 2 the text ends
        // at openflag, so pages above 0 with the same filters share one dataid, and getPartid is
        // what carries the page number.
        if(pageno==0) {
            strBuff.append("_").append(pageno);
        }
        return MD5.toMD5(strBuff.toString());
    }

    public int getPartid()
    {
        return pageno;
    }

    public String toRequestString() {
        org.json.JSONObject jsonObj = new org.json.JSONObject();
        try {
            jsonObj.put("cmd", cmd);
            jsonObj.put("clientid", clientid);
            jsonObj.put("provinceid", provinceid);
            jsonObj.put("cityname", cityname);
            jsonObj.put("openflag", openflag);
            jsonObj.put("pageno", pageno);
            jsonObj.put("pagenum", pagenum);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }
}
