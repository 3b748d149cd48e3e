/*
 * Builds image-fetch request messages. Each MsgImgNetdata gets a sequence id from a wrapping
 * counter, the stored user id, the caller's group and cache options, the cache group "img", and a
 * data id made by hashing the image URL with MD5. The Message's what is DsConstant.DS_MSGTYPE_IMG,
 * and the caller's response handler rides along inside the payload.
 */
package com.torvonix.download;

import android.os.Handler;
import android.os.Message;

import com.rennenex.sdk.dataservice.DsConstant;
import com.rennenex.sdk.dataservice.msg.MsgImgNetdata;
import com.rennenex.sdk.utils.MD5;

public class ImgLoader {
	protected int mSeqid = 0;
	/**
	 * The default range is 0..0, so getNewSeqid() returns 0 every time until setSeqidRange()
	 * widens it.
	 */
	protected int mMinSeqid = 0;
	protected int mMaxSeqid = 0;
	protected String mUserid = "";
	
	//------------------------------------------------------------
	// 构造请求消息
	public Message makeRequestMessage(Handler _respHandler,
			long _groupid, int _groupidx, String _imgurl, int _partid, 
			boolean _readCache, long _cacheValidver, long _cacheValidtime,
			boolean _saveCache, boolean _retbytedata) {
		MsgImgNetdata msgImgNetdata = new MsgImgNetdata();
		msgImgNetdata.seqid = getNewSeqid();
		msgImgNetdata.userid = getUserid();
		msgImgNetdata.groupid = _groupid;
		msgImgNetdata.groupidx = _groupidx;
		
		// Uses the one-argument key, so requests built here never share a key made by
		// makeDataid(url, width).
		msgImgNetdata.dataid = makeDataid(_imgurl); // 图片URL的MD5
		msgImgNetdata.partid = _partid;
		msgImgNetdata.cachegroup = "img";
		msgImgNetdata.dataurl = _imgurl;
		msgImgNetdata.handler = _respHandler;
		
		msgImgNetdata.readcache = _readCache;
		msgImgNetdata.cachevalidver = _cacheValidver;
		msgImgNetdata.cachevalidtime = _cacheValidtime;
		msgImgNetdata.savecache = _saveCache;
		msgImgNetdata.retbytedata = _retbytedata;
		
		Message m = Message.obtain();
		m.what = DsConstant.DS_MSGTYPE_IMG;
		m.obj = msgImgNetdata;
		return m;
	}

	//============================================================
	public int getCurrSeqid() {
		return mSeqid;
	}
	
	/**
	 * Increments and wraps to mMinSeqid when outside the range; with range 1..3 the ids run 1, 2,
	 * 3, 1 (the first call turns 0 into 1).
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

	//-------------------------------------------------
	public static String makeDataid(String _imgurl) {
		return MD5.toMD5(_imgurl);
	}
	
	/**
	 * Hashes "z_w_<width>:<url>", so width 200 with url "a" hashes "z_w_200:a", and each width of
	 * the same image gets its own key.
	 */
	public static String makeDataid(String _imgurl, int _width) {
		StringBuffer strBuff = new StringBuffer("z_w_");
		strBuff.append(_width);
		strBuff.append(":");
		strBuff.append(_imgurl);
		return MD5.toMD5(strBuff.toString());
	}
	
}
