/*
 * Base class for command responses: it turns a received network packet into a status code, an
 * error text and an optional replacement token, then returns the parsed JSON for a subclass to
 * read through parserResponse_Data. parserResponse_Respcode has to run first, because each
 * subclass shown checks the respcode it sets before reading its own fields. init resets both
 * layers, the status through initRespcode and the subclass data through initData. toString joins
 * the short class name, the status part and the subclass's toDataString.
 */
package com.torvonix.cmd.resp;

import com.torvonix.cmd.Cmd_Constant;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_tokeninfo;
import com.rennenex.sdk.dataservice.DsConstant;
import com.rennenex.sdk.dataservice.msg.MsgCmdNetdataResp;
import com.rennenex.sdk.utils.MyLoger;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * <p>Title: 命令字处理实现抽象类</p>
 * <p>Description: 作为所有子命令字的抽象基类，定义相关基类数据结构 </p>
 */
public abstract class AbsCmdResp {
	
	/**
	 * -3 is the value when no reply could be read, such as a null packet or a parse failure;
	 * transport errors store their own negated code, and server replies store the value from the
	 * JSON.
	 */
	public int      respcode        = -3;                                                                      //请求应答 0:成功  1:参数错误  2:请重新登录  3:已经是最新版本
	public String   errorcause      = "网络异常,获取数据失败！";                                                   //错误说明
	
	/**
	 * Set only when the server reply carries respcode CMD_ER_SK; every call to initRespcode clears
	 * it to null.
	 */
	public CmdRespMetadata_tokeninfo newtokeninfo; //tokeninfo   为防止token过期服务器会另行发一套新的token过来
	
	/**
	 * 约定初始化操作
	 */
	public void init()
	{
		initRespcode();
		initData();
		return;
	}
	
	/**
	 * Respcode初始化
	 */
	public void initRespcode()
	{
		respcode        = -3;
		errorcause      = "网络异常,获取数据失败！";
		newtokeninfo    = null;
		return;
	}
	
	/**
	 * Data初始化
	 */
	public abstract void initData();
	
	/**
	 * Data 处理
	 * @param _jsonData
	 * 			JSONObject
	 * @return int
	 */
	public abstract int  parserResponse_Data(JSONObject _jsonData);
	
	/**
	 * 数据转换
	 * @param _msgCmdNetdataResp
	 * 			收到的数据包
	 * @return JSONObject
	 */
	public JSONObject  parserResponse_Respcode(MsgCmdNetdataResp _msgCmdNetdataResp)
	{
		JSONObject   jsonData        = null;
		
		// Resetting first means every early return below leaves the -3 status and network error
		// text, never values from a previous packet.
		initRespcode();
		
		if(_msgCmdNetdataResp == null)
		{
			return jsonData;
		}
		
		// A transport error is stored negated, and null is returned so the subclass parses
		// nothing; for example, error 5 becomes respcode -5.
		if(_msgCmdNetdataResp.error != 0)
		{
			MyLoger.v("respcode", ">>>>>>>>>>>>>>>>>>>"+_msgCmdNetdataResp.error);
			MyLoger.v("errorcause", ">>>>>>>>>>>"+_msgCmdNetdataResp.errorcause);
			respcode   = 0-_msgCmdNetdataResp.error;
			errorcause = _msgCmdNetdataResp.errorcause;
			return jsonData;
			
		}else if(DsConstant.MYCMD_ON_TIME.equalsIgnoreCase(_msgCmdNetdataResp.cmdid)){
			//此处为对心跳包应答进行相应处理
			
			respcode   = 0;
			errorcause = "";
			// A heartbeat reply counts as success without its bytedata being decoded, so null is
			// returned.
			return jsonData;
		}
		
		try{
			// The payload is decoded as UTF-8 and must be a JSON object; any other top-level value
			// fails the cast and falls into the generic catch, which restores -3.
			String strdata      = new String(_msgCmdNetdataResp.bytedata,"utf-8");
			JSONTokener  jsonParser = new JSONTokener(strdata);
			jsonData                  = (JSONObject)jsonParser.nextValue();
			
			// respcode is a required key; when it is missing, getInt throws and the catch below
			// resets the status.
			respcode   = jsonData.getInt("respcode");
			errorcause = "";
			newtokeninfo = null;
			
			if(respcode != 0)
			{
				// errorcause stays empty when the server omits it or sends null, even on failure.
				if(!jsonData.isNull("errorcause")){
					errorcause = jsonData.getString("errorcause");
				}
				
				//token不存在或已经过期，需要换新token
				if(respcode == Cmd_Constant.CMD_ER_SK)
				{
					// On CMD_ER_SK the tokeninfo object is required; if it is absent,
					// getJSONObject throws and the whole status reverts to -3.
					JSONObject  jsonObject = jsonData.getJSONObject("tokeninfo");
					newtokeninfo  = new CmdRespMetadata_tokeninfo();
					newtokeninfo.parserData(jsonObject);
				}
			}
		} catch (JSONException e) {
			// Restores the -3 defaults, but jsonData may already be set and is still returned.
			initRespcode();
			e.printStackTrace();
		} catch (Exception e) {
			initRespcode();
			e.printStackTrace();
		}
		
		
		return jsonData;
	}
	
	/**
	 * Respcode数据赋取
	 * @param _from
	 * 			要赋值的AbsCmdResp对象
	 */
	public void valueOfRespcode(AbsCmdResp _from)
	{
		// With a null source this object's status is cleared instead of copied; otherwise the
		// token object is shared by reference with _from.
		if(_from == null){
			initRespcode();
			return;
		}
		
		respcode     = _from.respcode;
		errorcause   = _from.errorcause;
		newtokeninfo = _from.newtokeninfo;
		return;
	}

	/**
	 * Respcode 数据输出
	 * @return String
	 */
	public String toRespcodeString()
	{
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("| respcode:").append(respcode);
		strBuff.append("| errorcause:").append(errorcause);
		
		// The token part is appended only when present, so ordinary replies print just the code
		// and the cause.
		if(newtokeninfo != null)
		{
			strBuff.append("| newtokeninfo:");
			strBuff.append(newtokeninfo.toString());
		}
		
		return strBuff.toString();
	}
	
	/**
	 * Data 数据输出
	 * @return String
	 */
	public abstract String  toDataString();
	
	/**
	 * 获取当前命令类名
	 * @return String
	 */
	public String  getStructName()
	{
		String classname = getClass().getName();
		String[] ret = classname.split("\\.");
		// E.g. "com.torvonix.cmd.resp.CmdRespA_Login" gives "CmdRespA_Login".
		if(ret!=null && ret.length>0){
			classname = ret[ret.length-1];
		}
		return classname;
	}
	
	/**
	 * 数据输出
	 * @return String
	 */
	public String toString()
	{
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("{").append(getStructName()).append("} ");
		strBuff.append(toRespcodeString());
		strBuff.append(toDataString());
		return strBuff.toString();
	}
	
}
