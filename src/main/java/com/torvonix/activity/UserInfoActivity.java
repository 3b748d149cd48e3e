/*
 * Shows the logged-in courier's profile and account settings, and runs three network commands
 * through the base activity's data service: courier info, money info and logout. loadData binds
 * the views, always requests money info, and requests courier info only when none came in the
 * launching intent's "bundle" extra. Replies arrive through procCmdResp, which offers each reply
 * to the three handlers in turn until one claims it. Shared state is the "gesturelock" entry in
 * the default shared preferences: if it exists, the switch is on and the reset row is shown;
 * switching off removes the entry, and a successful logout clears it.
 */
package com.torvonix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvonix.R;
import com.torvonix.cmd.Cmd_Constant;
import com.torvonix.cmd.CmdA_Logout;
import com.torvonix.cmd.CmdM_Getcouriermoneyinfo;
import com.torvonix.cmd.CmdS_GetCourierinfo;
import com.torvonix.cmd.CmdUtils;
import com.torvonix.cmd.resp.CmdRespM_Getcouriermoneyinfo;
import com.torvonix.cmd.resp.CmdRespS_GetCourierinfo;
import com.torvonix.cmd.resp.CmdResp_Common;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_courierinfo;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_moneydatainfo;
import com.torvonix.ui.CircleImageView;
import com.torvonix.ui.SlideSwitch;
import com.torvonix.ui.WaitDialog;
import com.rennenex.sdk.dataservice.msg.MsgCmdNetdataResp;
import com.rennenex.sdk.dataservice.msg.MsgFileDownloadResp;
import com.rennenex.sdk.dataservice.msg.MsgImgNetdataResp;
import com.rennenex.sdk.utils.MyLoger;

