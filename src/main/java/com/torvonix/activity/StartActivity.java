/*
 * Runs the start screen: it shows a waiting text, records when the screen was created, and then
 * either enters the main screen at once or starts automatic authorization through the data
 * service. The authorization outcome comes back through onProcAuthCallback, which either reports
 * an error in a dialog or calls delayGotoMainActivity. That method keeps the screen up for about
 * two seconds after creation by scheduling a timed command named by mEnterMainTimerName. The
 * command's reply arrives in procCmdResp and is handled in procCmdOnTimeResp, which opens the main
 * or login screen depending on the login state at that moment.
 */
package com.torvonix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.R;
import com.torvonix.cmd.resp.CmdResp_Common;
import com.torvonix.dbdata.DBdataUser;
import com.rennenex.sdk.dataservice.msg.MsgCmdNetdataResp;
import com.rennenex.sdk.dataservice.msg.MsgFileDownloadResp;
import com.rennenex.sdk.dataservice.msg.MsgImgNetdataResp;
import com.rennenex.sdk.uiutils.DialogUtil;
import com.rennenex.sdk.utils.MyLoger;

import org.json.JSONObject;

public class StartActivity extends BaseActivity {
	
	/**
	 * Creation time in milliseconds, set in onCreate; delayGotoMainActivity measures the
	 * two-second minimum display from this point.
	 */
	public long mStartRunTime=0;
	
    private LinearLayout layLogin;
    private TextView tvComm;
    
    /**
     * Name given to the scheduled timer; procCmdOnTimeResp matches the reply's userid against it,
     * ignoring case.
     */
    private String mEnterMainTimerName="timer1";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        
        mStartRunTime=System.currentTimeMillis();
        
