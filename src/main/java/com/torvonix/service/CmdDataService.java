/*
 * Android service that keeps the app's session state in memory and exposes it through its inner
 * binder: network flag, runtime, user base record, user settings, token/upinfo/cfg/courier
 * metadata and login/logout flags. onCreate loads the default user record through the content
 * resolver, saving a guest record when none is valid, then loads that user's settings and starts
 * three worker threads. The binder's send methods hand Messages to those threads, and the metadata
 * setters and getters store and return results of clone(). getIsLogin cross-checks the login flag
 * against the user and courier records, and onDestroy quits the threads.
 */
package com.torvonix.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.torvonix.R;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_cfginfo;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_courierinfo;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_tokeninfo;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_upinfo;
import com.torvonix.dbdata.DBdataSetting;
import com.torvonix.dbdata.DBdataUser;
import com.torvonix.global.GlobalDBOper;
import com.rennenex.sdk.cache.FileCache;
import com.rennenex.sdk.dataservice.CmdNetdataMainThread;
import com.rennenex.sdk.dataservice.FileDownloadMainThread;
import com.rennenex.sdk.dataservice.ImgNetdataMainThread;
import com.rennenex.sdk.utils.MyLoger;

import java.io.Serializable;

/**
 * Service -- 命令数据服务
 */
public class CmdDataService extends Service{
	/**
	 * 是否在在线状态
	 */
	private boolean mIsNetworkOnline = false;
	
	/**
	 * app启动到现在的运行时间
	 */
	private long mAppRuntime = 0;
	
	/**
	 * 命令网络数据主线程
	 */
	private CmdNetdataMainThread mCmdNetdataMainThread;
	/**
	 * 图片数据主线程
	 */
	private ImgNetdataMainThread mImgNetdataMainThread;
	/**
	 * 文件下载主线程
	 */
	private FileDownloadMainThread mFileDownloadMainThread;
	
	/**
	 * 用户基本数据
	 */
	private DBdataUser mUserBaseInfo = new DBdataUser();
	/**
	 * 用户设置数据
	 */
	private DBdataSetting mUserSettingInfo = new DBdataSetting();
	/**
	 * token数据
	 */
	public CmdRespMetadata_tokeninfo mTokenInfo;
	/**
	 * 相关信息数据
	 */
	public CmdRespMetadata_upinfo mUpinfo;
	/**
	 * 相关配置数据
	 */
	public CmdRespMetadata_cfginfo mCfgInfo;
	
	/**
	 * 是否登入系统成功
	 */
	private boolean mIsLogin = false;
	/**
	 * 是否已经登出系统
	 */
	private boolean mIsLogout = false;
	/**
	 * 用户登入后保存的信息
	 */
	public CmdRespMetadata_courierinfo mUserInfo;

	/**
	 * 构造数据服务对象
	 */
	private CmdDataBinder mBinder = new CmdDataBinder();
	/**
	 * 绑定时的数据对象
	 * 
	 * */
	public class CmdDataBinder extends Binder implements Serializable{
		/**
		 * 序列号
		 */
		private static final long serialVersionUID = 2477812541403474109L;

		/**
		 * 设置网络是否为在线状态
		 * @param _isNetworkOnline
		 */
		public void setIsNetworkOnline(boolean _isNetworkOnline){
			MyLoger.i("CmdDataBinder", "setIsNetworkOnline=" + _isNetworkOnline);
			// The service itself never reads this flag; it is only kept here for binder callers.
			mIsNetworkOnline = _isNetworkOnline;
		}
		
		/**
		 * 获取网络在线状态
		 * @return
		 */
		public boolean getIsNetworkOnline(){
			return mIsNetworkOnline;
		}

		/**
		 * 设置app启动到现在的时间
		 * @param _appRuntime
		 */
		public void setAppRuntime(long _appRuntime){
			MyLoger.i("CmdDataBinder", "setAppRuntime=" + _appRuntime);
			// The value is supplied by the caller; the service never computes or advances it.
			mAppRuntime = _appRuntime;
		}
		
		/**
		 * 获取app启动到现在的时间
		 * @return
		 */
		public long getAppRuntime(){
			return mAppRuntime;
		}
		
		/**
		 * 初始化所有数据
		 */
		public void initAllData(){
			MyLoger.i("CmdDataBinder", "initData...");
			// Clears session metadata and both flags, but keeps the network flag, runtime, user
			// base record and settings.
			Init_AllData();
		}
		
		/**
		 * 初始化登录后的数据
		 */
		public void initLoginData(){
			MyLoger.i("CmdDataBinder", "initLoginData...");
			Init_LoginData();
		}
		
