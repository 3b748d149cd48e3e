/*
 * Handles a tapped push notification: onCreate takes a serialized push message from the Intent
 * extras, and loadData stores it on the application singleton. It then opens the start activity
 * when getAppRuntime() is zero or less, and the main activity otherwise. It finishes itself either
 * way.
 */
package com.torvonix.activity;

import android.os.Bundle;

import com.torvonix.cmd.resp.CmdResp_Common;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_pushmsginfo;
import com.torvonix.global.GlobalUtils;
import com.torvonix.global.MsdadApplication;
import com.rennenex.sdk.dataservice.msg.MsgCmdNetdataResp;
import com.rennenex.sdk.dataservice.msg.MsgFileDownloadResp;
import com.rennenex.sdk.dataservice.msg.MsgImgNetdataResp;
import com.rennenex.sdk.utils.MyLoger;

import org.json.JSONObject;

/**
 * 接收推送消息
 * */
public class NotifyActivity extends BaseActivity {
	private CmdRespMetadata_pushmsginfo mPushmsginfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPushmsginfo = null;

		// The extras may be null; mPushmsginfo then stays null.
		Bundle localBundle = getIntent().getExtras();
		if (localBundle != null) {
			mPushmsginfo = (CmdRespMetadata_pushmsginfo) localBundle.getSerializable("pushmsginfo");
			if (mPushmsginfo != null) {
				MyLoger.i("NotifyActivity", mPushmsginfo.toString());
			}
		}
	}

	@Override
	public void readUserdata() {
		
	}

	@Override
	public void createCmdList() {
		super.createCmdList();
	}

	@Override
	public void loadData() {
		// The message is stored only when present; otherwise the fact is only logged.
		if (mPushmsginfo != null) {
			MyLoger.i("NotifyActivity", mPushmsginfo.toString());
			MsdadApplication.getInstance().setPushmsginfo(mPushmsginfo);
		} else {
			MyLoger.i("NotifyActivity", "推送消息没有传递过来!");
		}

		MyLoger.i("NotifyActivity","getAppRuntime=>"+ super.getDataServiceInvocation()
						.getAppRuntime());
		// Both branches finish this activity, so it never stays on the back stack.
		if (super.getDataServiceInvocation()
				.getAppRuntime() <= 0) {
			GlobalUtils.gotoStartActivity(this, this);
			finish();
		} else {
			GlobalUtils.gotoMainActivity(this, this);
			finish();
		}
	}

	@Override
	public boolean procCmdResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon,
			JSONObject _jbCmdRespData, boolean _isHasShowError) {

		// The base class handles the response, and false is returned whatever it does.
		super.procCmdResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError);
		return false;

	}

	@Override
	public boolean procImageResp(MsgImgNetdataResp _msgImgNetdataResp,
			boolean _isHasShowError) {
              
		return false;
	}

	@Override
	public boolean procFileResp(MsgFileDownloadResp _msgFileDownloadResp,
			boolean _isHasShowError) {
		return false;
	}

	@Override
	public void onProcAuthCallback(int _procSteps, int _errorCode,
			String _errorCause, boolean _isProcLogin, int _loginErrorCode,
			String _loginErrorCause) {
		
	}

}
