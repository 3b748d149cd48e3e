/*
 * Base for network commands: a subclass supplies the command id, data id, part id and request
 * body, and this class packs them with cache and crypto settings into an Android Message for the
 * data service. Before a request, callers set the base URL, the crypto settings and the response
 * object, and optionally a sequence-id range. makeRequestMessage resets the response object, moves
 * the status to waiting and takes a new sequence id. checkMsgCmdResp accepts a reply only if the
 * command id and sequence id match and the status is still waiting; parserResponse_Data then maps
 * the response code to success, fail or error. getCache can answer the same message from a local
 * file cache indexed in a database, decrypting the data when cache crypto is on.
 */
package com.torvonix.cmd;

import android.content.ContentResolver;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.torvonix.cmd.resp.AbsCmdResp;
import com.rennenex.sdk.cache.DBCacheOper;
import com.rennenex.sdk.cache.DBdataCache;
import com.rennenex.sdk.cache.FileCache;
import com.rennenex.sdk.dataservice.DsConstant;
import com.rennenex.sdk.dataservice.msg.MsgCmdNetdata;
import com.rennenex.sdk.dataservice.msg.MsgCmdNetdataResp;
import com.rennenex.sdk.utils.AESCrypto;
import com.rennenex.sdk.utils.MyLoger;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

/**
 * 抽象的CmdAbsCmd对象
 * <p>
 * 
 * @param <TCmddataResp>
 *            CmdResp命令返回信息对象
 */
public abstract class AbsCmd<TCmddataResp extends AbsCmdResp> {
	/**
	 * Request lifecycle: NOP before any request, WAITING after makeRequestMessage, then SUCCESS,
	 * FAIL or ERROR from parserResponse_Data, or CANCEL through setCancelStatus.
	 */
	public final static int		STATUS_NOP			= 0;
	public final static int		STATUS_WAITING		= 1;
	public final static int		STATUS_SUCCESS		= 2;
	public final static int		STATUS_CANCEL		= 3;
	public final static int		STATUS_FAIL			= 4;
	public final static int		STATUS_ERROR		= 5;

	/** 请求状态 */
	protected int				mStatus				= STATUS_NOP;
	/** 当前序列号 */
	protected int				mSeqid				= 0;
	/** 当前序列号范围最小值 */
	protected int				mMinSeqid			= 0;
	/** 当前序列号范围最大值 */
	protected int				mMaxSeqid			= 0;

	/**
	 * Base URL; getCmdRequestUrl appends the command id to it with no separator in between.
	 */
	protected String			mCmdRequestUrl;
	/** 当前用户ID */
	protected String			mUserid				= "";

	/**
	 * 构造方法<br>
	 */
	public AbsCmd() {
		mCmdRequestUrl = "";
		mUserid = "";
		mStatus = STATUS_NOP;
		mSeqid = 0;
		mMinSeqid = 0;
		mMaxSeqid = 0;
	}

	public abstract String getCmd();
	public abstract int getPartid();
	/**
	 * Together with the user id and part id, identifies the cache entry that getCache looks up.
	 */
	public abstract String makeDataid();
	public abstract String toRequestString();
	
