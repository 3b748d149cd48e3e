/*
 * Parses the login reply into optional courier data and a login token. It reads them only when the
 * inherited status set by the earlier packet parse is success; otherwise they keep their reset
 * values of null and the empty string.
 */
package com.torvonix.cmd.resp;

import com.torvonix.cmd.Cmd_Constant;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_courierinfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: 登录请求</p>
 * <p>Description: Login 处理实现类</p>
 * 
 */

//Login 登录请求
public class CmdRespA_Login extends AbsCmdResp 
{	
	public CmdRespMetadata_courierinfo courierinfo;   //登陆后物流员信息
	public String  logintoken;           // 登录成功后生成的token口令
	
	
	/**
	 * Data初始化
	 */
	public void initData(){
	
		courierinfo   = null;
		logintoken    = "";
	
		return;
	}
	
	@Override
	public int parserResponse_Data(JSONObject _jsonData) {
		this.initData();
		if(this.respcode == Cmd_Constant.CMD_SUCCESS)
		{
			try {
					JSONObject     jsonObject = null;
					
					// Both keys are optional, and a missing or null value leaves the field at its
					// reset value.
					if(!_jsonData.isNull("courierinfo")){
						jsonObject = _jsonData.getJSONObject("courierinfo");
						this.courierinfo     = new  CmdRespMetadata_courierinfo();
						this.courierinfo.parserData(jsonObject);
					}
					
					if(!_jsonData.isNull("logintoken")){
			    		this.logintoken = _jsonData.getString("logintoken");
			    	}
					
			} catch (JSONException e) {
				// Clears any courier data already built; respcode is kept.
				this.initData();
				e.printStackTrace();
			}
		}
		return this.respcode;
	}

	/**
	 * Data 数据输出
	 * @return String
	 */
	public String toDataString() {
		
		StringBuffer strBuff = new StringBuffer();
		
		strBuff.append("| courierinfo:").append(this.courierinfo!=null?this.courierinfo.toString():"null");
		// initData never leaves logintoken null, but the field is public, so the check prints
		// "null" if a caller assigns null directly.
		strBuff.append("| logintoken:").append(this.logintoken!=null?this.logintoken:"null");
		return strBuff.toString();
	}
}
