/*
 * Nine-dot gesture pattern screen with three modes taken from the launching intent's flags value:
 * 0 unlocks and goes to the main screen, 1 unlocks and closes, and 2 records a new pattern that
 * must be entered twice. The pattern view uses the "gesturelock" preferences and reports each
 * finished entry with an error flag and a remaining error count. In modes 0 and 1, reaching zero
 * remaining attempts sends the logout command, and so does tapping password login in any mode. A
 * successful logout clears the stored pattern and photo and opens the login screen.
 */
package com.torvonix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.R;
import com.torvonix.cmd.Cmd_Constant;
import com.torvonix.cmd.CmdA_Logout;
import com.torvonix.cmd.CmdUtils;
import com.torvonix.cmd.resp.CmdResp_Common;
import com.torvonix.ui.CircleImageView;
import com.rennenex.sdk.dataservice.msg.MsgCmdNetdataResp;
import com.rennenex.sdk.dataservice.msg.MsgFileDownloadResp;
import com.rennenex.sdk.dataservice.msg.MsgImgNetdataResp;
import com.takwolf.android.lock9.Lock9View;

import org.json.JSONObject;

/**
 * 手势密码管理
 */
public class GestureLockActivity extends BaseActivity implements View.OnClickListener {
    private Lock9View mLock9View;
    private TextView tvSearchPwd;// 忘记手势密码
    private TextView tvPwdLogin;//密码登录
    /**
     * The default of 1 holds until loadData, which replaces it with the intent's flags value.
     */
    private int FLAG = 1;//0.解锁后进入主页 1.解锁activity 2.设置activity

    private String setFirstGestureLock;
    private String commGetstureLock;
    /**
     * Counts pattern entries in mode 2: entry one is kept in setFirstGestureLock and entry two in
     * commGetstureLock for comparison.
     */
    private int setCurrent = 0;

    private CircleImageView sendUserPhoto;

    private TextView tvError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesturelock);
    }

    @Override
    public void readUserdata() {

    }

    @Override
    public void createCmdList() {
        // Unlike FeedBackActivity, this does not call super.createCmdList, and procCmdResp below
        // handles only the logout reply.
        mCmdLogout = new CmdA_Logout();
        mCmdLogout.setSeqidRange(65537, 131071);
        mCmdLogout.setRespdataObj(new CmdResp_Common());
    }

    @Override
    public void loadData() {
        getOutOfBundle();
        initUI();
    }

    private void getOutOfBundle() {

        Intent intent = getIntent();
        // The intent's flags value is used directly as the mode number; BaseFragmentActivity
        // launches this screen with 1.
        if (intent != null)
            FLAG = intent.getFlags();

    }

    private void initUI() {

        mLock9View = (Lock9View) findViewById(R.id.lock_9_view);
        tvSearchPwd = (TextView) findViewById(R.id.tvSearchPwd);
        tvSearchPwd.setVisibility(View.VISIBLE);
        tvPwdLogin = (TextView) findViewById(R.id.tvPwdLogin);

        tvError = (TextView) findViewById(R.id.tvError);


        sendUserPhoto = (CircleImageView) findViewById(R.id.sendUserPhoto);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String urlPhoto = prefs.getString("photo", null);
        sendUserPhoto.setVisibility(View.VISIBLE);
        if (urlPhoto != null)
            sendUserPhoto.getPhotoShow(getDataServiceInvocation(), urlPhoto, 1);

        tvPwdLogin.setVisibility(View.VISIBLE);
        mLock9View.setErrorCount(5); //错误状态定义输入5次
        mLock9View.setSharedPreferencesName("gesturelock");
        mLock9View.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password, boolean error, int errorCount) {
                if (error) {
                    // In mode 2 a wrong entry shows no message. In modes 0 and 1 the message shows
                    // the remaining attempts; when that count reaches 0 the message is hidden and
                    // logout is sent.
                    if (FLAG == 0 || FLAG == 1) {
                        tvError.setText("手势错误,还剩余" + errorCount + "次输入机会");
                        tvError.setVisibility(View.VISIBLE);
                        if (errorCount == 0) {
                            tvError.setVisibility(View.INVISIBLE);
                            procCmdLogoutSend();
                        }
                    }
                } else {
                    // This calls this class's setResult(String), not the Activity result setter,
                    // which takes an int.
                    setResult(password);
                }
            }
        });


        tvSearchPwd.setOnClickListener(this);
        tvPwdLogin.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {

        if (v == tvSearchPwd) {
            Intent intent = new Intent(this, RegisterActivity.class);
            // The value 1 is passed as the intent flags of the registration screen.
            intent.setFlags(1);
            startActivity(intent);

        } else if (v == tvPwdLogin) {
            procCmdLogoutSend();
        }
    }

    /**
     * @param result 输入的手势密码
     */
    private void setResult(String result) {

        if (FLAG == 0) {
            gotoMainActivity();
            tvError.setVisibility(View.INVISIBLE);
        } else if (FLAG == 1) {
            tvError.setVisibility(View.INVISIBLE);
            finish();
        } else if (FLAG == 2) {
            //设置密码逻辑处理
            setCurrent++;
            if (setCurrent == 1) {
                setFirstGestureLock = result;
                mLock9View.doClear();
            } else if (setCurrent == 2) {
                commGetstureLock = result;
                if (commGetstureLock.equals(setFirstGestureLock)) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                    SharedPreferences.Editor editor = prefs.edit();
                    // This is the key BaseFragmentActivity.onResume checks to decide whether to
                    // show the lock.
                    editor.putString("gesturelock", result);
                    editor.commit();
                    Toast.makeText(this, "设置成功!", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(this, "确认手势错误,请重试!", Toast.LENGTH_LONG).show();
                    setCurrent = 1;
                    commGetstureLock = null;
                }
            }
        }
    }

    /**
     * Back must not show what the lock guards: the app goes to the background instead.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    /************************
     * 网络请求
     ************************/
    private CmdA_Logout mCmdLogout;

    private void procCmdLogoutSend() {
        mCmdLogout.setCmdRequestParam();
        getDataServiceInvocation().procCmdSend(mCmdLogout, false, -1, -1, false, true);
    }

    private boolean procCmdLogoutResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isHasShowError) {
        boolean result = false;
        // Only the logout command's reply is handled; other replies return false.
        if (mCmdLogout.checkMsgCmdResp(_msgCmdNetdataResp)) {
            result = true;
            getDataServiceInvocation().procCmdParserResponse(mCmdLogout, _cmdRespCommon, _jbCmdRespData);
            if (mCmdLogout.getRespdataObj().respcode == Cmd_Constant.CMD_SUCCESS) {
                // Local logout state is set before switching to the login screen; the pattern and
                // photo of this courier go with it.
                getDataServiceInvocation().setLogoutSucess();
                PreferenceManager.getDefaultSharedPreferences(this).edit().remove("gesturelock").remove("photo").commit();
                gotoLoginActivity();
            } else {
                if (_isHasShowError == false) {
                    CmdUtils.showErrorDialog(this, mCmdLogout);
                }
            }
            // Runs after both success and failure and rebuilds the screen: the mode is read again
            // from the intent, and the views and the pattern callback are bound again.
            readUserdata();
            loadData();
        }
        return result;
    }


    @Override
    public boolean procCmdResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isHasShowError) {
        // Returns whether the reply belonged to the logout command.
        return procCmdLogoutResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError);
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
}