		/**
		 * 设置是否已经登入系统
		 * @param _isLogin
		 */
		public void setIsLogin(boolean _isLogin){
			MyLoger.i("CmdDataBinder", "setIsLogin=" + _isLogin);
			mIsLogin = _isLogin;
		}		
		
		/**
		 * 获取是否已经登入系统
		 * @return
		 */
		public boolean getIsLogin(){
			// The checks run in order and can only turn the flag off: reload the base record if
			// missing, then require valid data with userid > 0, then require courier info whose
			// courierid equals that userid. Example: flag true, userid 7, courierid 9 gives false.
			if(mIsLogin && mUserBaseInfo == null){
				//重新加载mUserBaseInfo
				if(!loadUserBaseInfo()){
					mIsLogin = false;
				}
			}
			if(mIsLogin && (!mUserBaseInfo.checkData() || mUserBaseInfo.userid <= 0)){
				mIsLogin = false;
			}
			if(mIsLogin && (mUserInfo == null || mUserInfo.courierid != mUserBaseInfo.userid)){
				mIsLogin = false;
			}
			
			// Once the result is false, leftover courier info is dropped through initLoginData,
			// which also resets mIsLogin, so this getter can change state.
			if(!mIsLogin && mUserInfo != null){
				//处于已经登出状态时，清空相关数据
				initLoginData();
			}
			return mIsLogin;
		}
		
		/**
		 * 设置是否登出系统
		 * @param _isLogout
		 */
		public void setIsLogout(boolean _isLogout){
			MyLoger.i("CmdDataBinder", "setIsLogout=" + _isLogout);
			mIsLogout = _isLogout;
		}
		
		/**
		 * 获取是否登出系统
		 * @return
		 */
		public boolean getIsLogout(){
			// Unlike getIsLogin, this returns the stored flag without checking it against any
			// record.
			return mIsLogout;
		}
		
		/**
		 * 保存用户基本信息数据
		 * @param _userBaseInfo
		 */
		public void saveUserBaseInfo(DBdataUser _userBaseInfo){
			Save_UserBaseInfo(_userBaseInfo);
		}
		
		/**
		 * 获取用户基本信息数据
		 * @return
		 */
		public DBdataUser getUserBaseInfo(){
			// mUserBaseInfo is only assigned at construction and then updated in place, so the
			// clone here is taken from that one instance.
			return (DBdataUser)mUserBaseInfo.clone();
		}
				
		/**
		 * 保存用户设置信息数据
		 * @param _userSettingInfo
		 */
		public void saveUserSettingInfo(DBdataSetting _userSettingInfo){
			Save_UserSettingInfo(_userSettingInfo);
		}
		
		/**
		 * 获取用户设置信息数据
		 * @return
		 */
		public DBdataSetting getUserSettingInfo(){
			return (DBdataSetting)mUserSettingInfo.clone();
		}
		
		/**
		 * 设置Token数据
		 * @param _tokenInfo
		 */
		public void setTokenInfo(CmdRespMetadata_tokeninfo _tokenInfo){
			if(_tokenInfo != null){
				// A null argument clears the stored token; otherwise its clone is kept.
				mTokenInfo = (CmdRespMetadata_tokeninfo) _tokenInfo.clone();
			}else{
				mTokenInfo = null;
			}
		}
		
		/**
		 * 获取Token数据
		 * @return
		 */
		public CmdRespMetadata_tokeninfo getTokenInfo(){
			return mTokenInfo != null ? (CmdRespMetadata_tokeninfo) mTokenInfo.clone() : null;
		}
		
		/**
		 * 设置相关信息数据
		 * @param _upinfo
		 */
		public void setUpinfo(CmdRespMetadata_upinfo _upinfo){
			if(_upinfo != null){
				mUpinfo = (CmdRespMetadata_upinfo) _upinfo.clone();
			}else{
				mUpinfo = null;
			}
		}
		
		/**
		 * 获取相关信息数据
		 * @return
		 */
		public CmdRespMetadata_upinfo getUpInfo(){
			return mUpinfo != null ? (CmdRespMetadata_upinfo) mUpinfo.clone() : null;
		}
		
		/**
		 * 设置相关配置数据
		 * @param _cfgInfo
		 */
		public void setCfgInfo(CmdRespMetadata_cfginfo _cfgInfo){
			if(_cfgInfo != null){
				mCfgInfo = (CmdRespMetadata_cfginfo) _cfgInfo.clone();
			}else{
				mCfgInfo = null;
			}
		}
		
