/*
 * Connects a screen to CmdDataService and routes traffic in both directions. Requests get the
 * server URL and current token and go out through the binder. Replies come back as Messages on the
 * screen's Handler, which must forward them to OnBaseMessageHandler. There, token renewal, the
 * wait dialog and the gettoken/login steps are handled before anything reaches the listener.
 * Binding is asynchronous, so calls made before onServiceConnected see a null binder and fail or
 * report DS_ERROR_NOBINDDS. destroy must be called when the screen goes away.
 */
package com.torvonix.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.torvonix.cmd.AbsCmd;
import com.torvonix.cmd.CmdA_GetToken;
import com.torvonix.cmd.CmdA_Login;
import com.torvonix.cmd.Cmd_Constant;
import com.torvonix.cmd.Cmd_OnTime;
import com.torvonix.cmd.req.metadata.CmdReqMetadataA_login;
import com.torvonix.cmd.resp.CmdRespA_GetToken;
import com.torvonix.cmd.resp.CmdRespA_Login;
import com.torvonix.cmd.resp.CmdResp_Common;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_cfginfo;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_courierinfo;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_tokeninfo;
import com.torvonix.dbdata.DBdataUser;
import com.torvonix.download.ImgLoader;
import com.torvonix.global.MsdadApplication;
import com.torvonix.ui.WaitDialog;
import com.rennenex.sdk.dataservice.DsConstant;
import com.rennenex.sdk.dataservice.msg.MsgCmdNetdata;
import com.rennenex.sdk.dataservice.msg.MsgCmdNetdataResp;
import com.rennenex.sdk.dataservice.msg.MsgFileDownloadResp;
import com.rennenex.sdk.dataservice.msg.MsgImgNetdataResp;
import com.rennenex.sdk.uiutils.DialogUtil;
import com.rennenex.sdk.utils.ImgCacheManage;
import com.rennenex.sdk.utils.MyLoger;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * 数据服务调用: 绑定CmdDataService, 发送命令/图片请求, 把应答交给页面(IDataServiceLisntener),
 * 并负责授权过程(gettoken/login)和定时器.
 * <p>
 * 绑定是异步的: onServiceConnected后才依次调用createCmdList、readUserdata、loadData.
 */
public class DataServiceInvocation {
	/**
	 * 服务器地址 (唯一的服务器设置, 命令路径直接接在后面, 所以以"/"结尾)
	 */
	public static String serverUrl = "http://127.0.0.1:8080/api/";

	/**
	 * 授权/定时器等内部命令的序列号范围 (页面命令用65537..131071)
	 */
	private static final int MIN_SEQID = 1;
	/**
	 * The internal commands and the image loader take seqids from 1 to this value, so their
	 * replies do not collide with a page's own commands.
	 */
	private static final int MAX_SEQID = 65535;

	/**
	 * 数据服务监听 (页面实现)
	 */
	public interface IDataServiceLisntener {
		/** 创建页面的命令对象 */
		public void createCmdList();

		/** 读取用户数据 */
		public void readUserdata();

		/** 加载页面数据 */
		public void loadData();

		/**
		 * 命令应答
		 * @return 是否为本页面的命令
		 */
		public boolean procCmdResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon,
				JSONObject _jbCmdRespData, boolean _isHasShowError);

		/** 图片应答 */
		public boolean procImageResp(MsgImgNetdataResp _msgImgNetdataResp, boolean _isHasShowError);

		/** 文件下载应答 */
		public boolean procFileResp(MsgFileDownloadResp _msgFileResp, boolean _isHasShowError);

		/**
		 * 授权结果
		 * @param _procSteps 1:gettoken 2:login 0:无法进行(数据服务未绑定)
		 */
		public void onProcAuthCallback(int _procSteps, int _errorCode, String _errorCause, boolean _isProcLogin,
				int _loginErrorCode, String _loginErrorCause);

		public void exitAppClient();

		public void gotoMainActivity();

		public void gotoLoginActivity();