	/** 生成请求消息数据对象
	 * @param _respHandler  数据处理监听对象
	 * @param _readCache  是否读取Cache内容
	 * @param _cacheValidver  读取Cache时用于判断的版本号
	 * @param _cacheValidtime  读取Cache时用于判断的时间范围 - 超过这段时间则Cache失效
	 * @param _saveCache  是否保存Cache内容
	 * @return 请求消息
	 */
	public Message makeRequestMessage(Handler _respHandler, boolean _readCache, long _cacheValidver, long _cacheValidtime,
			boolean _saveCache) {
		// Calls init on the response object, so setRespdataObj must have been called first; this
		// also clears data left from the previous request.
		initRespdata();
		// Must be WAITING for checkMsgCmdResp to accept the reply and for parserResponse_Data to
		// update the status.
		mStatus = STATUS_WAITING;
		MsgCmdNetdata msgCmdNetdata = new MsgCmdNetdata();
		// Also stored in mSeqid, so a reply can be matched to this request and replies to earlier
		// requests are rejected.
		msgCmdNetdata.seqid = getNewSeqid();
		msgCmdNetdata.userid = getUserid();
		msgCmdNetdata.dataid = makeDataid();
		msgCmdNetdata.partid = getPartid();
		// The same group name is used by getCache to locate the cached file.
		msgCmdNetdata.cachegroup = "cmd";
		msgCmdNetdata.cmdurl = getCmdRequestUrl();
		msgCmdNetdata.cmdid = getCmd();
		msgCmdNetdata.cmddata = toRequestString();
		msgCmdNetdata.handler = _respHandler;
		msgCmdNetdata.readcache = _readCache;
		msgCmdNetdata.cachevalidver = _cacheValidver;
		msgCmdNetdata.cachevalidtime = _cacheValidtime;
		msgCmdNetdata.savecache = _saveCache;

		// Copies the settings last given to setCrypto into this request.
		msgCmdNetdata.defsecretkey = mDefSecretkey; 
		msgCmdNetdata.cmdcrypto = mCmdCrypto; 
		msgCmdNetdata.cmdsecretkey = mCmdSecretkey; 
		msgCmdNetdata.cachecrypto = mCacheCrypto; 
		msgCmdNetdata.cachesecretkey = mCacheSecretkey; 

		Message m = Message.obtain();
		m.what = DsConstant.DS_MSGTYPE_CMD;
		m.obj = msgCmdNetdata;

		return m;
	}

	/**
	 * 获取当前请求状态<br>
	 * 
	 * @return 当前请求状态
	 */
	public int getStatus() {
		return mStatus;
	}

	/**
	 * 设置当前请求状态<br>
	 * 
	 * @param _status
	 *            当前请求状态
	 */
	public void setStatus(int _status) {
		mStatus = _status;
	}

	/**
	 * 设置请求状态为取消<br>
	 * 
	 */
	public void setCancelStatus() {
		// Once cancelled, checkMsgCmdResp rejects the reply and parserResponse_Data leaves the
		// status as it is.
		mStatus = STATUS_CANCEL;
	}

	/**
	 * 获取当前序列号<br>
	 * 
	 * @return 当前序列号
	 */
	public int getCurrSeqid() {
		return mSeqid;
	}

