/*
 * Parses the reply to the token request. Upgrade info, a token and the two flags are required,
 * shared configuration is read only when requested, and an optional automatic-login result is
 * folded in with its own code, text, token and courier data. parserResponse_Data reads nothing
 * unless the inherited status is success, and it resets every data field first so a partial parse
 * never mixes with an earlier reply. Any JSONException clears all data again but keeps the outer
 * respcode, so callers can see success with empty fields.
 */
package com.torvonix.cmd.resp;

import com.torvonix.cmd.Cmd_Constant;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_cfginfo;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_courierinfo;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_tokeninfo;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_upinfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: CmdRespA_GetToken</p>
 * <p>Description: GetToken 处理实现类</p>
 * 
 */

//GetToken 获取token
public class CmdRespA_GetToken extends AbsCmdResp 
{
	
	public CmdRespMetadata_upinfo       upinfo;               //升级信息
	public CmdRespMetadata_tokeninfo    tokeninfo;            //token信息
	
	/**
	 * Echoes whether configuration was requested; cfginfo is read only when this is 1.
	 */
	public int  getcfgflag;    //请求是否获取公共信息 0:不获取  1:获取
	//行政区划信息cfginfo：省市区县信息、备份短信服务器地址
	//配置信息cfginfo：交接包裹底价、自寄包裹底价、注册绿色通道地址、忘记密码绿色通道地址、常用问题URL、版本升级地址
	public CmdRespMetadata_cfginfo      cfginfo;       //cfginfo数据
	
	public int  loginflag;         //是否自动登录 0:不自动登录  1:自动登录
	
	public int     login_respcode;       // 登录请求的操作应答 0:登录成功 1:参数错误  2:用户名或密码错误  3:您已在其他地方登录
	public String  login_errorcause;     //登录错误原因
	public String  logintoken;           // 登录成功后生成的token口令
	public CmdRespMetadata_courierinfo courierinfo;   //登陆后物流员信息
	
	
	/**
	 * Data初始化
	 */
	public void initData(){
		upinfo          = null;
		tokeninfo       = null;
		
		getcfgflag      = 0;
		cfginfo         = null;
		
		loginflag         = 0;
		// CMD_ER_UNKOWN and "未知命令" mean no login result arrived. They stay when loginflag is 0 or
		// login_respcode is absent.
		login_respcode    = Cmd_Constant.CMD_ER_UNKOWN;
		login_errorcause  = "未知命令";
		logintoken        = "";
		courierinfo   = null;
		
		return;
	}
	
	/**
	 * Data 处理
	 * @param _jsonData
	 * 			JSONObject
	 * @return int
	 */
	@Override
	public int parserResponse_Data(JSONObject _jsonData) {
		initData();
		if(this.respcode == Cmd_Constant.CMD_SUCCESS)
		{
			try {
				
				//升级信息
				JSONObject     jsonObject = _jsonData.getJSONObject("upinfo");
				this.upinfo      = new CmdRespMetadata_upinfo();
				this.upinfo.parserData(jsonObject);
				// An upgrade value outside 0..1 stops parsing after upinfo, so tokeninfo, cfginfo
				// and the login part keep their reset values while the success code is still
				// returned; for example, upgrade 2 gives respcode 0 with tokeninfo null.
				if(this.upinfo.upgrade<0 || this.upinfo.upgrade>1)
				{
					return this.respcode;
				}
				
				//token信息
				jsonObject = _jsonData.getJSONObject("tokeninfo");
				// tokeninfo and getcfgflag are required keys; a missing one throws, and the catch
				// then clears upinfo as well.
				this.tokeninfo  = new CmdRespMetadata_tokeninfo();
				this.tokeninfo.parserData(jsonObject);
				
				//配置基础信息
				this.getcfgflag = _jsonData.getInt("getcfgflag");
				// Both conditions are needed: with getcfgflag 1 but cfginfo null or absent,
				// cfginfo stays null, and with getcfgflag 0 any cfginfo that was sent is ignored.
				if(this.getcfgflag==1 && !_jsonData.isNull("cfginfo"))
				{
					jsonObject = _jsonData.getJSONObject("cfginfo");
					this.cfginfo = new  CmdRespMetadata_cfginfo();
					this.cfginfo.parserData(jsonObject);
				}
				
				//自动登陆,登录成功后，直接后续操作。登录失败后，并不影响配置信息，和token信息都已经正常获取了
				this.loginflag = _jsonData.getInt("loginflag");
				// loginflag is also required; only the value 1 reads the login fields, and any
				// other value leaves login_respcode at CMD_ER_UNKOWN.
				if(this.loginflag == 1){
					// When the key is absent, the reset value CMD_ER_UNKOWN is what the success
					// check below compares.
					if(!_jsonData.isNull("login_respcode")){
						this.login_respcode = _jsonData.getInt("login_respcode");
					}
					
					//自动登陆成功的情况下
					if(this.login_respcode == Cmd_Constant.CMD_SUCCESS)
					{
						// Clears the default "未知命令" text so a successful automatic login reports
						// no error.
						this.login_errorcause = "";
						
						if(!_jsonData.isNull("logintoken")){
					    		this.logintoken = _jsonData.getString("logintoken");
					    	}
							
						if(!_jsonData.isNull("courierinfo")){
							jsonObject = _jsonData.getJSONObject("courierinfo");
							this.courierinfo   = new  CmdRespMetadata_courierinfo();
							this.courierinfo.parserData(jsonObject);
						}
					}
					else
					{
						// A failed automatic login without login_errorcause keeps "未知命令" as its
						// text, and the outer respcode stays success either way.
						if(!_jsonData.isNull("login_errorcause"))
						{
							this.login_errorcause = _jsonData.getString("login_errorcause");
				    	}
						
					}
					
				}
				
			} catch (JSONException e) {
				// Also wipes the parts parsed before the failing key, such as upinfo and
				// tokeninfo, while the outer respcode is left unchanged.
				initData();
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
		
		strBuff.append("| upinfo:").append(this.upinfo!=null?this.upinfo.toString():"null");
		strBuff.append("| tokeninfo:").append(this.tokeninfo!=null?this.tokeninfo.toString():"null");
		
		strBuff.append("| getcfgflag:").append(this.getcfgflag);
		strBuff.append("| cfginfo:").append(this.cfginfo!=null?this.cfginfo.toString():"null");
		
		strBuff.append("| loginflag:").append(this.loginflag);
		strBuff.append("| login_respcode:").append(this.login_respcode);
		strBuff.append("| login_errorcause:").append(this.login_errorcause);
		strBuff.append("| logintoken:").append(this.logintoken);
		strBuff.append("| courierinfo:").append(this.courierinfo!=null?this.courierinfo.toString():"null");
		
		return strBuff.toString();
	}

}
