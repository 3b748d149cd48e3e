/*
 * Parses the push-message reply into a list of messages. Besides the inherited path,
 * parserResponse reads raw text or bytes itself, taking respcode and errorcause straight from the
 * JSON and then filling the list, without going through the base class's packet handling. The list
 * object is created once and cleared on each reset.
 */
package com.torvonix.cmd.resp;

import com.torvonix.cmd.Cmd_Constant;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_pushmsginfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * <p>Title: 获取推送通知信息</p>
 * <p>Description: 获取推送消息列表</p>
 * 
 */

public class CmdRespD_GetPushmsg extends AbsCmdResp 
{
	
	public ArrayList<CmdRespMetadata_pushmsginfo> pushmsglist;  //推送通知消息列表
	
	/**
	 * Data 构造
	 */
	public CmdRespD_GetPushmsg(){
		// Running init here creates pushmsglist, so the list exists before the first parse.
		super.init();
		return;
	}
	
	/**
	 * Data 初始化
	 */
	public void initData(){
		if(pushmsglist==null){
			pushmsglist = new ArrayList<CmdRespMetadata_pushmsginfo>();
		}else{
			pushmsglist.clear();
		}
		return;
	}
	
	public int parserResponse_Data(JSONObject _jsonData){
		this.initData();
		if(this.respcode == Cmd_Constant.CMD_SUCCESS)
		{
			try {
					// When pushmsglist is absent or null the result is an empty list, not null.
					if(!_jsonData.isNull("pushmsglist")){
						JSONArray         jsonArray  = _jsonData.getJSONArray("pushmsglist");
						JSONObject        jsonObject = null;
						CmdRespMetadata_pushmsginfo item = null;
						for(int i=0;i<jsonArray.length();i++)
						{
							jsonObject = (JSONObject)jsonArray.get(i);
							item       = new CmdRespMetadata_pushmsginfo();
							item.parserData(jsonObject);
							this.pushmsglist.add(item);
						}
						
					}
			} catch (JSONException e) {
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
	public String toDataString(){
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("| pushmsglist:");
		
		if(this.pushmsglist != null){
			for(int i=0;i<this.pushmsglist.size();i++)
			{
				strBuff.append("| ").append(this.pushmsglist.get(i).toString());
			}
		}else{
			strBuff.append("null");
		}
		
		return strBuff.toString();
	}
	
	/**
	 * 对字符串解析
	 * @param _respData
	 * 			字符串
	 * @return int
	 */
	public  int parserResponse(String _respData){
		// init resets the status to -3 and empties the list, so leftover values from an earlier
		// reply never survive.
		this.init();
		
		JSONTokener  jsonParser = new JSONTokener(_respData);
		try {
			JSONObject   jsonData = (JSONObject)jsonParser.nextValue();
			// A missing respcode key throws and lands in the catch, which gives -1.
			this.respcode       = jsonData.getInt("respcode");
			this.errorcause     = "";
			
			// parserResponse_Data also checks respcode, so this outer check mainly chooses between
			// filling the list and reading errorcause.
			if(this.respcode == Cmd_Constant.CMD_SUCCESS)
			{
				this.parserResponse_Data(jsonData);
			}
			else
			{
				if(!jsonData.isNull("errorcause")){
					this.errorcause = jsonData.getString("errorcause");
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			// -1 marks a malformed string, as opposed to the -3 default; if respcode was missing,
			// errorcause keeps the default network text.
			this.respcode       = -1;
		
		}
		
		return this.respcode;
	}

	/**
	 * 对字节流解析
	 * @param _respData
	 * 			字节流
	 * @return int
	 */
	public  int parserResponse(byte[] _respData){
		String respData = null;
		
		try {
			// UTF-8 is a charset every Java platform must support, so this catch is not expected
			// to run.
			respData = new String(_respData,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return this.parserResponse(respData);
	}
}
