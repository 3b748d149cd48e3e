/*
 * Builds file-download request messages, each stamped with the next id from a wrapping sequence
 * counter and with the stored user id. The Message uses what = 1 and carries a MsgFileDownload as
 * obj. setSeqidRange and setUserid change what later messages get.
 */
package com.torvonix.download;

import android.os.Handler;
import android.os.Message;

import com.rennenex.sdk.dataservice.msg.MsgFileDownload;

public class DownloadMgr {
	protected int mSeqid = 0;
	protected int mMinSeqid = 65537;
	protected int mMaxSeqid = 131071;
	protected String mUserid = "";
	
	//------------------------------------------------------------
	// 构造请求消息
	public Message makeRequestMessage(Handler _respHandler,
		long _fscarid, long _groupid, int _groupidx, 
		int _type, String _dataid) {
		MsgFileDownload msgFileDownload = new MsgFileDownload();
		msgFileDownload.seqid = getNewSeqid();
		msgFileDownload.groupid = _groupid;
		msgFileDownload.groupidx = _groupidx;
		msgFileDownload.handler = _respHandler;
		
		msgFileDownload.userid = getUserid();
		
		msgFileDownload.type = _type;
		msgFileDownload.dataid = _dataid;
		
		Message m = Message.obtain();
		m.what = 1;
		m.obj = msgFileDownload;
		return m;
	}

	//============================================================
	public int getCurrSeqid() {
		return mSeqid;
	}
	
	/**
	 * Steps the counter and wraps to the minimum when it leaves the range. With the defaults, the
	 * first call turns 0 into 1, which is below 65537, so it returns 65537; after 131071 comes
	 * 65537 again. If min equals max, every call returns min.
	 */
	public int getNewSeqid() {
		if (mMinSeqid == mMaxSeqid) {
			mSeqid = mMinSeqid;
		} else {
			mSeqid++;
			if (mSeqid < mMinSeqid || mSeqid > mMaxSeqid) {
				mSeqid = mMinSeqid;
			}
		}
		return mSeqid;
	}
	
	/**
	 * Does not move mSeqid; the next getNewSeqid() snaps it into the new range if it lies outside.
	 */
	public void setSeqidRange(int _minSeqid, int _maxSeqid) {
		mMinSeqid = _minSeqid;
		mMaxSeqid = _maxSeqid;
	}

	//-------------------------------------------------
	public String getUserid() {
		return mUserid;
	}

	public void setUserid(String _userid) {
		this.mUserid = _userid;
	}
	
}
