/*
 * One screen serves four modes chosen by the launching Intent's flags: 0 requests a cash
 * withdrawal, 1 and 2 change a password, and 3 sets one. loadData reads the mode and the available
 * balance, binds the title bar, then relabels the shared input fields for the mode. Tapping the
 * right title button runs that mode's validator and, if it passes, sends either the withdraw
 * command or the set-password command through the data service. Replies come back through
 * procCmdResp, where each command checks whether the reply is its own; on success the screen
 * returns result 100 for password modes or 200 for a withdrawal, then closes.
 */
package com.torvonix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.R;
import com.torvonix.cmd.Cmd_Constant;
import com.torvonix.cmd.CmdA_SetPwd;
import com.torvonix.cmd.CmdM_GetMoney;
import com.torvonix.cmd.CmdUtils;
import com.torvonix.cmd.resp.CmdResp_Common;
import com.torvonix.ui.ClearEditText;
import com.rennenex.sdk.dataservice.msg.MsgCmdNetdataResp;
import com.rennenex.sdk.dataservice.msg.MsgFileDownloadResp;
import com.rennenex.sdk.dataservice.msg.MsgImgNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.MD5;
import com.rennenex.sdk.utils.MyLoger;

import org.json.JSONObject;

import java.math.BigDecimal;

/**
 * 功能：提现、设置密码 、修改密码界面（传参以区分）
 */
public class WithdrawCashActivity extends BaseActivity implements View.OnClickListener {
	//TitleBar
	private TextView navTitle;
	private ImageView imgBtnLeft;
	private TextView txtBtnLeft;
	private RelativeLayout navBtnLeft;
	private ImageView imgBtnRight;
	private TextView txtBtnRight;
	private RelativeLayout navBtnRight;

	private TextView etInputMoneyDesc;
	private TextView etInputPwdDesc;
	private ClearEditText etInputMoney;//提现界面：提现金额  设置密码：新密码  修改密码：原密码
	private ClearEditText etCheck;//修改密码界面：再次输入新密码
	private ClearEditText etInputPwd;//提现密码 修改密码界面：新密码
	private LinearLayout layCheck;
	private int FLAG = 0;//0提现 1、2修改密码 3设置密码
	/**
	 * Available balance in fen (hundredths of a yuan), read from the "money" extra; it defaults to
	 * 0, so with the extra missing any positive amount exceeds the limit.
	 */
	private long money;
	/**
	 * Holds the first password value last sent with mCmdSetPwd; it is written only in
	 * procCmdSetPwd.
	 */
	private String passWord;