		/**
		 * 获取相关配置数据
		 * @return
		 */
		public CmdRespMetadata_cfginfo getCfgInfo(){
			return mCfgInfo != null ? (CmdRespMetadata_cfginfo) mCfgInfo.clone() : null;
		}
		
		/**
		 * 设置用户登入后保存的信息
		 * @param _userInfo
		 */
		public void setUserInfo(CmdRespMetadata_courierinfo _userInfo){
			if(_userInfo != null){
				mUserInfo = (CmdRespMetadata_courierinfo) _userInfo.clone();
			}else{
				mUserInfo = null;
			}
		}
		
		/**
		 * 获取用户登入后保存的信息
		 * @return
		 */
		public CmdRespMetadata_courierinfo getUserInfo(){
			return mUserInfo != null ? (CmdRespMetadata_courierinfo) mUserInfo.clone() : null;
		}

		/**
		 * 发送命令请求
		 * @param _msg
		 * @return
		 */
		public boolean sendCmdRequest(Message _msg){
			// The worker threads exist from onCreate until onDestroy sets them to null; the result
			// is whatever sendMsg reports.
			return mCmdNetdataMainThread.sendMsg(_msg);
		}
		
		/**
		 * 发送图片请求
		 * @param _msg
		 * @return
		 */
		public boolean sendImgRequest(Message _msg){
			return mImgNetdataMainThread.sendMsg(_msg);
		}
		
		/**
		 * 发送文件下载请求
		 * @param _msg
		 * @return
		 */
		public boolean sendFileDownloadRequest(Message _msg){
			return mFileDownloadMainThread.sendMsg(_msg);
		}
	}
	
