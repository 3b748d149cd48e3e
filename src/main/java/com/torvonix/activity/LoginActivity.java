/*
 * Signs a user in from an account and password form, then opens the main screen. loadData reads
 * the last saved account from default shared preferences and prefills the name field. clickLogin
 * validates both fields and starts authentication with an MD5 hash of the password. The outcome
 * arrives later in onProcAuthCallback, which on success stores the account under "loginnum" so the
 * next visit prefills it. The register, forgot-password and agreement links open other screens,
 * and the back key needs two presses within five seconds to exit.
 */
package com.torvonix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.R;
import com.torvonix.cmd.CmdUtils;
import com.torvonix.cmd.req.metadata.CmdReqMetadataA_login;
import com.torvonix.cmd.resp.CmdResp_Common;
import com.torvonix.global.MsdadApplication;
import com.torvonix.ui.ClearEditText;
import com.torvonix.ui.MissLinearLayoutView;
import com.rennenex.sdk.dataservice.msg.MsgCmdNetdataResp;
import com.rennenex.sdk.dataservice.msg.MsgFileDownloadResp;
import com.rennenex.sdk.dataservice.msg.MsgImgNetdataResp;
import com.rennenex.sdk.utils.MD5;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText etLoginName;// 登录账号
    private EditText etLoginPwd;// 登录密码
    private TextView tvLogin, tvRegister, tvAgreement;
    private String mSaveLoginNum;
    private ImageView imgForgetPwd;
    private RelativeLayout layIcon;
    MissLinearLayoutView layMiss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        layIcon = (RelativeLayout) findViewById(R.id.layIcon);
        layMiss = (MissLinearLayoutView) findViewById(R.id.layMiss);
        // The layout reports a state of 0 or 1: 0 hides the icon block, 1 shows it again, and any
        // other value leaves it as it is.
        layMiss.setKeyBordStateListener(new MissLinearLayoutView.KeyBordStateListener() {
            @Override
            public void stateChange(int state) {
                switch (state) {
                    case 0:
                        layIcon.setVisibility(View.GONE);
                        break;
                    case 1:
                        layIcon.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    @Override
    public void readUserdata() {

    }

    @Override
    public void createCmdList() {

    }

    @Override
    public void loadData() {
        // getOutOfBundle must run before init, because init prefills the name field from
        // mSaveLoginNum.
        getOutOfBundle();
        init();
    }

    private void getOutOfBundle() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The empty default means nothing was saved yet, so init leaves the name field blank.
        mSaveLoginNum = sp.getString("loginnum", "");
    }

    private void init() {
        etLoginName = (ClearEditText) findViewById(R.id.etLoginName);
        etLoginPwd = (EditText) findViewById(R.id.etLoginPwd);
        tvLogin = (TextView) findViewById(R.id.tvLogin);
        tvRegister = (TextView) findViewById(R.id.tvRegister);
        tvAgreement = (TextView) findViewById(R.id.tvAgreement);
        imgForgetPwd = (ImageView) findViewById(R.id.imgForgetPwd);
        etLoginName.setDrawableRightListener(new ClearEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                // Tapping the right-hand drawable of the account field empties it.
                etLoginName.setText(null);
            }
        });
        tvLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        imgForgetPwd.setOnClickListener(this);
        if (!TextUtils.isEmpty(mSaveLoginNum))
            etLoginName.setText(mSaveLoginNum);
    }

    @Override
    public void onClick(View view) {
        if (view == tvLogin) {
            clickLogin();
        } else if (view == tvRegister) {
            clickRegister(0);
        }else if(view == tvAgreement){
            onTvAgreementClicked();
        }else if(view == imgForgetPwd){
            clickRegister(1);
        }
    }

    private void onTvAgreementClicked() {
        String urlServicerule = getDataServiceInvocation().getCfgInfo().servicerule;
        // Without a configured service-rule URL the tap does nothing.
        if (!TextUtils.isEmpty(urlServicerule)) {
            Intent intent = new Intent();
            intent.setClass(this, MyWebView.class);
            intent.putExtra("url", urlServicerule);
            intent.putExtra("title", "服务协议");
            startActivity(intent);
        }
    }

    private void clickRegister(int flag) {
        Intent i = new Intent(LoginActivity.this, RegisterActivity.class);
        // The mode is carried in the Intent's flags value rather than in an extra: 0 from the
        // register link and 1 from the forgot-password image.
        i.setFlags(flag);
        startActivity(i);
    }

    @Override
    public void onProcAuthCallback(int _procSteps, int _errorCode, String _errorCause, boolean _isProcLogin, int _loginErrorCode, String _loginErrorCause) {

        // A transport-level success can still carry a login rejection. Copying the login code and
        // cause into the error pair lets the single check below treat both as failure. For
        // example, errorCode 0 with loginErrorCode 5 shows the error dialog for code 5.
        if ((_errorCode == 0) && (_loginErrorCode != 0)) {
            _errorCode = _loginErrorCode;
            _errorCause = _loginErrorCause;
        }

        if (_errorCode == 0) {
            Toast.makeText(this, "登录成功！", Toast.LENGTH_SHORT).show();
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = sp.edit();
            // Saves the account as typed so getOutOfBundle prefills it next time; commit writes
            // synchronously, before this screen is finished.
            editor.putString("loginnum", etLoginName.getText().toString());
            editor.commit();
            gotoMainActivity();
            finish();
        } else {
            CmdUtils.showErrorDialog(this, "", _errorCode, _errorCause);
        }
    }

    @Override
    public boolean procCmdResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isHasShowError) {
        return false;
    }

    public void clickLogin() {

        if (checkLoginMsg()) {
            CmdReqMetadataA_login logindata = new CmdReqMetadataA_login();
            logindata.logintype = 0;
            logindata.loginid = etLoginName.getText().toString();
            // Only the MD5 digest of the password is sent; logintype 0 and the device IMEI as
            // client token complete the request.
            logindata.loginpw = MD5.toMD5(etLoginPwd.getText().toString());
            logindata.clienttoken = MsdadApplication.getInstance().getDeviceIMEI();
            getDataServiceInvocation().procAuth(false, true, logindata, false);// 进入登录操作
        }
    }

    /**
     * 校验登录输入信息
     */
    private boolean checkLoginMsg() {
        boolean result = false;
        // The name is checked first, so at most one toast appears; input made only of spaces is
        // not empty and passes.
        if (etLoginName.getText().toString().equals("")) {
            Toast.makeText(this, "登录账号不能为空!", Toast.LENGTH_LONG).show();
        } else if (etLoginPwd.getText().toString().equals("")) {
            Toast.makeText(this, "登录密码不能为空!", Toast.LENGTH_LONG).show();
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // If a main activity is already running, this screen just closes; otherwise it opens the
        // main screen without finishing itself.
        if (MsdadApplication.getInstance().getMainActivity() != null) {
            finish();
        } else {
            gotoMainActivity();
        }
    }

    @Override
    public boolean procImageResp(MsgImgNetdataResp _msgImgNetdataResp, boolean _isHasShowError) {
        return false;
    }

    @Override
    public boolean procFileResp(MsgFileDownloadResp _msgFileDownloadResp, boolean _isHasShowError) {
        return false;
    }

    private long mFirstKeyExitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // mFirstKeyExitTime starts at 0, so the first press always shows the hint. A second
            // press within 5000 ms, for example at 3 s, exits the app, while a press at 6 s
            // restarts the window.
            if (System.currentTimeMillis() - mFirstKeyExitTime > 5000) {
                mFirstKeyExitTime = System.currentTimeMillis();
                Toast.makeText(this, "再按一次退出！", Toast.LENGTH_SHORT).show();
            } else {
                exitAppClient();
            }
            // Both branches consume the back key, so the default back handling never runs from
            // here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
