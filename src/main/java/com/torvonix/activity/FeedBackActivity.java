/*
 * Feedback form screen that collects content, a contact name and a phone number. When the content
 * is not empty it sends them as one command, and a successful reply shows a toast and closes the
 * screen with a slide animation. loadData binds the title bar and form views. createCmdList chains
 * to the base list before building the feedback command. procCmdResp offers each reply to the base
 * handler first and then to the feedback handler, returning only the feedback handler's match
 * result.
 */
package com.torvonix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.R;
import com.torvonix.cmd.Cmd_Constant;
import com.torvonix.cmd.CmdC_FeedBackComm;
import com.torvonix.cmd.CmdUtils;
import com.torvonix.cmd.resp.CmdResp_Common;
import com.rennenex.sdk.dataservice.msg.MsgCmdNetdataResp;
import com.rennenex.sdk.dataservice.msg.MsgFileDownloadResp;
import com.rennenex.sdk.dataservice.msg.MsgImgNetdataResp;

import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout navBtnLeft;
    private TextView navTitle;
    private RelativeLayout navBtnRight;
    private TextView txtBtnRight;
    private TextView txtBtnLeft;
    private ImageView imgBtnRight;
    private ImageView imgBtnLeft;

    private RelativeLayout layOut;
    private TextView tvBtn;
    private EditText etContactName;
    private EditText etContactPhone;
    private EditText etFeedBackContent;

    private CmdC_FeedBackComm mCmdFeedBackComm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; the view fields stay null until loadData looks them up.
        setContentView(R.layout.activity_feed_back);

    }

    @Override
    public void readUserdata() {


    }

    @Override
    public void createCmdList() {
        // Chains to the base implementation before adding this screen's own command.
        super.createCmdList();
        mCmdFeedBackComm = new CmdC_FeedBackComm();
        mCmdFeedBackComm.setSeqidRange(65537, 131071);
        // A plain common response is enough because success is judged only by respcode.
        mCmdFeedBackComm.setRespdataObj(new CmdResp_Common());
    }


    @Override
    public void loadData() {
        initTitleBar();
        init();
    }

    private void init() {

        etContactName = (EditText) findViewById(R.id.etContactName);
        etContactPhone = (EditText) findViewById(R.id.etContactPhone);
        etFeedBackContent = (EditText) findViewById(R.id.etFeedBackContent);
        tvBtn = (TextView) findViewById(R.id.tvBtn);

        tvBtn.setOnClickListener(this);
    }

    private void initTitleBar() {
        navTitle = (TextView) findViewById(R.id.navTitle);
        navTitle.setText(getResources().getString(R.string.feedback));

        navBtnLeft = (RelativeLayout) findViewById(R.id.navBtnLeft);
        navBtnLeft.setOnClickListener(this);

        navBtnRight = (RelativeLayout) findViewById(R.id.navBtnRight);
        // This screen has no right-hand title-bar action.
        navBtnRight.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        if (v == navBtnLeft) {
            finish();
            // The slide-back animation is applied right after finish, the same one used after a
            // successful submit.
            overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
        } else if (v == tvBtn) {
            doOnClickTvBtn();
        }

    }

    private void doOnClickTvBtn() {
        // This is an exact empty-string test, so content made only of spaces passes and is sent.
        if (!etFeedBackContent.getText().toString().equals("")) {
            promCmdFeedBackComm();
        } else {
            Toast.makeText(this, "内容不能为空", Toast.LENGTH_LONG).show();
        }

    }

    public void promCmdFeedBackComm() {
        // Parameters are content, name and phone, in that order; the two contact fields may be
        // empty.
        mCmdFeedBackComm.setCmdRequestParam(etFeedBackContent.getText().toString(), etContactName.getText().toString(), etContactPhone.getText().toString());
        // The reply arrives later through procCmdResp and is handled by promCmdFeedBackCommResp.
        getDataServiceInvocation().procCmdSend(mCmdFeedBackComm, false, -1, -1, false, true);
    }

    public boolean promCmdFeedBackCommResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isHasShowError) {
        boolean result = false;
        // Replies to other commands make this return false without touching the screen.
        if (mCmdFeedBackComm.checkMsgCmdResp(_msgCmdNetdataResp)) {
            result = true;
            getDataServiceInvocation().procCmdParserResponse(mCmdFeedBackComm, _cmdRespCommon, _jbCmdRespData);
            if (mCmdFeedBackComm.getRespdataObj().respcode == Cmd_Constant.CMD_SUCCESS) {
                Toast.makeText(this, "提交成功", Toast.LENGTH_LONG).show();
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
            } else {
                // The error dialog is shown only when the invocation has not already shown one for
                // this reply.
                if (_isHasShowError == false) {
                    CmdUtils.showErrorDialog(this, mCmdFeedBackComm);
                }
            }
        }
        return result;
    }

    @Override
    public boolean procCmdResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isHasShowError) {
        // The base result is discarded; the return value reflects only whether the reply belonged
        // to the feedback command.
        super.procCmdResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError);
        return promCmdFeedBackCommResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError);
    }

    @Override
    public boolean procImageResp(MsgImgNetdataResp _msgImgNetdataResp, boolean _isHasShowError) {
        // This screen requests no images or files, so it consumes none of these replies.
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
