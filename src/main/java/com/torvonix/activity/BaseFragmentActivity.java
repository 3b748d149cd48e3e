/*
 * Base activity for fragment screens. On create it adds itself to the application's activity list
 * and builds a message Handler plus a DataServiceInvocation that reports back through this class's
 * listener methods. It also runs a background countdown: onStop starts one-second ticks when
 * another package's activity is on top, and the ticks lower resetTime from 100. onResume cancels
 * the ticks, shows the gesture lock if the count reached zero and a pattern is stored, then
 * restores the count. While resumed, an "android.getService" broadcast sends the service-info
 * command; a non-empty reply fills myserviceinfolist and calls the overridable
 * proCmdGetServiceinfoBack hook.
 */
package com.torvonix.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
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
import com.rennenex.sdk.dataservice.msg.MsgCmdNetdataResp;
import com.rennenex.sdk.utils.MyLoger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 带Fragment的基类.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements DataServiceInvocation.IDataServiceLisntener {


    /**
     * Service-info list from the latest successful reply. It stays null until the first reply that
     * has entries, and a reply with no entries leaves it unchanged.
     */
    private List<CmdRespMetadata_myserviceinfo> myserviceinfolist;

    /**
     * Registered in onResume and unregistered in onPause; it is created once and reused on every
     * later resume.
     */
    private getServiceReciver gsr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //activity切换淡入淡出
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        // Paired with removeActivity in onDestroy.
        MsdadApplication.getInstance().addActivity(this);

        // Called for its side effect of creating the handler and the invocation; the returned
        // value is not needed here.
        getDataServiceInvocation();
    }

    @Override
    public void createCmdList() {

        mCmdGetMyserviceing = new CmdF_GetMyserviceing();
        // Sequence ids for this command come from 65537 to 131071, the same range the feedback and
        // logout commands use.
        mCmdGetMyserviceing.setSeqidRange(65537, 131071);
        // procCmdParserResponse fills this object, and the response handler reads it back through
        // getRespdataObj.
        mCmdGetMyserviceing.setRespdataObj(new CmdRespF_GetMyserviceing());
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected void onResume() {
        // Cancelling pending ticks freezes the countdown at its current value before the check
        // below reads it.
        if (mBaseMsgHandler != null) {
            mBaseMsgHandler.removeMessages(RESETTIMEMSG);
        }
        // The countdown reached zero while in the background and a pattern is stored, so the
        // gesture lock is shown; GestureLockActivity reads flag 1 as its unlock mode and finishes
        // once the pattern is accepted.
        if (resetTime <= 0 && PreferenceManager.getDefaultSharedPreferences(this).getString("gesturelock", null) != null) {
            Intent intent = new Intent(this, GestureLockActivity.class);
            intent.setFlags(1);
            startActivity(intent);
        }

        if (gsr == null)
            gsr = new getServiceReciver();
        IntentFilter lilter = new IntentFilter();
        // While this activity is resumed, any broadcast with this action makes the receiver send
        // the service-info command.
        lilter.addAction("android.getService");
        registerReceiver(gsr, lilter);
        // Set back to 100 after the check, so the next background period starts a full countdown.
        resetTime = SETRESETTIME;
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (gsr != null)
            unregisterReceiver(gsr);
    }

    @Override
    protected void onStop() {
        // The countdown starts only when the top activity belongs to another package, such as the
        // home screen. Moving between this app's own screens starts no ticks. The first tick fires
        // one second later.
        if (!isRunningForeground(getApplication())) {
            mBaseMsgHandler.sendEmptyMessageDelayed(RESETTIMEMSG, 1000);
        }
        MyLoger.d("BaseActivity", "isRunningForeground : " + isRunningForeground(getApplication()));
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        destroyDataServiceInvocation();
        MsdadApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Holds the activity through a WeakReference, so delayed messages still in the queue do not
     * keep a destroyed activity reachable.
     */
    static class BaseActivityHandler extends Handler {
        WeakReference<BaseFragmentActivity> mActivity;

        public BaseActivityHandler(BaseFragmentActivity activity) {
            mActivity = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity != null) {
                BaseFragmentActivity activity = mActivity.get();
                if (activity != null) {
                    // Every message goes to both handlers: the countdown step ignores everything
                    // except RESETTIMEMSG, and the data service invocation receives all messages.
                    activity.OnBaseMessageHandlerRestTime(msg);
                    activity.OnBaseMessageHandler(msg);
                }
            }
        }
    }

    private BaseActivityHandler mBaseMsgHandler = null;

    private DataServiceInvocation mDataServiceInvocation = null;

    /**
     * Creates the handler and the invocation on first use. An invocation that fails checkValid is
     * destroyed and replaced by a new one that is built on the current handler and has this
     * activity as its listener.
     */
    public DataServiceInvocation getDataServiceInvocation() {
        if (mBaseMsgHandler == null) {
            // A missing handler means any existing invocation was built on an older handler, so
            // that invocation is torn down before the new handler is made.
            destroyDataServiceInvocation();
            mBaseMsgHandler = new BaseActivityHandler(this);
        }
        if ((mDataServiceInvocation == null) || (!mDataServiceInvocation.checkValid())) {
            if (mDataServiceInvocation != null) {
                mDataServiceInvocation.destroy();
            }
            mDataServiceInvocation = new DataServiceInvocation(this, mBaseMsgHandler, this);
        }
        return mDataServiceInvocation;
    }

    /**
     * Drops both the invocation and the handler; the next getDataServiceInvocation call builds
     * both again.
     */
    public void destroyDataServiceInvocation() {
        if (mDataServiceInvocation != null) {
            mDataServiceInvocation.destroy();
            mDataServiceInvocation = null;
        }
        if (mBaseMsgHandler != null) {
            mBaseMsgHandler = null;
        }
    }

    private void OnBaseMessageHandler(Message _msg) {
        if (mDataServiceInvocation != null) {
            mDataServiceInvocation.OnBaseMessageHandler(_msg);
        }
    }

    private final int RESETTIMEMSG = 0x15845897;
    private final int SETRESETTIME = 100; //后台倒计时秒数，归零后回到前台需手势解锁
    /**
     * Seconds left in the background countdown; at zero or below, the gesture lock is due on the
     * next resume.
     */
    private int resetTime = SETRESETTIME;

    /**
     * Each tick schedules the next one a second later and then decrements the count. Starting from
     * 100, the 100th tick brings it to 0; the tick after that finds 0, removes pending messages
     * and ends the chain. The chain also ends if the handler has been dropped.
     */
    private void OnBaseMessageHandlerRestTime(Message _msg) {

        if (_msg.what == RESETTIMEMSG) {


            if (resetTime <= 0) {
                if (mBaseMsgHandler != null) {
                    mBaseMsgHandler.removeMessages(RESETTIMEMSG);
                }
            } else {
                if (mBaseMsgHandler == null) return;
                mBaseMsgHandler.sendEmptyMessageDelayed(RESETTIMEMSG, 1000);
                resetTime--;
            }
            MyLoger.v("resetTime", "=" + resetTime);
        }
    }

    /**
     * app是否在前台运行
     */
    private boolean isRunningForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Reads the top activity of the most recent running task; the method returns true when
        // that activity's package is this app's.
        ComponentName cn = activityManager.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(getPackageName())) {
            return true;
        }

        return false;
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

    @Override
    public boolean procCmdResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isHasShowError) {
        MyLoger.v("baseFragmentActivity",">>>procCmdResp");
        // Returns true only when the reply belonged to the service-info command, so subclass
        // overrides can tell whether it was consumed here.
        return procCmdGetMyserviceingResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError);
    }
    //-------------------------------下面是所有页面广播  跟获 自定义信息相关的代码---------------------------------//

    /**
     * 1,广播发送
     */

    private CmdF_GetMyserviceing mCmdGetMyserviceing;

    private class getServiceReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            procCmdGetMyserviceing();
        }
    }


    /**
     * 初始化获取
     */
    private void procCmdGetMyserviceing() {
        // Until createCmdList has built the command it is null, and the broadcast is ignored.
        if (mCmdGetMyserviceing != null) {
            // The request carries the user id from the invocation's stored user info.
            mCmdGetMyserviceing.setCmdRequestParam(getDataServiceInvocation().getUserBaseInfo().userid);
            getDataServiceInvocation().procCmdSend(mCmdGetMyserviceing, false, -1, -1, false, false);
        }
    }

    private boolean procCmdGetMyserviceingResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isHasShowError) {
        boolean result = false;
        // Replies to other commands are left alone and make this return false.
        if (mCmdGetMyserviceing.checkMsgCmdResp(_msgCmdNetdataResp)) {
            result = true;
            getDataServiceInvocation().procCmdParserResponse(mCmdGetMyserviceing, _cmdRespCommon, _jbCmdRespData);
            if (mCmdGetMyserviceing.getRespdataObj().respcode == Cmd_Constant.CMD_SUCCESS) {
                // A successful reply with a null or empty list returns early, which keeps the
                // previous list and skips the callback.
                if (mCmdGetMyserviceing.getRespdataObj().myserviceinfolist == null || mCmdGetMyserviceing.getRespdataObj().myserviceinfolist == null || mCmdGetMyserviceing.getRespdataObj().myserviceinfolist.size() <= 0) {
                    return result;
                }
                // The same list instance is refilled, so a reference obtained earlier from
                // getMyServiceinfo shows the new entries.
                if (myserviceinfolist != null) {
                    myserviceinfolist.clear();
                } else {
                    myserviceinfolist = new ArrayList<CmdRespMetadata_myserviceinfo>();
                }
                for (CmdRespMetadata_myserviceinfo _tmpData : mCmdGetMyserviceing.getRespdataObj().myserviceinfolist) {
                    myserviceinfolist.add(_tmpData);
                }
                proCmdGetServiceinfoBack();
            }
        }
        return result;
    }

    /**
     * Called after each non-empty refresh; subclasses override it to read getMyServiceinfo.
     */
    public void proCmdGetServiceinfoBack() {
        //获取到自定义数据后执行的方法
        MyLoger.v("proCmdGetServiceinfoBack", "YES");
    }

    /**
     * Returns the shared list itself; it is null before any non-empty reply.
     */
    public List<CmdRespMetadata_myserviceinfo> getMyServiceinfo() {
        MyLoger.v("getMyServiceinfo", "YES");
       return  myserviceinfolist;
    }
}