	@Override
	public void onCreate() {
		MyLoger.i("CmdDataService", "CmdDataService is created!");
		
		//初始化保存的缓存文件夹
		loadUserBaseInfo();
		
		loadUserSettingInfo();
		
		// User data and the cache directory are set up before the threads start; each thread
		// receives this service as its context.
		mCmdNetdataMainThread = new CmdNetdataMainThread(this);
		mCmdNetdataMainThread.startMainThread();
		
		mImgNetdataMainThread = new ImgNetdataMainThread(this);
		mImgNetdataMainThread.startMainThread();
		
		mFileDownloadMainThread = new FileDownloadMainThread(this);
		mFileDownloadMainThread.startMainThread();
	}
	
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	MyLoger.i("CmdDataService", "CmdDataService is started!");
    	if(intent != null){
	    	// With a null intent no notification is posted, so the service is not made foreground
	    	// on that start.
	    	PendingIntent pintent = PendingIntent.getService(this, 0, intent, 0);
			Notification notification = new Notification.Builder(getApplicationContext())
					.setContentTitle(getString(R.string.app_name) + " data service is running")
					.setContentText(getString(R.string.app_name) + " data service is running")
					.setSmallIcon(R.mipmap.ic_launcher).setWhen(System.currentTimeMillis())
					.setContentIntent(pintent).build();
			// Id 0 would not make the service foreground; push messages' notifications take their dataid.
			startForeground(-1, notification);
    	}
        // The base implementation returns START_STICKY on current targets, so a restart after the
        // process is killed can arrive with a null intent.
        return super.onStartCommand(intent, flags, startId);
    }

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		MyLoger.i("CmdDataService", "CmdDataService is destroyed!");
		// Passing true also removes the notification posted in onStartCommand.
		stopForeground(true);
		if(mCmdNetdataMainThread != null){
			MyLoger.i("CmdDataService", "mCmdNetdataMainThread is quit!");
			mCmdNetdataMainThread.quit();
			mCmdNetdataMainThread = null;
		}
		if(mImgNetdataMainThread != null){
			MyLoger.i("CmdDataService", "ImgNetdataMainThread is quit!");
			mImgNetdataMainThread.quit();
			mImgNetdataMainThread = null;
		}
		if(mFileDownloadMainThread != null){
			MyLoger.i("CmdDataService", "FileDownloadMainThread is quit!");
			mFileDownloadMainThread.quit();
			mFileDownloadMainThread = null;
		}
		super.onDestroy();
	}
	
	/**
	 * 初始化所有数据
	 */
	public void Init_AllData(){
		//初始化登入信息数据
		mIsLogin = false;
		// Resets every login-related field, unlike Init_LoginData, which clears only the login
		// flag and courier info.
		mIsLogout = false;
		mTokenInfo = null;
		mUpinfo = null;
		mCfgInfo = null;
		mUserInfo = null;
	}
	
	/**
	 * 初始化登录后的数据
	 */
	public void Init_LoginData(){
		//初始化登入信息数据
		mIsLogin = false;
		// Token, upinfo, cfg and the logout flag are left as they are.
		mUserInfo = null;
	}
	
	/**
	 * 设置缓存文件夹
	 */
	public void setCacheConfig(){
		// The directory is per user id, e.g. userid 42 gives "msdad/cache/42/" and the guest
		// (userid 0) gives "msdad/cache/0/".
		FileCache.getInstance().setCacheDirName("msdad/cache/" + Long.toString(mUserBaseInfo.userid) + "/");
	}
	
	/**
	 * 加载用户基本数据信息
	 */
	public boolean loadUserBaseInfo(){
		// init() runs first so that fields from an earlier user cannot remain if the database
		// lookup fills nothing.
		mUserBaseInfo.init();
		GlobalDBOper.getDefUserInfo(getContentResolver(), mUserBaseInfo);
		if(!mUserBaseInfo.checkData()){
			//游客数据
			DBdataUser userBaseInfo = new DBdataUser();
			userBaseInfo._id = 0;
			userBaseInfo.userid = 0;
			// The guest record has userid 0 and a non-empty loginid, so Save_UserBaseInfo passes
			// its check and writes it to the database.
			userBaseInfo.loginid = "_guest_";
			userBaseInfo.loginpwd = "";
			userBaseInfo.logintype = 0;	//登入类型
			userBaseInfo.username = "游客";
			userBaseInfo.defflag = 1;		//为默认用户
			userBaseInfo.autologin = 0;	//不是自动登录
			userBaseInfo.islogout = 1;		//已经退出登录
			Save_UserBaseInfo(userBaseInfo);
		}
		//设置缓存文件夹
		setCacheConfig();
		// The result reflects the record after any guest fallback has been saved into
		// mUserBaseInfo.
		return mUserBaseInfo.checkData();
	}	
	/**
	 * 保存用户基本数据信息
	 * @param _userBaseInfo
	 */
	public void Save_UserBaseInfo(DBdataUser _userBaseInfo){
		long dataid = 0;
		
		// Only records with userid >= 0 and a non-empty loginid are written; otherwise dataid
		// stays 0.
		if(_userBaseInfo.userid >= 0 && !TextUtils.isEmpty(_userBaseInfo.loginid)){
			dataid = GlobalDBOper.setUserInfo(getContentResolver(), _userBaseInfo);
		}

		// Settings are reloaded only when the write succeeded and the user id changes. Example:
		// current guest userid 0, saving userid 42 stored at row 5 gives _id 5 and loads the
		// settings for 42.
		if(dataid > 0 && _userBaseInfo.userid != mUserBaseInfo.userid){
			//用户更改则加载对应的设置
			mUserBaseInfo.valueOf(_userBaseInfo);
			mUserBaseInfo._id = dataid;
			loadUserSettingInfo();
		}else{
			// Both branches copy the fields and take _id from dataid, so a record that was not
			// written ends with _id 0.
			mUserBaseInfo.valueOf(_userBaseInfo);
			mUserBaseInfo._id = dataid;
		}
		
		//设置缓存文件夹
		setCacheConfig();
	}
	
	/**
	 * 加载用户设置数据信息
	 */
	public boolean loadUserSettingInfo(){
		mUserSettingInfo.init();
		// A negative userid skips the lookup and leaves the settings in their init() state.
		if(mUserBaseInfo.userid >= 0){
			GlobalDBOper.getSettingInfo(getContentResolver(), mUserBaseInfo.userid, mUserSettingInfo);
			if(!mUserSettingInfo.checkData()){
				//系统默认设置
				DBdataSetting userSettingInfo = new DBdataSetting();
				userSettingInfo._id = 0;
				userSettingInfo.userid = mUserBaseInfo.userid;
				// The default record takes the current user's id and the current time, and the
				// save writes it and copies it into mUserSettingInfo.
				userSettingInfo.updatetime = System.currentTimeMillis();
				Save_UserSettingInfo(userSettingInfo);
			}
		}
		return mUserSettingInfo.checkData();
	}		
	/**
	 * 保存用户设置数据信息
	 * @param _userSettingInfo
	 */
	public void Save_UserSettingInfo(DBdataSetting _userSettingInfo){
		long dataid = 0;
		
		// As with user records, settings with a negative userid are not written, and the in-memory
		// copy then ends with _id 0.
		if(_userSettingInfo.userid >= 0){
			dataid = GlobalDBOper.setSettingInfo(getContentResolver(), _userSettingInfo);
		}

		mUserSettingInfo.valueOf(_userSettingInfo);
		mUserSettingInfo._id = dataid;
	}
}