	private CmdM_GetMoney mCmdGetMoney;//提现
	private CmdA_SetPwd mCmdSetPwd;//修改密碼 65537-131071

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_cash);
	}

	@Override
	public void readUserdata() {
	}

	@Override
	public void createCmdList() {
		super.createCmdList();
		/**修改密码*/
		mCmdSetPwd = new CmdA_SetPwd();
		mCmdSetPwd.setSeqidRange(65537, 131071);
		mCmdSetPwd.setRespdataObj(new CmdResp_Common());

		/**提现*/
		mCmdGetMoney = new CmdM_GetMoney();
		mCmdGetMoney.setSeqidRange(65537, 131071);
		mCmdGetMoney.setRespdataObj(new CmdResp_Common());
	}

	@Override
	public void loadData() {
		// Order matters: the mode must be read before initUI branches on it, and initTitleBar must
		// bind navTitle and txtBtnRight before initUI sets their text.
		getOutOfBundle();
		initTitleBar();
		initUI();
	}

	private void getOutOfBundle(){
		Intent intent = getIntent();
		if (intent != null){
			// The mode is taken from the Intent's flags value itself, not from an extra.
			FLAG = intent.getFlags();
			money = intent.getLongExtra("money",0);
			MyLoger.v("money",money+"");
		}
	}

	private void initUI(){
		etInputMoneyDesc = (TextView)findViewById(R.id.etInputMoneyDesc);
		etInputPwdDesc = (TextView)findViewById(R.id.etInputPwdDesc);
		etInputMoney = (ClearEditText)findViewById(R.id.etInputMoney);
		etCheck  = (ClearEditText)findViewById(R.id.etCheck);
		etInputPwd = (ClearEditText)findViewById(R.id.etInputPwd);
		layCheck = (LinearLayout)findViewById(R.id.layCheck);
		if (FLAG == 0){
			etInputMoneyDesc.setText("提现金额");
			etInputPwdDesc.setText("资金密码");
			// The hint shows the balance converted from fen to yuan with two decimals; the number
			// input type allows digits only, so just whole-yuan amounts can be typed.
			etInputMoney.setHint("本次最多提现"+CommonUtils.MoneyFenToYuan(money, 0,2,true) + "元");
			etInputMoney.setInputType(InputType.TYPE_CLASS_NUMBER);
			navTitle.setText("提现申请");
			txtBtnRight.setText("提交申请");
		}else if (FLAG == 1){
			// Only mode 1 makes the repeat-password row visible; mode 2 does not, and doFlagIsTwo
			// skips the match check.
			layCheck.setVisibility(View.VISIBLE);
			etInputMoneyDesc.setText("原 密 码");
			etInputPwdDesc.setText("新 密 码");
			etCheck.setHint("请再次输入密码");
			navTitle.setText("修改密码");
			txtBtnRight.setText("提交");
		}else if(FLAG == 2){
			etInputMoneyDesc.setText("原 密 码");
			etInputPwdDesc.setText("新 密 码 ");
			navTitle.setText("修改密码");
			txtBtnRight.setText("提交");
		}else if(FLAG == 3){
			etInputMoneyDesc.setText("新 密 码");
			etInputMoney.setHint("请输入新密码");
			etInputPwdDesc.setText("确认密码");
			navTitle.setText("设置密码");
			txtBtnRight.setText("提交");
		}
	}


	/**
	 * 标题栏
	 */
	private void initTitleBar() {
		navTitle = (TextView) findViewById(R.id.navTitle);
		navBtnLeft = (RelativeLayout) findViewById(R.id.navBtnLeft);
		navBtnLeft.setOnClickListener(this);
		navBtnRight = (RelativeLayout) findViewById(R.id.navBtnRight);
		navBtnRight.setVisibility(View.VISIBLE);
		navBtnRight.setOnClickListener(this);
		imgBtnRight = (ImageView) findViewById(R.id.imgBtnRight);
		imgBtnRight.setVisibility(View.GONE);
		txtBtnRight = (TextView) findViewById(R.id.txtBtnRight);
		txtBtnRight.setVisibility(View.VISIBLE);
		txtBtnRight.setText("提交");
	}

	@Override
	public void onClick(View v) {
		if(v == navBtnLeft){
			finish();
		} else if(v == navBtnRight){
			doNavBtnRight();
		}
	}

	private void doNavBtnRight() {
		if (FLAG == 0){
			if (doFlagIsZero()) {
				procCmdGetMoney();
			}
		}else if (FLAG == 1){
			if (doFlagIsOne()){
				procCmdSetPwd();
			}
		}else if (FLAG == 2){
			if (doFlagIsTwo()){
				procCmdSetPwd();
			}
		}else {
			if (doFlagIsThree()){
				procCmdSetPwd();
			}
		}
	}

	/*
	*提现
	* */
	private boolean doFlagIsZero() {
		// Checks run in order and only the first failing one shows its toast; result then takes
		// whatever commToast returns.
		boolean result = true;
		if(TextUtils.isEmpty(etInputMoney.getText())){
			result = CommonUtils.commToast(this, "请输入提现金额!",Toast.LENGTH_LONG);
		}
		else if(TextUtils.isEmpty(etInputPwd.getText())){
			result = CommonUtils.commToast(this, "请输入提现密码!",Toast.LENGTH_LONG);
		}else if (new BigDecimal(etInputMoney.getText().toString()).compareTo(BigDecimal.valueOf(money, 2)) > 0){
			result = CommonUtils.commToast(this, "超出可提现金额",Toast.LENGTH_LONG);
		}else if (Long.valueOf(etInputMoney.getText().toString()) <= 0){
			result = CommonUtils.commToast(this, "请输入正确提现金额",Toast.LENGTH_LONG);
		}
		return result;
	}
	/*
	*修改密码
	* */
	private boolean doFlagIsOne() {
		boolean result = true;
		if(TextUtils.isEmpty(etInputMoney.getText())){
			result = CommonUtils.commToast(this, "请输输入原密码!",Toast.LENGTH_LONG);
		}
		else if(TextUtils.isEmpty(etInputPwd.getText())){
			result = CommonUtils.commToast(this, "请输入新密码!",Toast.LENGTH_LONG);
		}else if (!(etInputPwd.getText().toString()).equals(etCheck.getText().toString())){
			result = CommonUtils.commToast(this, "两次输入密码不一致!",Toast.LENGTH_LONG);
		}
		return result;
	}
	/*
	*修改密码
	* */
	private boolean doFlagIsTwo() {
		boolean result = true;
		if(TextUtils.isEmpty(etInputMoney.getText())){
			result = CommonUtils.commToast(this, "请输输入原密码!",Toast.LENGTH_LONG);
		}
		else if(TextUtils.isEmpty(etInputPwd.getText())){
			result = CommonUtils.commToast(this, "请输入新密码!",Toast.LENGTH_LONG);
		}
		return result;
	}
	/*
	*设置密码
	* */
	private boolean doFlagIsThree() {
		boolean result = true;
		if(TextUtils.isEmpty(etInputMoney.getText())){
			result = CommonUtils.commToast(this, "请输入密码!",Toast.LENGTH_LONG);
		}
		else if(TextUtils.isEmpty(etInputPwd.getText())){
			result = CommonUtils.commToast(this, "请再次输入密码!",Toast.LENGTH_LONG);
		}else if (!(etInputMoney.getText().toString()).equals(etInputPwd.getText().toString())){
			result = CommonUtils.commToast(this, "两次输入密码不一致!",Toast.LENGTH_LONG);
		}
		return result;
	}

	/*
	*修改密码
	* */
	private void procCmdSetPwd() {
		// Mode 3 sends the new password as typed as the first value; the other modes send the MD5
		// of the original password. etInputPwd is sent unhashed in every mode.
		if (FLAG == 3){
			passWord = etInputMoney.getText().toString();
		}else {
			passWord = MD5.toMD5(etInputMoney.getText().toString());
		}
		// The mode value itself is passed as a request parameter along with the user id.
		mCmdSetPwd.setCmdRequestParam(getDataServiceInvocation().getUserBaseInfo().userid,FLAG,passWord,etInputPwd.getText().toString());
		getDataServiceInvocation().procCmdSend(mCmdSetPwd, false, -1,-1, false, true);
	}

	private boolean procCmdSetPwdResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isHasShowError){
		boolean retValue = false;
		// Returns false without acting when the reply is not for mCmdSetPwd, which lets
		// procCmdResp try the withdraw command next.
		if(mCmdSetPwd.checkMsgCmdResp( _msgCmdNetdataResp)){
			retValue = true;
			getDataServiceInvocation().procCmdParserResponse(mCmdSetPwd, _cmdRespCommon, _jbCmdRespData);
			if(mCmdSetPwd.getRespdataObj().respcode == Cmd_Constant.CMD_SUCCESS){
				Toast.makeText(this, "设置成功", Toast.LENGTH_LONG).show();
				// Result code 100 marks a password change to the caller, distinct from the 200
				// used after a withdrawal.
				setResult(100);
				finish();
			}else{
				// The error dialog is shown only if an earlier handler has not already shown one.
				if(!_isHasShowError){
					CmdUtils.showErrorDialog(this, mCmdSetPwd);
				}
			}
		}
		return retValue;
	}

	/**
	 * 提现
	 */
	private void procCmdGetMoney() {
		// Converts whole yuan to fen by multiplying by 100, so 50 becomes 5000; the password is
		// sent as its MD5.
		mCmdGetMoney.setCmdRequestParam(getDataServiceInvocation().getUserBaseInfo().userid,
				Long.valueOf(etInputMoney.getText().toString())*100,
				MD5.toMD5(etInputPwd.getText().toString()));
		getDataServiceInvocation().procCmdSend(mCmdGetMoney, false, -1, -1, false, true);
	}


	private boolean procCmdGetMoneyResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isHasShowError){
		boolean retValue = false;
		if(mCmdGetMoney.checkMsgCmdResp( _msgCmdNetdataResp)){
			retValue = true;
			getDataServiceInvocation().procCmdParserResponse(mCmdGetMoney, _cmdRespCommon, _jbCmdRespData);
			if(mCmdGetMoney.getRespdataObj().respcode == Cmd_Constant.CMD_SUCCESS){
				Toast.makeText(this, "提现成功", Toast.LENGTH_LONG).show();
				setResult(200);
				finish();
			}else{
				if(!_isHasShowError){
					CmdUtils.showErrorDialog(this, mCmdGetMoney);
				}
			}
		}
		return retValue;
	}

	@Override
	public void onProcAuthCallback(int _procSteps, int _errorCode, String _errorCause, boolean _isProcLogin, int _loginErrorCode, String _loginErrorCause) {

	}

	@Override
	public boolean procCmdResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isHasShowError) {
		super.procCmdResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError);
		// Short-circuit OR: if the set-password handler claims the reply, the withdraw handler is
		// never consulted; true means one of this screen's commands handled it.
		return procCmdSetPwdResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError)
				|| procCmdGetMoneyResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError);
	}

	@Override
	public boolean procImageResp(MsgImgNetdataResp _msgImgNetdataResp, boolean _isHasShowError) {
		return false;
	}

	@Override
	public boolean procFileResp(MsgFileDownloadResp _msgFileDownloadResp, boolean _isHasShowError) {
		return false;
	}
}
