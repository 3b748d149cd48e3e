/*
 * Builds a paged list request for a courier, filtered by ordersvtype. setCmdRequestParam stores
 * the filter and the first pageno, sets pagenum from CMD_LIST_LIMITNUM and zeroes mCurrPageno.
 * After each page, addCurrPage raises the count, and setCmdRequestNextpage sets pageno to one past
 * it. toRequestString sends both page fields, and getPartid hands back pageno.
 */
package com.torvonix.cmd;

import com.torvonix.cmd.resp.CmdRespF_Getorderreqlist;
import com.rennenex.sdk.utils.MD5;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取快递工作为配送人的订单清单信息
 *
 */
public class CmdF_GetOrderreqinfolist extends AbsCmd<CmdRespF_Getorderreqlist> {
	public final String cmd = Cmd_Constant.CMD_FETORDERREQLIST;
	//接口调用原子名。
	public final String clientid = "MSL_ANDROID_1";
	
	public long courierid;
	public int ordersvtype;
	public int pageno;
	public int pagenum;
	
	/**
	 * Number of pages loaded so far; setCmdRequestParam resets it to 0 and addCurrPage adds one.
	 */
	private int mCurrPageno;
	
	public void setCmdRequestParam(long courierid, int ordersvtype,int _pageno) {
		this.courierid=courierid;
		this.ordersvtype=ordersvtype;
		this.pageno=_pageno;
		this.pagenum=Cmd_Constant.CMD_LIST_LIMITNUM;		
		// Clearing the count here stops a previous list's progress from carrying into a new set of
		// parameters.
		this.mCurrPageno=0;		
	}
	  /**
	   * 设置下一页。
	   * @return true：设置成功，false：此次接口无效，不需要调用。
	   */
	  public boolean setCmdRequestNextpage(){
		  // This requires at least one counted page and a status other than STATUS_WAITING. For example, with
		  // mCurrPageno at 1 it requests page 2.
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
		strBuff.append("_").append(ordersvtype);
		// The page enters the id only when it is 0: courierid 7 and ordersvtype 2 hash cmd +
		// "_7_2_0" at page 0 and cmd + "_7_2" at page 2.
		if(pageno==0){
			strBuff.append("_").append(pageno);
		}
		return MD5.toMD5(strBuff.toString());
	}

	@Override
	public int getPartid() {
		// This is the page being requested, which can differ from the loaded-page count in
		// mCurrPageno.
		return pageno;
	}

	@Override
	public String toRequestString() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("cmd", cmd);
			jsonObj.put("clientid", clientid);
			jsonObj.put("courierid", courierid);
			jsonObj.put("ordersvtype", ordersvtype);
			jsonObj.put("pageno", pageno);
			jsonObj.put("pagenum", pagenum);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

}
