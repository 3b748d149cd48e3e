package com.torvonix.cmd;

import com.torvonix.cmd.resp.CmdRespM_Getcouriermoneyrec;
import com.rennenex.sdk.utils.MD5;

import org.json.JSONException;
import org.json.JSONObject;

/**钱包---提现记录
 *
 */
public class CmdM_Getcouriermoneyrec extends AbsCmd<CmdRespM_Getcouriermoneyrec> {
	public final String cmd = Cmd_Constant.CMD_GETCOURIERMONEYREC;
	//接口调用原子名。
	public final String clientid = "MSL_ANDROID_1";
	
	public long courierid;
	public int flag;
	public int pageno;
	public int pagenum;
	
	private int mCurrPageno;
	
	/**
	 * pagenum is fixed at 20, as for the order lists, and the loaded-page counter returns to 0.
	 */
	public void setCmdRequestParam(long courierid,int flag, int _pageno) {
		this.courierid=courierid;
		this.flag=flag;
		this.pageno=_pageno;
		this.pagenum=Cmd_Constant.CMD_LIST_LIMITNUM;		
		this.mCurrPageno=0;		
	}
	  /**
	   * 设置下一页。
	   * @return true：设置成功，false：此次接口无效，不需要调用。
	   */
	  public boolean setCmdRequestNextpage(){
		  // This requires getStatus() not to be STATUS_WAITING and at least one counted page. For example,
		  // three counted pages set pageno to 4.
		  if(getStatus()!=STATUS_WAITING&&mCurrPageno>=1){
			  pageno= mCurrPageno+1;
			  return true;
		  }
		  return false;
	  }
	  
	  public int getCurrPage(){
		  return mCurrPageno;//已加载的数据页数
	  }
	  
	  public int addCurrPage(){

		  mCurrPageno = mCurrPageno+1 ;
		  
		  return mCurrPageno;

	  }
	  
	@Override
	public String getCmd() {
		return cmd;
	}


	@Override
	public String makeDataid() {
		StringBuffer strBuff = new StringBuffer();
		strBuff.append(cmd);
		strBuff.append("_").append(courierid);
		strBuff.append("_").append(flag);
		// Only page 0 puts its number into the data id. Other pages share the id and differ by
		// part id.
		if(pageno==0){
			strBuff.append("_").append(pageno);
		}
		return MD5.toMD5(strBuff.toString());
	}

	@Override
	public int getPartid() {
		// Returns the requested page, so each page is a separate part.
		return pageno;
	}

	@Override
	public String toRequestString() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("cmd", cmd);
			jsonObj.put("clientid", clientid);
			jsonObj.put("courierid", courierid);
			jsonObj.put("flag", flag);
			jsonObj.put("pageno", pageno);
			jsonObj.put("pagenum", pagenum);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

}
