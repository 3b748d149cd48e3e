/*
 * Shows one withdrawal record passed in as a serializable "moneybillinfo" extra, read only: no
 * commands are sent and every reply is left unclaimed. loadData reads the record, binds the title
 * bar with only a back button, then binds the views and fills them in setShow. The record's
 * checkflag picks the status text from the manager_money string array and decides how much detail
 * appears.
 */
package com.torvonix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvonix.R;
import com.torvonix.cmd.resp.CmdResp_Common;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_moneybillinfo;
import com.rennenex.sdk.dataservice.msg.MsgCmdNetdataResp;
import com.rennenex.sdk.dataservice.msg.MsgFileDownloadResp;
import com.rennenex.sdk.dataservice.msg.MsgImgNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;

import org.json.JSONObject;

/**
 * 提现 申请查看
 * */
public class WithdrawCashDetailActivity extends BaseActivity implements View.OnClickListener {
	//TitleBar
	private TextView navTitle;
	private ImageView imgBtnLeft;
	private TextView txtBtnLeft;
	private RelativeLayout navBtnLeft;
	private ImageView imgBtnRight;
	private TextView txtBtnRight;
	private RelativeLayout navBtnRight;

	private CmdRespMetadata_moneybillinfo moneybillinfo;
	private LinearLayout fatherView;
	private LinearLayout childView;

	private TextView tvReqTime;
	private TextView tvMoney;
	private TextView tvStartTime;
	private TextView tvStatus;
	private TextView tvEndTime;
	private TextView tvBankName;
	private TextView tvBankCareNum;
	private TextView tvFail;
	private LinearLayout layDesc;
	private ImageView imgStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawcashdetail);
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
		getOutOfBundle();
		initTitleBar();
		initUI();
	}

	private void getOutOfBundle(){
		Intent intent = getIntent();
		if (intent != null){
			// The cast expects a CmdRespMetadata_moneybillinfo; if the extra is absent,
			// moneybillinfo stays null and setShow leaves the layout as inflated.
			moneybillinfo = (CmdRespMetadata_moneybillinfo)intent.getSerializableExtra("moneybillinfo");
		}
	}

	private void initUI(){
		tvReqTime = (TextView)findViewById(R.id.tvReqTime);
		tvMoney = (TextView)findViewById(R.id.tvMoney);
		tvStartTime = (TextView)findViewById(R.id.tvStartTime);
		tvStatus = (TextView)findViewById(R.id.tvStatus);
		tvEndTime = (TextView)findViewById(R.id.tvEndTime);
		tvBankName = (TextView)findViewById(R.id.tvBankName);
		tvBankCareNum = (TextView)findViewById(R.id.tvBankCareNum);
		tvFail = (TextView)findViewById(R.id.tvFail);
		layDesc = (LinearLayout)findViewById(R.id.layDesc);
		fatherView = (LinearLayout)findViewById(R.id.fatherView);
		childView=(LinearLayout)findViewById(R.id.childView);
		imgStatus = (ImageView)findViewById(R.id.imgStatus);
		// Called last so every view it writes to is already bound.
		setShow();
	}

	private void setShow(){
		if (moneybillinfo != null){
			tvReqTime.setText(moneybillinfo.createtime);
			// Both the request time and the start time show createtime; only the end time comes
			// from checktime.
			tvStartTime.setText(moneybillinfo.createtime);
			// opmoney is in fen and is shown in yuan with two decimals behind a leading minus;
			// 12345 fen, for example, is 123.45 yuan.
			tvMoney.setText("-"+ CommonUtils.MoneyFenToYuan(moneybillinfo.opmoney,0,2,true));
			// checkflag is used directly as the array index, so it must lie within the bounds of
			// manager_money.
			tvStatus.setText(getResources().getStringArray(R.array.manager_money)[moneybillinfo.checkflag]);
			// Flag 1 shows the success icon plus the bank block, check time and check note; flag 2
			// shows the failure icon, time and note without the bank block; any other flag shows
			// only the amount, request time and status text.
			if (moneybillinfo.checkflag == 1){
				imgStatus.setImageResource(R.mipmap.pic_bxfw_shcg);//成功
				layDesc.setVisibility(View.VISIBLE);
				tvBankName.setText(moneybillinfo.rz_bank_khname);
				tvBankCareNum.setText(moneybillinfo.rz_bank_account);
				tvEndTime.setText(moneybillinfo.checktime);
				tvFail.setText(moneybillinfo.checknote);
				tvEndTime.setVisibility(View.VISIBLE);
				tvFail.setVisibility(View.VISIBLE);
			}else if (moneybillinfo.checkflag == 2){
				imgStatus.setImageResource(R.mipmap.pic_bxfw_shsb);//失败
				tvEndTime.setText(moneybillinfo.checktime);
				tvFail.setText(moneybillinfo.checknote);
				tvEndTime.setVisibility(View.VISIBLE);
				tvFail.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * 标题栏
	 */
	private void initTitleBar() {
		navTitle = (TextView) findViewById(R.id.navTitle);
		navTitle.setText("提现详情");
		navBtnLeft = (RelativeLayout) findViewById(R.id.navBtnLeft);
		navBtnLeft.setOnClickListener(this);
		navBtnRight = (RelativeLayout) findViewById(R.id.navBtnRight);
		// The right title button stays hidden and gets no listener, so onClick handles only the
		// back button.
		navBtnRight.setVisibility(View.GONE);
	}

	@Override
	public boolean procCmdResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isHasShowError) {
		super.procCmdResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError);
		// createCmdList adds no commands, so nothing is claimed here and false reports the reply
		// as not handled.
		return false;
	}

	@Override
	public boolean procImageResp(MsgImgNetdataResp _msgImgNetdataResp, boolean _isHasShowError) {
		return false;
	}

	@Override
	public boolean procFileResp(MsgFileDownloadResp _msgFileDownloadResp, boolean _isHasShowError) {
		return false;
	}

	@Override
	public void onProcAuthCallback(int _procSteps, int _errorCode, String _errorCause, boolean _isProcLogin, int _loginErrorCode, String _loginErrorCause) {

	}

	@Override
	public void onClick(View v) {
		if(v == navBtnLeft){
			finish();
		}
	}
}
