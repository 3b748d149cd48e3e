/*
 * Common base for the app's screens: it owns the data-service connection and its message handler,
 * checks for a signed-in token, reacts to a broadcast by fetching pending service requests, and
 * runs an idle countdown that leads to the gesture lock. onResume registers the receiver, checks
 * tokens and may show the lock; onPause unregisters; onStop starts the countdown once the app is
 * no longer in the foreground; onDestroy tears the service down. Subclasses must call super in
 * createCmdList and procCmdResp so the service-list command exists and its responses are handled.
 * Every handler message reaches both the countdown and the data service.
 */
package com.torvonix.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.torvonix.cmd.Cmd_Constant;
import com.torvonix.cmd.CmdF_GetMyserviceing;
import com.torvonix.cmd.resp.CmdRespF_GetMyserviceing;
import com.torvonix.cmd.resp.CmdResp_Common;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_myserviceinfo;
import com.torvonix.global.GlobalUtils;
import com.torvonix.global.MsdadApplication;
import com.torvonix.service.DataServiceInvocation;
import com.torvonix.ui.DesktopLayout;
import com.rennenex.sdk.dataservice.msg.MsgCmdNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.MyLoger;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class BaseActivity extends Activity implements
		DataServiceInvocation.IDataServiceLisntener {
	/**
	 * Message code for one countdown tick; each tick is posted with a 1000 ms delay.
	 */
	private final static int RESETTIMEMSG = 360994967;
	
	/**
	 * Countdown length in ticks: 500 ticks at one second each means 500 s (8 min 20 s) in the
	 * background before the lock is required.
	 */
	private final static int SETRESETTIME=500;

	private BaseActivityHandler mBaseMsgHandler = null;

	private DataServiceInvocation mDataServiceInvocation = null;

	private getServiceReciver gsr;
	private CmdF_GetMyserviceing mCmdGetMyserviceing;
	private List<CmdRespMetadata_myserviceinfo> myserviceinfolist;
	
	private long startTime;
	/**
	 * Ticks remaining; refilled on every onResume and lowered only by
	 * OnBaseMessageHandlerRestTime.
	 */
	private int resetTime=SETRESETTIME;

	private Vibrator vibrator; // 手机震动

	private static DesktopLayout mDesktopLayout;
	private static WindowManager.LayoutParams mLayout;
	private static WindowManager mWindowManager;

	float x;
	float y;
	int top;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 透明状态栏
		// 这里把该Activity添加到存储器里
		MsdadApplication.getInstance().addActivity(this);
		// Builds the handler and service early so later lifecycle callbacks find them ready.
		getDataServiceInvocation();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		// Tokens are checked only after the service reports its data as loaded, so empty values
		// during startup do not redirect.
		if (getDataServiceInvocation().getIsLoadDataFinsh()) {
			// 登录信息为空时跳转启动页
			try {
				if (TextUtils.isEmpty(getDataServiceInvocation().getTokenInfo().uid)
						|| TextUtils.isEmpty(getDataServiceInvocation().getTokenInfo().sid)) {
					gotoStartActivity();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// 过滤接收服务指令
		if (gsr == null) {
			gsr = new getServiceReciver();
		}
		// Registration here is paired with unregistering in onPause, so only the resumed screen
		// reacts to the broadcast and the receiver is never registered twice.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.getService");
		registerReceiver(gsr, filter);
	
		// 手势锁定退出
		if(mBaseMsgHandler!=null){
			// Coming back to the foreground cancels any pending tick and stops the countdown.
			mBaseMsgHandler.removeMessages(RESETTIMEMSG);
		}
		// Zero means the countdown ran out while the app was away, for example 500 ticks after
		// onStop.
		if(resetTime<=0){
			mBaseMsgHandler.removeMessages(RESETTIMEMSG);
			// 防止多次启动GestureLockActivity
			if (!isOnGestureLock() && PreferenceManager.getDefaultSharedPreferences(this).getString("gesturelock", null) != null) {
				Intent mIntent = new Intent(BaseActivity.this, GestureLockActivity.class);
				mIntent.setFlags(1);
				startActivity(mIntent);
			}
		}
		// Refilled after the check, so the next stay in the background starts again from 500.
		this.resetTime=SETRESETTIME;
		super.onResume();
	}

	/**
	 * 当前是否在手势密码界面
	 */
	private Boolean isOnGestureLock() {
		ActivityManager am = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningTasks(1) yields the most recent task; its top activity is compared by its full
		// class name.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentClassName = cn.getClassName();
		if (!TextUtils.isEmpty(currentClassName)
				&& currentClassName.equals("com.torvonix.activity.GestureLockActivity")) {
			return true;
		}
		return false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (outState == null) {
			MyLoger.v("outState", "==null");
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (gsr != null) {
			unregisterReceiver(gsr);
		}

	}

	@Override
	protected void onStop() {
		MyLoger.d("BaseActivity", "isRunningForeground : "+isRunningForeground(getApplication()));
		// 切到后台时开始倒计时
		if (!isRunningForeground(getApplication())) {
			// isRunningForeground has just removed any pending tick, so exactly one tick chain
			// starts, with its first tick one second later.
			mBaseMsgHandler.sendEmptyMessageDelayed(RESETTIMEMSG, 1000);
		}
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		destroyDataServiceInvocation();

		// 将Activity从List中移除，适用于需要完全退出程序时使用
		MsdadApplication.getInstance().removeActivity(this);

		super.onDestroy();
	}

	@Override
	public void createCmdList() {
		mCmdGetMyserviceing = new CmdF_GetMyserviceing();
		// Sequence ids for this command stay within 65537..131071; responses are later matched by
		// checkMsgCmdResp on this same object.
		mCmdGetMyserviceing.setSeqidRange(65537, 131071);
		mCmdGetMyserviceing.setRespdataObj(new CmdRespF_GetMyserviceing());
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to this app cancels the countdown; resetTime itself is refilled in onResume.
		if (isRunningForeground(getApplication())) {
			if( mBaseMsgHandler!=null){
				mBaseMsgHandler.removeMessages(RESETTIMEMSG);
			}
		}
	}

	public DataServiceInvocation getDataServiceInvocation() {
		// A missing handler means any old service is destroyed first, so the service is always
		// built around the current handler.
		if (mBaseMsgHandler == null) {
			destroyDataServiceInvocation();

			mBaseMsgHandler = new BaseActivityHandler(this);
		}

		// An invalid service is destroyed and replaced, so callers always receive a usable
		// instance.
		if (mDataServiceInvocation == null || !mDataServiceInvocation.checkValid()) {
			if (mDataServiceInvocation != null) {
				mDataServiceInvocation.destroy();
			}

			mDataServiceInvocation = new DataServiceInvocation(this, mBaseMsgHandler, this);
		}

		return mDataServiceInvocation;
	}

	public void destroyDataServiceInvocation() {
		if (mDataServiceInvocation != null) {
			mDataServiceInvocation.destroy();
			mDataServiceInvocation = null;
		}

		// Dropping the handler makes the next getDataServiceInvocation build a new handler
		// together with a new service.
		if (mBaseMsgHandler != null) {
			mBaseMsgHandler = null;
		}
	}

	/**
	 * Every message is forwarded; the service decides which ones it acts on.
	 */
	private void OnBaseMessageHandler(Message _msg) {
		if (mDataServiceInvocation != null) {
			mDataServiceInvocation.OnBaseMessageHandler(_msg);
		}
	}

	private void OnBaseMessageHandlerRestTime(Message _msg) {

		if (_msg.what == RESETTIMEMSG) {

			// 每秒递减一次，直到为0
			if (resetTime > 0) {
				if (mBaseMsgHandler != null) {
					mBaseMsgHandler.sendEmptyMessageDelayed(RESETTIMEMSG, 1000);
					resetTime = resetTime - 1;
				}
			} else {
				if(mBaseMsgHandler != null){
					  mBaseMsgHandler.removeMessages(RESETTIMEMSG);
				}
				
			}
			MyLoger.v("resetTime", "="+resetTime);
		}

	}

	private boolean isRunningForeground(Context context) {
		// Calling this also cancels any pending tick, and both onStop and onRestart rely on that
		// side effect.
		if(mBaseMsgHandler!=null){
			mBaseMsgHandler.removeMessages(RESETTIMEMSG);
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// 获取当前运行的Activity
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		// Foreground means the top activity of the most recent task belongs to this app's package.
		if (!TextUtils.isEmpty(currentPackageName)
				&& currentPackageName.equals(getPackageName())) {
			return true;
		}
		return false;
	}

	@Override
	public boolean procCmdResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon,
			JSONObject _jbCmdRespData, boolean _isHasShowError) {
		MyLoger.v("baseActivity", ">>>procCmdResp");
		// Returns true only when the response belonged to the service-list command, so a subclass
		// can tell whether it was already consumed.
		return procCmdGetMyserviceingResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData,
				_isHasShowError);
	}

	@Override
	public void exitAppClient() {
		GlobalUtils.exitAppClient(this);
	}

	@Override
	public void gotoMainActivity() {
		GlobalUtils.gotoMainActivity(this, this);
	}

	@Override
	public void gotoLoginActivity() {
		GlobalUtils.gotoLoginActivity(this, this, true);
	}

	@Override
	public void gotoStartActivity() {
		GlobalUtils.gotoStartActivity(this, this);
	}

	public void hasMessage() {
		MyLoger.v("baseActivity", ">>>hasMessage");
		procCmdGetMyserviceing();

	}

	private void procCmdGetMyserviceing() {
		if (mCmdGetMyserviceing != null) {
			// The request carries the current user id.
			mCmdGetMyserviceing.setCmdRequestParam(getDataServiceInvocation().getUserBaseInfo().userid);

			getDataServiceInvocation().procCmdSend(mCmdGetMyserviceing, false, -1, -1, false, false);
		}
	}

	private boolean procCmdGetMyserviceingResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon,
			JSONObject _jbCmdRespData, boolean _isHasShowError) {
		boolean isProced = false;
		// This needs createCmdList to have run first; otherwise mCmdGetMyserviceing is null.
		if (mCmdGetMyserviceing.checkMsgCmdResp(_msgCmdNetdataResp)) {
			isProced = true;
			getDataServiceInvocation().procCmdParserResponse(mCmdGetMyserviceing, _cmdRespCommon, _jbCmdRespData);

			// A new screen opens only on success with a non-empty list; any other matching
			// response still counts as processed.
			if (mCmdGetMyserviceing.getRespdataObj().respcode == Cmd_Constant.CMD_SUCCESS
					&& (mCmdGetMyserviceing.getRespdataObj().myserviceinfolist != null
							&& mCmdGetMyserviceing.getRespdataObj().myserviceinfolist != null
							&& mCmdGetMyserviceing.getRespdataObj().myserviceinfolist.size() > 0)) {
				// The list is reused across responses and cleared first, so no old entries carry
				// over.
				if (myserviceinfolist != null) {
					myserviceinfolist.clear();
				} else {
					myserviceinfolist = new ArrayList<CmdRespMetadata_myserviceinfo>();
				}
				for (CmdRespMetadata_myserviceinfo load : ((CmdRespF_GetMyserviceing) mCmdGetMyserviceing
						.getRespdataObj()).myserviceinfolist) {

					myserviceinfolist.add(load);
				}

				// 将数据发送到待服务请求界面
				Bundle extras = new Bundle();
				// ArrayList is Serializable, so the cast holds, and the entries travel in the
				// Bundle with it.
				extras.putSerializable("myservicelist", (Serializable) myserviceinfolist);
				Intent go_to_waitReq = new Intent(getApplicationContext(), WaitServiceReqActivity.class);
				go_to_waitReq.putExtras(extras);
				
				// 启动 vibrator 开启手机短暂震动
				vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
				// Wait 100 ms, vibrate 400 ms, wait 100 ms, vibrate 400 ms; a repeat index of -1
				// plays the pattern once.
				long[] pattern = { 100, 400, 100, 400 }; // 停止 开启 停止 开启

				vibrator.vibrate(pattern, -1);
				startActivity(go_to_waitReq);

			}
		}

		return isProced;
	}

	private class getServiceReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Every broadcast sends a new request; repeated broadcasts are not merged.
			hasMessage();
		}

	}

	// 信息通知单元
	static class BaseActivityHandler extends Handler {
		/**
		 * A weak reference lets a destroyed activity be collected while messages are still queued;
		 * messages that arrive after that are dropped.
		 */
		WeakReference<BaseActivity> mActivity;

		public BaseActivityHandler(BaseActivity activity) {
			mActivity = new WeakReference<BaseActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mActivity != null) {
				BaseActivity activity = mActivity.get();
				if (activity != null) {
					// Each message goes to the countdown first and then to the data service.
					activity.OnBaseMessageHandlerRestTime(msg);
					activity.OnBaseMessageHandler(msg);
				}
			}
		}
	}

}
