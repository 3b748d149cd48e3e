/*
 * Holds the four login request fields and writes them into a caller-supplied JSONObject under the
 * same key names. toString renders them as a pipe-separated log line, and clone copies the object
 * field by field through Object.clone.
 */
package com.torvonix.cmd.req.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第一类：当前数据，无需登录
 *
 */

/**
 * login 登陆
 *
 */
public class CmdReqMetadataA_login implements Cloneable,Serializable {
	private static final long serialVersionUID = -1250206520084355277L;
	
	/**
	 * Selects how loginid and loginpw are read: 0 means phone number plus a one-time SMS code, and
	 * 1 means user name plus password.
	 */
	public int      logintype       = 0;          //登录方式 	0:手机验证码登录  1:用户名密码登录
	public String   loginid         = "";         //登录id    logintype：0 登录id为手机号码，logintype：1 登录id为用户名
	public String   loginpw         = "";         //登录密码  logintype：0 时为手机验证码(需要先获取手机验证码,验证码用一次失效)，logintype：1 时为登录密码
	public String   clienttoken     = "";         //临时口令


	/**
	 * 报文字符串转换
	 * @param  _jsonObject 字符串转换对象
	 * @throws JSONException 异常
	 */
	public void toRequestString(JSONObject _jsonObject) throws JSONException
	{
		// put replaces any existing key of the same name in the caller's object, so calling this
		// twice leaves one value per key rather than duplicates.
		_jsonObject.put("logintype", logintype);
		_jsonObject.put("loginid", loginid);
		_jsonObject.put("loginpw", loginpw);
		_jsonObject.put("clienttoken", clienttoken);
		return;
	}
	
	/**
	 * 转换字符串
	 * @return 字符串
	 */
	public String toString() {
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("{login} ");
		strBuff.append("| logintype:").append(logintype);
		strBuff.append("| loginid:").append(loginid);
		strBuff.append("| loginpw:").append(loginpw);
		strBuff.append("| clienttoken:").append(clienttoken);
		return strBuff.toString();
	}
	@Override
	public Object clone(){
		CmdReqMetadataA_login obj=null;
		try{
			// Object.clone gives a shallow copy, so the String fields are shared, which is
			// harmless because strings are immutable; if clone throws, the stack trace is printed
			// and null is returned.
			obj=(CmdReqMetadataA_login)super.clone();
		}catch(CloneNotSupportedException e){
			e.printStackTrace();
		}
		return obj;
	}
}