	/**
	 * 生成新序列号<br>
	 * 
	 * @return 新序列号
	 */
	public int getNewSeqid() {
		// With the default range 0..0 every call returns 0. With range 10..12 starting from 0: 0+1
		// is below 10, so it wraps to 10, then 11, 12, and 13 wraps back to 10.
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
	 * 设置序列号范围<br>
	 * 
	 * @param _minSeqid
	 *            最小值
	 * @param _maxSeqid
	 *            最大值
	 */
	public void setSeqidRange(int _minSeqid, int _maxSeqid) {
		// Not checked; if min exceeds max, every incremented value falls outside the range and
		// each call returns min.
		mMinSeqid = _minSeqid;
		mMaxSeqid = _maxSeqid;
	}

	/**
	 * 获取userid<br>
	 * 
	 * @return userid
	 */
	public String getUserid() {
		return mUserid;
	}

	/**
	 * 设置userid<br>
	 * 
	 * @param _userid
	 *            userid
	 */
	public void setUserid(String _userid) {
		mUserid = _userid;
	}

	/** 检查MsgCmdNetdataResp返回数据对象
	 * @param _msgCmdNetdataResp
	 * @return
	 */
	public boolean checkMsgCmdResp(MsgCmdNetdataResp _msgCmdNetdataResp) {
		// The sequence-id check means a reply to an earlier request of the same command is ignored
		// once a newer one has been sent.
		return getCmd().equalsIgnoreCase(_msgCmdNetdataResp.cmdid) && getCurrSeqid() == _msgCmdNetdataResp.seqid
				&& getStatus() == STATUS_WAITING;
	}

	/** 检查异步MsgCmdNetdataResp返回数据对象
	 * @param _msgCmdNetdataResp
	 * @return
	 */
	public boolean checkAyncMsgCmdResp(MsgCmdNetdataResp _msgCmdNetdataResp) {
		// Checks only the command id, ignoring sequence id and status, for replies not tied to a
		// waiting request.
		return getCmd().equalsIgnoreCase(_msgCmdNetdataResp.cmdid);
	}

	
	protected TCmddataResp respdata;
	/**
	 * 初始化命令返回信息对象<br>
	 */
	public void initRespdata() {
		getRespdataObj().init();
	}

	/**
	 * 获取命令返回信息对象<br>
	 * 
	 * @return 当前命令返回信息对象
	 */
	public TCmddataResp getRespdataObj() {
		return respdata;
	}

	/**
	 * 设置命令返回信息对象<br>
	 * 
	 * @param _respData
	 *            命令返回信息对象
	 */
	public void setRespdataObj(TCmddataResp _respData) {
		respdata = _respData;
	}

	/** 复制Respcode
	 * @param _from
	 */
	public void valueOfRespcode(AbsCmdResp _from) {
		getRespdataObj().valueOfRespcode(_from);
	}

	/**
	 * 解析操作结果数据对象<br>
	 * 
	 * @param _jsonData
	 *            Json数据对象
	 * @return 返回码respcode
	 */
	public int parserResponse_Data(JSONObject _jsonData) {
		// Status changes only while waiting; in any other state the response code is still
		// returned but nothing is parsed. The success code is tested first, then any other
		// positive code counts as FAIL, and zero or negative codes count as ERROR.
		if (getStatus() == AbsCmd.STATUS_WAITING) {
			if (getRespdataObj().respcode == Cmd_Constant.CMD_SUCCESS) {
				getRespdataObj().parserResponse_Data(_jsonData);
				setStatus(STATUS_SUCCESS);
			} else if (getRespdataObj().respcode > 0) {
				setStatus(STATUS_FAIL);
			} else {
				setStatus(STATUS_ERROR);
			}
		}

		return getRespdataObj().respcode;
	}

	/**
	 * 设置Cmd请求URL<br>
	 * 
	 * @param _cmdRequestUrl
	 *            请求URL
	 */
	public void setCmdRequestUrl(String _cmdRequestUrl) {
		mCmdRequestUrl = _cmdRequestUrl;
	}

	/**
	 * 获取命令请求URL<br>
	 * 
	 * @return 命令请求URL
	 */
	public String getCmdRequestUrl() {
		// With base B and command c, the result is Bc?uid=…&sid=… when Bc has no query string, and
		// Bc&uid=… when it already has one. A malformed URL also gets "&", after its stack trace
		// is printed. The uid and sid values are appended without URL encoding.
		String requestUrl = mCmdRequestUrl + getCmd();
		StringBuffer ret = new StringBuffer(requestUrl);
		URL aURL;
		try {
			aURL = new URL(requestUrl);
			if (TextUtils.isEmpty(aURL.getQuery())) {
				ret.append("?");
			} else {
				ret.append("&");
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			ret.append("&");
		}
		ret.append("uid=").append(uid);
		ret.append("&sid=").append(sid);
		return ret.toString();
	}

	/**
	 * Session values set by setCrypto and appended to every request URL.
	 */
	public String uid;
	public String sid;

	public String mDefSecretkey=""; 
	public boolean mCmdCrypto = false; 
	public String mCmdSecretkey=""; 
	public boolean mCacheCrypto = false; 
	public String mCacheSecretkey=""; 
	/**
	 * 设置加密信息
	 * 
	 * @param _uid 用户ID
	 * @param _sid 用户session
	 * @param _defSecretkey 默认密钥
	 * @param _cmdCrypto 命令数据是否需要加密
	 * @param _cmdSecretkey 命令数据加密密钥
	 * @param _cacheCrypto 缓存数据是否需要加密
	 * @param _cacheSecretkey 缓存数据加密密钥
	 */
	public void setCrypto(String _uid, String _sid, String _defSecretkey,
										boolean _cmdCrypto, String _cmdSecretkey, 
										boolean _cacheCrypto, String _cacheSecretkey) {
		// Takes effect from the next makeRequestMessage call, which copies these values into the
		// message.
		uid = _uid;
		sid = _sid;
		mDefSecretkey=_defSecretkey; 
		mCmdCrypto = _cmdCrypto; 
		mCmdSecretkey=_cmdSecretkey; 
		mCacheCrypto = _cacheCrypto; 
		mCacheSecretkey=_cacheSecretkey; 
	}
	
	/** 获取Cache内容
	 * @param _contentResolver
	 * @param _msg
	 * @param _isForceReadCache
	 * @return
	 */
	public MsgCmdNetdataResp getCache(ContentResolver _contentResolver, Message _msg, boolean _isForceReadCache) {
		// Expects a message built by makeRequestMessage, because obj is cast to MsgCmdNetdata.
		// Returns null when the message data fails its check, when the cache was not requested,
		// when the entry is invalid or its file is missing, or when an exception is thrown.
		MsgCmdNetdata msgCmdNetdata = (MsgCmdNetdata) _msg.obj;
		if (msgCmdNetdata.checkData()) {
			MsgCmdNetdataResp resp = new MsgCmdNetdataResp();
			resp.seqid = msgCmdNetdata.seqid;
			resp.userid = msgCmdNetdata.userid;
			resp.dataid = msgCmdNetdata.dataid;
			resp.partid = msgCmdNetdata.partid;
			resp.cachegroup = msgCmdNetdata.cachegroup;
			resp.cmdid = msgCmdNetdata.cmdid;
			resp.error = 0;
			resp.errorcause = "";
			resp.bytedata = null;
			resp.readcache = false;
			resp.savecache = false;
			resp.cachevernum = -1;
			resp.cachefilename = "";
			resp.cachetime = -1;

			DBdataCache dbdataCache = new DBdataCache();
			// A forced read skips both the request's readcache flag and, below, the version and
			// age check.
			if (msgCmdNetdata.readcache || _isForceReadCache) {
				try {
					DBCacheOper.getCacheInfo(_contentResolver, DsConstant.DS_CACHETYPE_CMD, msgCmdNetdata.userid, msgCmdNetdata.dataid, msgCmdNetdata.partid,
							dbdataCache);
					MyLoger.i("SDK_DATASERVICE", "getCacheInfo : " + dbdataCache.toString());
					if (dbdataCache.checkData(msgCmdNetdata.cachevalidver, msgCmdNetdata.cachevalidtime) || _isForceReadCache) {
						resp.bytedata = FileCache.getInstance().getCache(msgCmdNetdata.cachegroup, dbdataCache.cachefilename);
						if (resp.bytedata != null) {
							if(msgCmdNetdata.cachecrypto){
								// The cached bytes are decoded to text, decrypted with the cache
								// key and turned back into bytes, both conversions using the
								// platform default charset.
								String decrypt = AESCrypto.decrypt(msgCmdNetdata.cachesecretkey, new String(resp.bytedata));
								resp.bytedata = decrypt.getBytes();
							}
							// readcache set to true marks the reply as coming from the cache,
							// along with the entry's version, file name and time.
							resp.cachevernum = dbdataCache.vernum;
							resp.cachefilename = dbdataCache.cachefilename;
							resp.cachetime = dbdataCache.cachetime;
							resp.readcache = true;
							MyLoger.i("SDK_DATASERVICE", "use_cache : " + dbdataCache.toString());
							return resp;
						}
					}
				} catch (Exception e) {
					resp.error = 1;
					resp.errorcause = e.getMessage();
					e.printStackTrace();
				}
			}
		}
		
		return null;
	}
}
