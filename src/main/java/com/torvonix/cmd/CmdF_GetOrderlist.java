/*
 * Builds a paged request for a courier's orders, filtered by svgobacktype and orderstatus.
 * setCmdRequestParam sets the filters and the starting pageno, fixes pagenum at CMD_LIST_LIMITNUM
 * and clears the loaded-page counter. addCurrPage counts each loaded page, and
 * setCmdRequestNextpage turns that count into the next pageno. toRequestString sends pageno and
 * pagenum, and getPartid returns pageno, while makeDataid adds pageno only when it is 0.
 */
package com.torvonix.cmd;

import com.torvonix.cmd.resp.CmdRespF_GetOrderlist;
import com.rennenex.sdk.utils.MD5;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取快递工指定状态的订单清单信息
 * courierid快递员id，
 * svgobacktype，
 * orderstatus订单状态，
 * pageno：分页页码
 *
 */
public class CmdF_GetOrderlist extends AbsCmd<CmdRespF_GetOrderlist> {
	public final String cmd = Cmd_Constant.CMD_GETORDERLIST;
	//接口调用原子名。
	public final String clientid = "MSL_ANDROID_1";
	
	public long courierid;
	public int svgobacktype;
	public int orderstatus;
	public int pageno;
	public int pagenum;
	
	/**
	 * Counts the pages loaded so far; only setCmdRequestParam (reset to 0) and addCurrPage (add
	 * one) change it.
	 */
	private int mCurrPageno;
	
	public void setCmdRequestParam(long courierid, int svgobacktype,int orderstatus,int _pageno) {
		this.courierid=courierid;
		this.svgobacktype=svgobacktype;
		this.orderstatus=orderstatus;
		this.pageno=_pageno;
		this.pagenum=Cmd_Constant.CMD_LIST_LIMITNUM;		
		// Resetting here means that reusing the object with new filters starts the count again
		// from zero.
		this.mCurrPageno=0;		
	}
	  /**
	   * 设置下一页。
	   * @return true：设置成功，false：此次接口无效，不需要调用。
	   */
	  public boolean setCmdRequestNextpage(){
		  // This advances only after addCurrPage has counted at least one page and getStatus() is
		  // not STATUS_WAITING. For example, two loaded pages set pageno to 3.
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

		  // No upper bound is checked, so each call raises the count by one and returns the new
		  // value.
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
		strBuff.append("_").append(svgobacktype);
		strBuff.append("_").append(orderstatus);
		// Only page 0 adds a page suffix: courierid 7, svgobacktype 1 and orderstatus 2 hash cmd +
		// "_7_1_2_0" at page 0 and cmd + "_7_1_2" at any other page.
		if(pageno==0){
			strBuff.append("_").append(pageno);
		}
		return MD5.toMD5(strBuff.toString());
	}

	@Override
	public int getPartid() {
		// Returns the requested page number, not the loaded-page count that getCurrPage reports.
		return pageno;
	}

	@Override
	public String toRequestString() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("cmd", cmd);
			jsonObj.put("clientid", clientid);
			jsonObj.put("courierid", courierid);
			jsonObj.put("svgobacktype", svgobacktype);
			jsonObj.put("orderstatus", orderstatus);
			jsonObj.put("pageno", pageno);
			jsonObj.put("pagenum", pagenum);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

}