		public void gotoStartActivity();
	}

	private Context mContext;
	private Handler mHandler;
	private IDataServiceLisntener mListener;
	private CmdDataService.CmdDataBinder mBinder;

	/**
	 * Set from the result of bindService and cleared in destroy, so unbindService runs at most
	 * once.
	 */
	private boolean mIsBound = false;
	/**
	 * Once cleared by destroy or a disconnect, it is never set true again, even if
	 * onServiceConnected fires later.
	 */
	private boolean mIsValid = true;
	/**
	 * Set after the first connect has run the listener sequence, and never reset, even after a
	 * disconnect.
	 */
	private boolean mIsLoadDataFinsh = false;

	private CmdA_GetToken mCmdGetToken;
	private CmdA_Login mCmdLogin;
	private Cmd_OnTime mCmdOnTime;
	/** 本次授权的登录数据, 不登录时为null */
	private CmdReqMetadataA_login mLogindata;

	private ImgLoader mImgLoader = new ImgLoader();

	private WaitDialog mWaitDialog;
	private int mLoadType = WaitDialog.LOADING_BACK;
	/** 显示等待框的命令 (cmdid_seqid) */
	private HashSet<String> mWaitCmds = new HashSet<String>();

	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName _name, IBinder _service) {
			MyLoger.i("DataServiceInvocation", "onServiceConnected");
			// The three listener calls run in this fixed order on every connect, including a
			// reconnect.
			mBinder = (CmdDataService.CmdDataBinder) _service;
			if (mListener != null) {
				mListener.createCmdList();
				mListener.readUserdata();
				mListener.loadData();
			}
			mIsLoadDataFinsh = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName _name) {
			MyLoger.i("DataServiceInvocation", "onServiceDisconnected");
			mBinder = null;
			// A disconnect invalidates this object for good.
			mIsValid = false;
		}
	};

	public DataServiceInvocation(Context _ctx, Handler _handler, IDataServiceLisntener _listener) {
		mContext = _ctx;
		mHandler = _handler;
		mListener = _listener;

		mCmdGetToken = new CmdA_GetToken();
		// All internal commands draw seqids from the internal range, so procCmdGetTokenResp and
		// procCmdLoginResp can recognise their own replies.
		mCmdGetToken.setSeqidRange(MIN_SEQID, MAX_SEQID);
		mCmdGetToken.setRespdataObj(new CmdRespA_GetToken());
		mCmdLogin = new CmdA_Login();
		mCmdLogin.setSeqidRange(MIN_SEQID, MAX_SEQID);
		mCmdLogin.setRespdataObj(new CmdRespA_Login());
		mCmdOnTime = new Cmd_OnTime();
		mCmdOnTime.setSeqidRange(MIN_SEQID, MAX_SEQID);
		mCmdOnTime.setRespdataObj(new CmdResp_Common());
		mImgLoader.setSeqidRange(MIN_SEQID, MAX_SEQID);

		// 先启动再绑定, 页面切换时服务(及其中的登录数据)不会随解绑而销毁
		Intent intent = new Intent(_ctx, CmdDataService.class);
		_ctx.startService(intent);
		// False means the bind failed. mBinder then stays null, and every send reports
		// DS_ERROR_NOBINDDS.
		mIsBound = _ctx.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 是否有效: destroy或服务断开后无效 (绑定过程中仍有效)
	 */
	public boolean checkValid() {
		return mIsValid;
	}

	/**
	 * 解绑服务, 关闭等待框, 不再回调页面
	 */
	public void destroy() {
		// Invalidates first and drops the listener, so replies still queued on the Handler are
		// ignored by OnBaseMessageHandler.
		mIsValid = false;
		dismissWaitDialog();
		if (mIsBound) {
			mIsBound = false;
			mContext.unbindService(mConnection);
		}
		mBinder = null;
		mHandler = null;
		mListener = null;
	}

	/**
	 * 服务已绑定且页面的数据已加载
	 */
	public boolean getIsLoadDataFinsh() {
		return mIsLoadDataFinsh;
	}

	/**
	 * 页面Handler收到的消息都转到这里 (不认识的消息忽略)
	 */
	public void OnBaseMessageHandler(Message _msg) {
		// After destroy the listener is null, and queued replies are dropped here.
		if (mListener == null) {
			return;
		}
		switch (_msg.what) {
		case DsConstant.DS_MSGTYPE_CMD_RESP:
			procCmdRespMessage((MsgCmdNetdataResp) _msg.obj);
			break;
		case DsConstant.DS_MSGTYPE_IMG_RESP:
			mListener.procImageResp((MsgImgNetdataResp) _msg.obj, false);
			break;
		case DsConstant.DS_MSGTYPE_FD_RESP:
			mListener.procFileResp((MsgFileDownloadResp) _msg.obj, false);
			break;
		default:
			break;
		}
	}

	private void procCmdRespMessage(MsgCmdNetdataResp _resp) {
		CmdResp_Common common = new CmdResp_Common();
		// The common envelope is parsed once, and the same JSON is passed to the auth steps and to
		// the listener.
		JSONObject json = common.parserResponse_Respcode(_resp);

		// 服务器换发了token
		if (common.respcode == Cmd_Constant.CMD_ER_SK && common.newtokeninfo != null && common.newtokeninfo.checkData()
				&& mBinder != null) {
			// A CMD_ER_SK reply that carries a valid new token replaces the service token and
			// persists it to the user record before routing, so later sends use the new token.
			mBinder.setTokenInfo(common.newtokeninfo);
			DBdataUser user = mBinder.getUserBaseInfo();
			copyTokenInfo(common.newtokeninfo, user);
			mBinder.saveUserBaseInfo(user);
		}

		// The dialog closes only when the last waited command answers. With two waits in flight,
		// the first reply removes one key and the second empties the set and dismisses. A reply
		// for a command nobody waited on changes nothing.
		if (mWaitCmds.remove(_resp.cmdid + "_" + _resp.seqid) && mWaitCmds.isEmpty()) {
			dismissWaitDialog();
		}

		// Auth replies are handled here and never reach procCmdResp. Everything else, including
		// timer replies, goes to the listener.
		if (procCmdGetTokenResp(_resp, common, json) || procCmdLoginResp(_resp, common, json)) {
			return;
		}
		mListener.procCmdResp(_resp, common, json, false);
	}

	/**
	 * 发送命令
	 * @param _cmd 命令(须已setRespdataObj)
	 * @param _readCache 是否读缓存
	 * @param _cacheValidver 缓存版本
	 * @param _cacheValidtime 缓存有效时刻
	 * @param _saveCache 是否保存缓存
	 * @param _isShowWait 是否显示等待框
	 * @return 是否已交给数据服务; 未绑定时返回false, 页面会收到DS_ERROR_NOBINDDS的应答
	 */
	public boolean procCmdSend(AbsCmd<?> _cmd, boolean _readCache, long _cacheValidver, long _cacheValidtime,
			boolean _saveCache, boolean _isShowWait) {
		// Missing token fields become empty strings, so a send before gettoken still goes out,
		// without credentials.
		CmdRespMetadata_tokeninfo tokenInfo = mBinder != null ? mBinder.getTokenInfo() : null;
		String uid = "";
		String sid = "";
		String secretkey = "";
		if (tokenInfo != null) {
			uid = tokenInfo.uid != null ? tokenInfo.uid : "";
			sid = tokenInfo.sid != null ? tokenInfo.sid : "";
			secretkey = tokenInfo.secretkey != null ? tokenInfo.secretkey : "";
		}
		_cmd.setCmdRequestUrl(serverUrl);
		// 命令不加密, 服务器以TYPE 2(Base64)应答
		_cmd.setCrypto(uid, sid, "", false, secretkey, false, "");
		// The request Message is built even when unbound, because its MsgCmdNetdata ids are needed
		// for the error reply below.
		Message m = _cmd.makeRequestMessage(mHandler, _readCache, _cacheValidver, _cacheValidtime, _saveCache);
		MsgCmdNetdata msgCmdNetdata = (MsgCmdNetdata) m.obj;

		if (mBinder != null && mBinder.sendCmdRequest(m)) {
			if (_isShowWait) {
				// The key cmdid_seqid matches the one removed in procCmdRespMessage, so only this
				// request's reply can count toward closing the dialog.
				showWaitDialog(msgCmdNetdata.cmdid + "_" + msgCmdNetdata.seqid);
			}
			return true;
		}

		// 没有绑定数据服务
		if (mHandler != null) {
			// Builds a reply with the request's ids and DS_ERROR_NOBINDDS. It is sent through the
			// Handler rather than called directly, so the listener sees the failure on the normal
			// reply path after this method returns.
			MsgCmdNetdataResp resp = new MsgCmdNetdataResp();
			resp.seqid = msgCmdNetdata.seqid;
			resp.userid = msgCmdNetdata.userid;
			resp.dataid = msgCmdNetdata.dataid;
			resp.partid = msgCmdNetdata.partid;
			resp.cachegroup = msgCmdNetdata.cachegroup;
			resp.cmdid = msgCmdNetdata.cmdid;
			resp.error = DsConstant.DS_ERROR_NOBINDDS;
			resp.errorcause = DsConstant.DS_MSG_ERROR_NOBINDDS;
			mHandler.sendMessage(mHandler.obtainMessage(DsConstant.DS_MSGTYPE_CMD_RESP, resp));
		}
		return false;
	}

	/**
	 * 解析命令应答: 复制应答码, 再解析命令数据
	 * @return 应答码respcode
	 */
	public int procCmdParserResponse(AbsCmd<?> _cmd, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData) {
		// The respcode is copied into the command first, and the result of parserResponse_Data
		// becomes the return value.
		_cmd.valueOfRespcode(_cmdRespCommon);
		return _cmd.parserResponse_Data(_jbCmdRespData);
	}

	/**
	 * 发送图片请求, 应答交给procImageResp
	 */
	public boolean procImgLoaderSend(long _groupid, int _groupidx, String _imgurl, int _partid, boolean _readCache,
			long _cacheValidver, long _cacheValidtime, boolean _saveCache, boolean _retbytedata) {
		return procImgLoaderSend(mHandler, _groupid, _groupidx, _imgurl, _partid, _readCache, _cacheValidver,
				_cacheValidtime, _saveCache, _retbytedata);
	}

	/**
	 * 发送图片请求, 应答交给_respHandler
	 */
	public boolean procImgLoaderSend(Handler _respHandler, long _groupid, int _groupidx, String _imgurl, int _partid,
			boolean _readCache, long _cacheValidver, long _cacheValidtime, boolean _saveCache, boolean _retbytedata) {
		// Unlike procCmdSend, an unbound image request produces no error reply and only returns
		// false.
		if (mBinder == null) {
			return false;
		}
		Message m = mImgLoader.makeRequestMessage(_respHandler, _groupid, _groupidx, _imgurl, _partid, _readCache,
				_cacheValidver, _cacheValidtime, _saveCache, _retbytedata);
		return mBinder.sendImgRequest(m);
	}

	/**
	 * 启动定时器: _sleepms毫秒后页面的procCmdResp收到cmdid为my_on_time、userid为_timerName的应答
	 */
	public void procCmdOnTimeSend(String _timerName, long _sleepms) {
		// The single Cmd_OnTime object is reparameterised on each call. _sleepms is narrowed to
		// int, so values up to Integer.MAX_VALUE milliseconds pass unchanged.
		mCmdOnTime.setCmdRequestParam(_timerName, (int) _sleepms);
		procCmdSend(mCmdOnTime, false, -1, -1, false, false);
	}

	/**
	 * 是否为定时器的应答
	 */
	public boolean checkCmdOnTimeMsgCmdResp(MsgCmdNetdataResp _msgCmdNetdataResp) {
		return mCmdOnTime.checkMsgCmdResp(_msgCmdNetdataResp);
	}

	/**
	 * 自动授权: 保存的用户可自动登录时gettoken同时登录, 否则只取token; 都取配置
	 */
	public void procAutoAuth() {
		DBdataUser user = getUserBaseInfo();
		CmdReqMetadataA_login logindata = null;
		// Auto-login needs a saved user who chose auto-login, has not logged out, and has both a
		// login ID and a password. If any of these is missing, logindata stays null and only a
		// token is fetched.
		if (user.userid > 0 && user.autologin == 1 && user.islogout == 0 && !TextUtils.isEmpty(user.loginid)
				&& !TextUtils.isEmpty(user.loginpwd)) {
			logindata = new CmdReqMetadataA_login();
			logindata.logintype = user.logintype;
			logindata.loginid = user.loginid;
			logindata.loginpw = user.loginpwd;
			logindata.clienttoken = MsdadApplication.getInstance().getDeviceIMEI();
		}
		// Always asks for a new token and for the configuration.
		procAuth(true, logindata != null, logindata, true);
	}

	/**
	 * 授权
	 * @param _isGetToken 是否重新取token (没有有效token时总是取)
	 * @param _isLogin 是否登录
	 * @param _logindata 登录数据
	 * @param _isGetCfg 取token时是否同时取配置
	 */
	public void procAuth(boolean _isGetToken, boolean _isLogin, CmdReqMetadataA_login _logindata, boolean _isGetCfg) {
		if (mBinder == null) {
			if (mListener != null) {
				// Error codes are passed negated, and step 0 tells the listener that no step ran.
				mListener.onProcAuthCallback(0, -DsConstant.DS_ERROR_NOBINDDS, DsConstant.DS_MSG_ERROR_NOBINDDS,
						_isLogin, -DsConstant.DS_ERROR_NOBINDDS, DsConstant.DS_MSG_ERROR_NOBINDDS);
			}
			return;
		}
		// Stored in a field because the login reply is handled later. setLoginSuccess reads this
		// clone, not the caller's object.
		mLogindata = (_isLogin && _logindata != null) ? (CmdReqMetadataA_login) _logindata.clone() : null;

		CmdRespMetadata_tokeninfo tokenInfo = mBinder.getTokenInfo();
		// Login goes through CmdA_Login alone only when no new token was requested, a valid token
		// exists and login data was given. Otherwise gettoken runs and carries the login data when
		// there is any. For example, _isGetToken false with a valid token but no login data still
		// sends gettoken.
		if (_isGetToken || tokenInfo == null || !tokenInfo.checkData() || mLogindata == null) {
			mCmdGetToken.setCmdRequestParam(MsdadApplication.getInstance().getUserAgent(), MsdadApplication.getInstance().getNetName(), _isGetCfg ? 1 : 0, mLogindata != null ? 1 : 0,
					mLogindata, MsdadApplication.getInstance().getDeviceIMEI());
			procCmdSend(mCmdGetToken, false, -1, -1, false, false);
		} else {
			mCmdLogin.setCmdRequestParam(MsdadApplication.getInstance().getUserAgent(), MsdadApplication.getInstance().getNetName(), mLogindata);
			procCmdSend(mCmdLogin, false, -1, -1, false, false);
		}
	}

	/**
	 * 第1步 gettoken 的应答
	 */
	private boolean procCmdGetTokenResp(MsgCmdNetdataResp _resp, CmdResp_Common _common, JSONObject _json) {
		if (!mCmdGetToken.checkMsgCmdResp(_resp)) {
			return false;
		}
		procCmdParserResponse(mCmdGetToken, _common, _json);
		CmdRespA_GetToken respdata = mCmdGetToken.getRespdataObj();
		int errorCode = respdata.respcode;
		String errorCause = respdata.errorcause;
		int loginErrorCode = respdata.login_respcode;
		String loginErrorCause = respdata.login_errorcause;

		// An upgrade value outside 0..1 forces an upgrade: the dialog is shown, and the listener
		// gets no auth callback.
		if (errorCode == 0 && respdata.upinfo != null && (respdata.upinfo.upgrade < 0 || respdata.upinfo.upgrade > 1)) {
			// 强制升级
			DialogUtil.showUpgradeDialog(mContext, "请升级到新版本" + respdata.upinfo.newver, respdata.upinfo.upgradeurl,
					true, null);
			return true;
		}
		// A success reply without a valid token is turned into a data error.
		if (errorCode == 0 && (respdata.tokeninfo == null || !respdata.tokeninfo.checkData())) {
			errorCode = -DsConstant.DS_ERROR_DATA;
			errorCause = DsConstant.DS_MSG_ERROR_DATA;
		}

		if (errorCode == 0 && mBinder != null) {
			mBinder.setUpinfo(respdata.upinfo);
			mBinder.setTokenInfo(respdata.tokeninfo);
			if (respdata.cfginfo != null) {
				mBinder.setCfgInfo(respdata.cfginfo);
			}
			DBdataUser user = mBinder.getUserBaseInfo();
			copyTokenInfo(respdata.tokeninfo, user);
			mBinder.saveUserBaseInfo(user);

			// A login inside gettoken counts as successful only with courier info. Without it, the
			// login part becomes a data error while the token part still succeeds.
			if (mLogindata != null && loginErrorCode == 0) {
				if (respdata.courierinfo != null) {
					setLoginSuccess(respdata.courierinfo);
				} else {
					loginErrorCode = -DsConstant.DS_ERROR_DATA;
					loginErrorCause = DsConstant.DS_MSG_ERROR_DATA;
				}
			}
		}
		// Called on failure too. The login code and cause mean something only when login data was
		// sent.
		mListener.onProcAuthCallback(1, errorCode, errorCause, mLogindata != null, loginErrorCode, loginErrorCause);
		return true;
	}

	/**
	 * 第2步 login 的应答
	 */
	private boolean procCmdLoginResp(MsgCmdNetdataResp _resp, CmdResp_Common _common, JSONObject _json) {
		if (!mCmdLogin.checkMsgCmdResp(_resp)) {
			return false;
		}
		procCmdParserResponse(mCmdLogin, _common, _json);
		CmdRespA_Login respdata = mCmdLogin.getRespdataObj();
		int errorCode = respdata.respcode;
		String errorCause = respdata.errorcause;
		if (errorCode == 0) {
			// A null binder here also becomes a data error, since the login could not be stored.
			if (respdata.courierinfo != null && mBinder != null) {
				setLoginSuccess(respdata.courierinfo);
			} else {
				errorCode = -DsConstant.DS_ERROR_DATA;
				errorCause = DsConstant.DS_MSG_ERROR_DATA;
			}
		}
		// Step 2 reports the same code and cause as both the step result and the login result.
		mListener.onProcAuthCallback(2, errorCode, errorCause, true, errorCode, errorCause);
		return true;
	}

	/**
	 * 登录成功: 保存物流员信息和用户(自动登录), 设置登录状态
	 */
	private void setLoginSuccess(CmdRespMetadata_courierinfo _courierinfo) {
		DBdataUser user = mBinder.getUserBaseInfo();
		if (user.userid != _courierinfo.courierid) {
			// 换了用户: 按userid找到或新建其记录
			user._id = 0;
			// Clearing createtime as well lets the other user's record get its own creation time
			// when it is inserted.
			user.createtime = 0;
		}
		user.userid = _courierinfo.courierid;
		user.loginid = mLogindata.loginid;
		user.loginpwd = mLogindata.loginpw;
		user.logintype = mLogindata.logintype;
		user.username = _courierinfo.rz_name != null ? _courierinfo.rz_name : "";
		user.autologin = 1;
		user.islogout = 0;
		user.defflag = 1;
		user.lastlogintime = System.currentTimeMillis();
		// The token is taken from the binder, where gettoken stored it, so the saved record
		// matches the token in use.
		copyTokenInfo(mBinder.getTokenInfo(), user);

		mBinder.setUserInfo(_courierinfo);
		mBinder.saveUserBaseInfo(user);
		mBinder.setIsLogin(true);
		mBinder.setIsLogout(false);
	}

	private static void copyTokenInfo(CmdRespMetadata_tokeninfo _tokenInfo, DBdataUser _user) {
		// A null token leaves the user's stored token fields unchanged.
		if (_tokenInfo != null) {
			_user.uid = _tokenInfo.uid;
			_user.sid = _tokenInfo.sid;
			_user.secretkey = _tokenInfo.secretkey;
			_user.deviceid = _tokenInfo.deviceid;
		}
	}

	/**
	 * 登出成功后的本地处理: 清除登录数据, 不再自动登录 (token保留)
	 */
	public void setLogoutSucess() {
		if (mBinder == null) {
			return;
		}
		mBinder.setIsLogin(false);
		mBinder.setIsLogout(true);
		mBinder.initLoginData();
		DBdataUser user = mBinder.getUserBaseInfo();
		user.islogout = 1;
		user.autologin = 0;
		user.lastlogouttime = System.currentTimeMillis();
		mBinder.saveUserBaseInfo(user);
	}

	public boolean isUserLogin() {
		return mBinder != null && mBinder.getIsLogin();
	}

	/**
	 * 用户基本信息 (副本); 未绑定时为空的对象
	 */
	public DBdataUser getUserBaseInfo() {
		// When unbound, procAutoAuth works on this empty object, and procAuth then reports step 0.
		return mBinder != null ? mBinder.getUserBaseInfo() : new DBdataUser();
	}

	public void saveUserBaseInfo(DBdataUser _userBaseInfo) {
		if (mBinder != null) {
			mBinder.saveUserBaseInfo(_userBaseInfo);
		}
	}

	public long getAppRuntime() {
		return mBinder != null ? mBinder.getAppRuntime() : 0;
	}

	public void setAppRuntime(long _appRuntime) {
		if (mBinder != null) {
			mBinder.setAppRuntime(_appRuntime);
		}
	}

	/**
	 * token (副本), 没有时为null
	 */
	public CmdRespMetadata_tokeninfo getTokenInfo() {
		return mBinder != null ? mBinder.getTokenInfo() : null;
	}

	/**
	 * 配置 (副本), 没有时为空的对象
	 */
	public CmdRespMetadata_cfginfo getCfgInfo() {
		CmdRespMetadata_cfginfo cfgInfo = mBinder != null ? mBinder.getCfgInfo() : null;
		// Never returns null, so callers can read fields without a check.
		return cfgInfo != null ? cfgInfo : new CmdRespMetadata_cfginfo();
	}

	/**
	 * 等待框的样式 (WaitDialog.LOADING_BACK / LOADING_WHITE)
	 */
	public void setLoadType(int _loadType) {
		mLoadType = _loadType;
	}

	public ImgCacheManage getImgCacheManage() {
		return MsdadApplication.getInstance().getImgCacheManage();
	}

	private void showWaitDialog(String _waitCmd) {
		// The dialog shows only for an Activity that is not finishing. Otherwise the command is
		// not tracked, and its reply closes nothing.
		if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
			return;
		}
		mWaitCmds.add(_waitCmd);
		if (mWaitDialog == null) {
			mWaitDialog = new WaitDialog(mContext);
		}
		// The style is reapplied on every show, so a setLoadType change takes effect even when the
		// dialog is reused.
		mWaitDialog.setLoadingType(mLoadType);
		if (!mWaitDialog.isShowing()) {
			mWaitDialog.show();
		}
	}

	private void dismissWaitDialog() {
		// Clearing every key makes one dismissal forget all outstanding waits, so later replies
		// find nothing to remove.
		mWaitCmds.clear();
		if (mWaitDialog != null && mWaitDialog.isShowing()) {
			mWaitDialog.dismiss();
		}
	}
}