import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView imgBtnLeft,imgBtnRight;
	private TextView navTitle,txtBtnLeft,txtBtnRight;
	private RelativeLayout navBtnLeft,navBtnRight;
	private CircleImageView mCustomImageView;
	/**
	 * Set either from the intent's serialized extra or from a successful courier-info reply.
	 * setInfo and gotoUpdateInfo both read it, and gotoUpdateInfo checks it for null first.
	 */
	private CmdRespMetadata_courierinfo courierinfo;
	private TextView tvName,tvPhone,tvBank,tvBankNum;
	private CmdA_Logout mCmdLogout;
	private CmdS_GetCourierinfo mCmdGetCourierinfo;
	private LinearLayout laySetLoginPwd,laySetManagerPwd,layResetLockPwd,layOut;
	private SlideSwitch mSlideSwitch;
	/**
	 * Request code for the gesture-lock setup screen that the switch starts; onActivityResult acts
	 * only on results carrying this code.
	 */
	private final static int GOTOSETGESTURELOCK=9509;
	private CmdM_Getcouriermoneyinfo mCmdGetcouriermoneyinfo;
	/**
	 * Stays null until a money-info reply succeeds with a payload; setManagerPwd reads pwdflag
	 * from it.
	 */
	private CmdRespMetadata_moneydatainfo moneydatainfo;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
    }
	
	@Override
	public void readUserdata() {
		
	}
	
	@Override
	public void createCmdList() {
		super.createCmdList();
		
		mCmdGetCourierinfo=new CmdS_GetCourierinfo();
		mCmdGetCourierinfo.setSeqidRange(65537, 131071);
		mCmdGetCourierinfo.setRespdataObj(new CmdRespS_GetCourierinfo());
		
		mCmdLogout=new CmdA_Logout();
		mCmdLogout.setSeqidRange(65537, 131071);
		mCmdLogout.setRespdataObj(new CmdResp_Common());
		
		mCmdGetcouriermoneyinfo=new CmdM_Getcouriermoneyinfo();
		mCmdGetcouriermoneyinfo.setSeqidRange(65537, 131071);
		mCmdGetcouriermoneyinfo.setRespdataObj(new CmdRespM_Getcouriermoneyinfo());
	}
	
	@Override
    public void loadData() {
		// Order matters: initUI must find the text views before setInfo writes to them. Money info
		// is requested on every call, including the reload after a failed logout.
		getOutOfBundle();
		initTitleBar();
		initUI();
		procCmdGetcouriermoneyinfo();
		if(courierinfo==null){
			procCmdGetCourierinfo();
		}else{
			setInfo();
		}
		
	}
	
	/**
	 * When the intent or its "bundle" extra is missing, courierinfo keeps its current value. On a
	 * later reload it may therefore already hold an earlier reply, so setInfo runs instead of a
	 * new request.
	 */
	private void getOutOfBundle(){
		Intent mIntent=getIntent();
		if(mIntent!=null){
			Bundle bundle=mIntent.getBundleExtra("bundle");
			if(bundle!=null){
				courierinfo=(CmdRespMetadata_courierinfo)bundle.getSerializable("courierinfo");
			}
		}
	}
	
	private void initTitleBar(){
		navTitle=(TextView)findViewById(R.id.navTitle);
		navTitle.setText(R.string.userinfo);
		navBtnLeft=(RelativeLayout) findViewById(R.id.navBtnLeft);
		navBtnLeft.setOnClickListener(this);
		navBtnRight=(RelativeLayout) findViewById(R.id.navBtnRight);
		navBtnRight.setOnClickListener(this);
        imgBtnRight=(ImageView) findViewById(R.id.imgBtnRight);
        imgBtnRight.setVisibility(View.GONE);
        txtBtnRight=(TextView) findViewById(R.id.txtBtnRight);
        txtBtnRight.setVisibility(View.VISIBLE);
        txtBtnRight.setText(R.string.userinfo_updateinfo);
	}
	
	private void initUI(){
		tvName=(TextView) findViewById(R.id.tvName);
		tvPhone=(TextView) findViewById(R.id.tvPhone);
		tvBank=(TextView) findViewById(R.id.tvBank);
		tvBankNum=(TextView) findViewById(R.id.tvBankNum);
		mCustomImageView=(CircleImageView) findViewById(R.id.mCustomImageView);
		laySetLoginPwd=(LinearLayout) findViewById(R.id.laySetLoginPwd);
		laySetManagerPwd=(LinearLayout) findViewById(R.id.laySetManagerPwd);
		layResetLockPwd=(LinearLayout) findViewById(R.id.layResetLockPwd);
		mSlideSwitch=(SlideSwitch) findViewById(R.id.mSlideSwitch);
		layOut=(LinearLayout) findViewById(R.id.layOut);
		laySetLoginPwd.setOnClickListener(this);
		laySetManagerPwd.setOnClickListener(this);
		layResetLockPwd.setOnClickListener(this);
		layOut.setOnClickListener(this);
		// Only whether a non-null string is stored is checked, not its content. The switch and the
		// reset row are set to match.
		if(PreferenceManager.getDefaultSharedPreferences(UserInfoActivity.this).getString("gesturelock", null)!=null){
			mSlideSwitch.setChecked(true);
			layResetLockPwd.setVisibility(View.VISIBLE);
		}else{
			mSlideSwitch.setChecked(false);
			layResetLockPwd.setVisibility(View.GONE);
		}
		// Switching on starts the setup screen for a result only when no lock is stored; if one
		// exists, nothing happens. Switching off hides the reset row and removes the stored entry
		// at once.
		mSlideSwitch.setOnChangedListener(new SlideSwitch.OnChangedListener() {
			
			@Override
			public void OnChanged(SlideSwitch slideSwitch, boolean checkState) {
				MyLoger.v("checkState", "is>>>>>>>>"+checkState);
				if(checkState){
					if(PreferenceManager.getDefaultSharedPreferences(UserInfoActivity.this).getString("gesturelock", null)==null){
						Intent mIntent=new Intent(UserInfoActivity.this,SetGestureLockActivity.class);
						// This launch uses flag 1, while the reset row in gotoSetGestureLock opens
						// the same screen with flag 0.
						mIntent.setFlags(1);
						startActivityForResult(mIntent, GOTOSETGESTURELOCK);
					}
				}else{
					layResetLockPwd.setVisibility(View.GONE);
					SharedPreferences mSharedPreferences=PreferenceManager.getDefaultSharedPreferences(UserInfoActivity.this);
					SharedPreferences.Editor mEditor=mSharedPreferences.edit();
					mEditor.remove("gesturelock");
					mEditor.commit();
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields assigned in initTitleBar and initUI, so
		// a click on any other view does nothing.
		if(v==navBtnLeft){
			finish();
			// The custom transition is applied right after finish, which controls the closing
			// animation of this screen.
			overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
		}else if(v==navBtnRight){
			gotoUpdateInfo();
		}else if(v==layResetLockPwd){
			gotoSetGestureLock();
		}else if(v==laySetLoginPwd){
			resetLoginPWD();
		}else if(v==laySetManagerPwd){
			setManagerPwd();
		}else if(v==layOut){
			procCmdLogoutSend();
		}
	}

	private void gotoUpdateInfo(){
		Intent mIntent=new Intent(UserInfoActivity.this,UpdateUserInfoActivity.class);
		// The photo extra is added only when a photo reference is known; without it the update
		// screen receives no photo.
		if(courierinfo!=null&&courierinfo.rz_photo!=null){
			mIntent.putExtra("photo", courierinfo.rz_photo);
		}
		startActivity(mIntent);
	}
	
	private void gotoSetGestureLock(){
		Intent mIntent=new Intent(UserInfoActivity.this,SetGestureLockActivity.class);
		mIntent.setFlags(0);
		startActivity(mIntent);
	}

	private void setManagerPwd(){
		// moneydatainfo is only assigned after a successful money-info response with a non-null
		// payload; until then the entry does nothing.
		if(moneydatainfo==null){
			return;
		}
		Intent mIntent=new Intent(UserInfoActivity.this,WithdrawCashActivity.class);
		if(moneydatainfo.pwdflag==0){
			mIntent.setFlags(3);//设置提现密码
		}else{
			mIntent.setFlags(2);//重置提现密码
		}
		startActivity(mIntent);
	}
	
	private void resetLoginPWD(){
		// Opens the same screen as the withdrawal-password entry, but with flag 1.
		Intent mIntent=new Intent(UserInfoActivity.this,WithdrawCashActivity.class);
		mIntent.setFlags(1);
		startActivity(mIntent);
	}
	
	private void setInfo(){
		tvName.setText(String.valueOf(courierinfo.rz_name));
		tvPhone.setText(String.valueOf(courierinfo.rz_phone));
		tvBank.setText(String.valueOf(courierinfo.rz_bank_khname));
		tvBankNum.setText(String.valueOf(courierinfo.rz_bank_account));
		// An empty or null photo reference skips the image fetch, so the image view keeps what it
		// already shows.
		if(!TextUtils.isEmpty(courierinfo.rz_photo)){
			mCustomImageView.getPhotoShow(getDataServiceInvocation(), courierinfo.rz_photo, 0);
		}
	}
	
	private void procCmdGetcouriermoneyinfo(){
		// The only request parameter is the user id taken from the data service's base user info.
		mCmdGetcouriermoneyinfo.setCmdRequestParam(getDataServiceInvocation().getUserBaseInfo().userid);
		getDataServiceInvocation().procCmdSend(mCmdGetcouriermoneyinfo, false, -1, -1, false, false);
	}
	
	
	private boolean procCmdGetcouriermoneyinfoResp(MsgCmdNetdataResp _msgCmdNetdataResp,CmdResp_Common _cmdRespCommon,JSONObject _jbCmdRespData,boolean _isHasShowError){
		// Returns true when the reply belongs to this command, which makes procCmdResp stop
		// offering it to the other handlers; false lets the next handler try. An error dialog
		// appears only if no error was already shown for the reply.
		boolean _reProc=false;
		if(mCmdGetcouriermoneyinfo.checkMsgCmdResp(_msgCmdNetdataResp)){
			_reProc=true;
			getDataServiceInvocation().procCmdParserResponse(mCmdGetcouriermoneyinfo, _cmdRespCommon, _jbCmdRespData);
			if(mCmdGetcouriermoneyinfo.getRespdataObj().respcode==Cmd_Constant.CMD_SUCCESS){
				// A success without a payload keeps the previous value, so the withdrawal-password
				// row may still do nothing.
				if(mCmdGetcouriermoneyinfo.getRespdataObj().moneydatainfo!=null){
					moneydatainfo=mCmdGetcouriermoneyinfo.getRespdataObj().moneydatainfo;
				}
			}else{
				if(!_isHasShowError){
					CmdUtils.showErrorDialog(this, mCmdGetcouriermoneyinfo);
				}
			}
		}
		return _reProc;
	}
	
	private void procCmdLogoutSend(){
		mCmdLogout.setCmdRequestParam();
		// The loading type is set before the send so that it applies to this logout request.
		getDataServiceInvocation().setLoadType(WaitDialog.LOADING_BACK);
		getDataServiceInvocation().procCmdSend(mCmdLogout, false, -1, -1, false, true);
	}
	
	private boolean procCmdLogoutResp(MsgCmdNetdataResp _msgCmdNetdataResp,CmdResp_Common _cmdRespCommon,JSONObject _jbCmdRespData,boolean _isHasShowError){
		boolean _reProc=false;
		if(mCmdLogout.checkMsgCmdResp(_msgCmdNetdataResp)){
			_reProc=true;
			getDataServiceInvocation().procCmdParserResponse(mCmdLogout, _cmdRespCommon, _jbCmdRespData);
			if(mCmdLogout.getRespdataObj().respcode==Cmd_Constant.CMD_SUCCESS){
				// The service is marked logged out, then the login screen is opened. Storing null
				// for "gesturelock" removes the entry, so the switch starts off on the next visit.
				getDataServiceInvocation().setLogoutSucess();
				gotoLoginActivity();
				SharedPreferences mSharedPreferences=PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor mEditor=mSharedPreferences.edit();
				mEditor.putString("gesturelock", null);
				mEditor.commit();
			}else{
				if(!_isHasShowError){
					CmdUtils.showErrorDialog(UserInfoActivity.this, mCmdLogout);
				}
			}
			// After a failure the screen is rebound and money info requested again; after a
			// successful logout the screen has finished.
			if(!isFinishing()){
				// readUserdata does nothing here, and loadData binds the views again, adds the
				// listeners again and sends the money-info request again.
				readUserdata();loadData();
			}
		}
		return _reProc;
	}
	
	private void procCmdGetCourierinfo(){
		mCmdGetCourierinfo.setCmdRequestParam(getDataServiceInvocation().getUserBaseInfo().userid);
		getDataServiceInvocation().procCmdSend(mCmdGetCourierinfo, false, -1, -1, false, true);
	}
	
	private boolean procCmdGetCourierinfoResp(MsgCmdNetdataResp _msgCmdNetdataResp,CmdResp_Common _cmdRespCommon,JSONObject _jbCmdRespData,boolean _isHasShowError){
		boolean _reProc=false;
		if(mCmdGetCourierinfo.checkMsgCmdResp(_msgCmdNetdataResp)){
			_reProc=true;
			getDataServiceInvocation().procCmdParserResponse(mCmdGetCourierinfo, _cmdRespCommon, _jbCmdRespData);
			if(mCmdGetCourierinfo.getRespdataObj().respcode==Cmd_Constant.CMD_SUCCESS){
				if(mCmdGetCourierinfo.getRespdataObj().courierinfo!=null){
					// The display is updated only when the reply succeeds and carries courier
					// info; otherwise the current fields stay as they are.
					courierinfo=mCmdGetCourierinfo.getRespdataObj().courierinfo;
					setInfo();
				}
			}else{
				if(!_isHasShowError){
					CmdUtils.showErrorDialog(this, mCmdGetCourierinfo);
				}
			}
		}
		return _reProc;
	}
	
	@Override
	public boolean procCmdResp(MsgCmdNetdataResp _msgCmdNetdataResp,
			CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData,
			boolean _isHasShowError) {
		// The base class handles the reply first and its result is ignored. The || then
		// short-circuits in this order: courier info, logout, money info, so at most one handler
		// parses a given reply.
		super.procCmdResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError);
		return procCmdGetCourierinfoResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError)
				||procCmdLogoutResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError)
				||procCmdGetcouriermoneyinfoResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError);
	}

	@Override
	public boolean procImageResp(MsgImgNetdataResp _msgImgNetdataResp,
			boolean _isHasShowError) {
		// This screen handles no image or file replies and leaves them unclaimed.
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
            String _loginErrorCause) {}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Trace: result code 100 with status 1 shows the reset row. Result code 100 with any other
		// status, including a missing one (read as 0), hides the row and turns the switch off. Any
		// other result code, or null data, changes nothing.
		if(requestCode==GOTOSETGESTURELOCK){
			if(resultCode==100){
				if(data!=null){
					if(data.getIntExtra("status", 0)==1){
						layResetLockPwd.setVisibility(View.VISIBLE);
					}else{
						layResetLockPwd.setVisibility(View.GONE);
						MyLoger.v("mSlideSwitch", "setChecked(false)");
						mSlideSwitch.setChecked(false);
					}
				}
			}
		}
	}

	
}
