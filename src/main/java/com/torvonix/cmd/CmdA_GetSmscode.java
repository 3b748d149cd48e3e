package com.torvonix.cmd;

import com.torvonix.cmd.resp.CmdResp_Common;
import com.rennenex.sdk.utils.MD5;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CmdA_GetSmscode对象
 * <p>
 * 获取短信验证码命令
 */
public class CmdA_GetSmscode extends AbsCmd<CmdResp_Common> {
	/** Cmd */
	public final String				cmd	= Cmd_Constant.CMD_GETSMSCODE;

	/** clientid */
	public final String				clientid	= "MSL_ANDROID_1";

	/** mobile */
	public String	mobile;

	/** type */
	public int type=0;

	/**
	 * 构造方法<br>
	 */
	public CmdA_GetSmscode() {
		super();
	}

	/** 设置命令请求参数
	 * @param _mobile
	 * @param _type
	 */
	public void setCmdRequestParam(String _mobile,int _type) {
		mobile=_mobile;
		type=_type;
	}

	/**
	 * 获取命令<br>
	 * 
	 * @return 当前命令
	 */
	@Override
	public String getCmd() {
		return cmd;
	}

	/** 生成DataId<br>
	 * 注: 返回为字符串
	 * @return DataId的MD5值
	 */
	public String makeDataid() {
		// The dataid hashes "cmd_mobile" only. For mobile 123 the input is
		// "cs2_sms/getsmscode_123", so requests that differ only in type share one cache entry.
		StringBuffer strBuff= new StringBuffer();
		strBuff.append(cmd);
		strBuff.append("_").append(mobile);

		return MD5.toMD5(strBuff.toString()) ;
	}

	/**
	 * 获取PartId<br>
	 * 注: 不存在分页功能 返回固定值0
	 * @return 固定值0
	 */
	@Override
	public int getPartid() {
		return 0;
	}


	/**
	 * 输出请求字符串对象<br>
	 * 
	 * @return 输出请求字符串对象
	 */
	@Override
	public String toRequestString() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("cmd", cmd);
			jsonObj.put("clientid", clientid);

			// org.json drops a key whose value is null, so an unset mobile is left out of the
			// body.
			jsonObj.put("mobile", mobile);
			jsonObj.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObj.toString();
	}
}