        init();
    }
    
    private void init() {
    	//登录页面启动时,隐藏登录页,显示提示文字
    	layLogin=(LinearLayout) findViewById(R.id.layLogin);
    	tvComm=(TextView) findViewById(R.id.tvComm);
		layLogin.setVisibility(View.INVISIBLE);
		tvComm.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void createCmdList() {
    }

	@Override
	public void readUserdata() {
        // The runtime stamp is written only when the service reports none (zero or negative); the
        // same value goes into the saved user record and the service, so later starts skip this
        // block.
        DBdataUser tmpDBdataUser=this.getDataServiceInvocation().getUserBaseInfo();
        
        long mAppRuntime=this.getDataServiceInvocation().getAppRuntime();
        if (mAppRuntime<=0) {
        	tmpDBdataUser.lastruntime=System.currentTimeMillis();
        	this.getDataServiceInvocation().saveUserBaseInfo(tmpDBdataUser);
        	this.getDataServiceInvocation().setAppRuntime(tmpDBdataUser.lastruntime);
        }
        
        MyLoger.d("USER_DATA_RUNTIME", tmpDBdataUser.toString());
	}
    
    @Override
    public void loadData() {
    	//用户授权过程
    	procStart();
    }
    
    /**
     * 回调用户授权的结果
     */
	@Override
	public void onProcAuthCallback(int _procSteps, int _errorCode, String _errorCause,
			boolean _isProcLogin, int _loginErrorCode, String _loginErrorCause) {
				
		// Step 1: on success a failed login shows a toast but still moves on; on failure the
		// dialog offers retry, which reruns procStart, or exit.
		if(_procSteps==1) {
			if (_errorCode==0) {
				if (_isProcLogin) {
					if (_loginErrorCode!=0) {
						Toast.makeText(this, "登录失败:"+_loginErrorCause, Toast.LENGTH_SHORT).show();
					}
				}
				delayGotoMainActivity();
			} else {
				String showMessage=_errorCause;
				// Any negative error code is shown as a generic network message instead of the
				// server's cause text.
				if(_errorCode<0) {
					showMessage="网络异常,获取数据失败！";
				}
				DialogUtil.showMessageDialog(this, 
						"出错了！", 
						showMessage, 
						"重试", new DialogUtil.IMessageDialogCallback() {
							@Override
							public void procCallback() {//点了重试
								procStart();
							}
						}, 
						"退出", new DialogUtil.IMessageDialogCallback() {
							@Override
							public void procCallback() {//点了退出
								exitAppClient();
							}
						});
			}
		} else if(_procSteps==2) {
			// Step 2 always moves on, with a toast first if an error was reported.
			if (_errorCode!=0) {
				Toast.makeText(this, "登录失败:"+_errorCause, Toast.LENGTH_SHORT).show();
			}
			MyLoger.v("onProcAuthCallback3","gotoMainActivity");
			delayGotoMainActivity();
		} else {
			// Any other step offers no retry: success moves on, failure leaves only an exit
			// button.
			if (_errorCode==0) {
				MyLoger.v("Cmd_Constant.CMD_SUCCESS","gotoMainActivity");
				delayGotoMainActivity();
			} else {
				DialogUtil.showMessageDialog(this, 
						"出错了！", 
						_errorCause, 
						"退出", new DialogUtil.IMessageDialogCallback() {
							@Override
							public void procCallback() {//点了退出
								exitAppClient();
							}
						},"",null);
			}
		}
	}

	@Override
    public boolean procCmdResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isOutOrHideHttpLoadingBarAlready) {
    	// All command replies on this screen are treated as timer replies.
    	return procCmdOnTimeResp(_msgCmdNetdataResp,_cmdRespCommon,_jbCmdRespData,_isOutOrHideHttpLoadingBarAlready);
    }
    
    @Override
    public boolean procImageResp(MsgImgNetdataResp _msgImgNetdataResp, boolean _isHasShowError) {
    	return false;
    }
    
    @Override
    public boolean procFileResp(MsgFileDownloadResp _msgFileResp, boolean _isHasShowError) {
    	return false;
    }
    
    /**
     * Empty on purpose in effect: the back key does nothing while this screen waits.
     */
    @Override
    public void onBackPressed() {}

    private void procStart() {
    	// An already logged-in user skips authorization and the two-second delay and goes straight
    	// to the main screen.
    	if (this.getDataServiceInvocation().isUserLogin()) {//登录过,跳转 到主页面
    		MyLoger.i("USER_DATA", "用户已经登录！");
    		gotoMainActivity();
    		MyLoger.v("procStart","gotoMainActivity");
		} else {
			MyLoger.i("USER_DATA", "用户未登录！");
			this.getDataServiceInvocation().procAutoAuth();
		}
    }

    private void delayGotoMainActivity() {
		// Remaining wait = 2000 minus elapsed time; for example, 600 ms after creation it
		// schedules 1400 ms. After 2500 ms the value is -500, so it navigates at once. Values of
		// 5000 or more only occur if the clock reads more than 3000 ms earlier than mStartRunTime,
		// and those also navigate at once.
		long sleepms=2000L;
		sleepms-=(System.currentTimeMillis()-mStartRunTime);
		if(sleepms>0 && sleepms<5000L) {
			this.getDataServiceInvocation().procCmdOnTimeSend(mEnterMainTimerName,sleepms);
		} else {
	    	if (this.getDataServiceInvocation().isUserLogin()) {//登录过,跳转 到主页面
	    		gotoMainActivity();
			} else {
				gotoLoginActivity();
			}
		}
    }
    
    /**
     * 定时器回调
     */
    protected boolean procCmdOnTimeResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isHasShowError) {
    	boolean isProced=false;
    	
    	//如果没有找到匹配的CMD进程就退出
    	if (!this.getDataServiceInvocation().checkCmdOnTimeMsgCmdResp(_msgCmdNetdataResp)) {
    		return isProced;
    	}
    	
    	isProced=true;
    	// Every matching timer reply counts as handled, but navigation happens only for the
    	// enter-main timer.
    	if (mEnterMainTimerName.equalsIgnoreCase(_msgCmdNetdataResp.userid)) {
    		MyLoger.v("procCmdOnTimeResp","gotoMainActivity");
    		if (this.getDataServiceInvocation().isUserLogin()) {//登录过,跳转 到主页面
	    		gotoMainActivity();
    		} else {
    			gotoLoginActivity();
			}
    	}
		return isProced;
    }
}
