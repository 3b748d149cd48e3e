/*
 * Response for commands whose success carries no data. Parsing ignores the data object and returns
 * the response code unchanged, and toDataString yields an empty string.
 */
package com.torvonix.cmd.resp;

import org.json.JSONObject;
import com.torvonix.cmd.Cmd_Constant;

/**
 * 通用无参数的命令的返回
 */
public class CmdResp_Common extends AbsCmdResp {
	
	public CmdResp_Common() {
	}

	@Override
	public void initData() {
	}

	@Override
	public int parserResponse_Data(JSONObject jsonData) {
		initData();
		if(respcode == Cmd_Constant.CMD_SUCCESS) {
		}
		
		return respcode;
	}
	
	@Override
	public String toDataString() {
		StringBuffer strBuff = new StringBuffer();
		return strBuff.toString();
	}

}
