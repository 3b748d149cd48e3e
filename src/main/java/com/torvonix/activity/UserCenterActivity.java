/*
 * An Android screen for a courier's personal center. It shows the courier's name, photo and star
 * level, shows badge counts of orders by state, and opens other screens when rows are tapped. On
 * loadData it binds the title bar and widgets, then sends two data-service commands keyed by the
 * current user id: an order-count request and a courier-info request. Replies arrive through
 * procCmdResp, which offers each reply first to the courier-info handler and then to the
 * order-count handler; a handler claims a reply only when its own command's checkMsgCmdResp
 * accepts it. The courier info is kept in a field that fills the header, is passed to the
 * user-info screen, and supplies the photo value saved in default shared preferences.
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
import com.torvonix.cmd.CmdF_Getorderldata;
import com.torvonix.cmd.CmdS_GetCourierinfo;
import com.torvonix.cmd.CmdUtils;
import com.torvonix.cmd.resp.CmdRespF_Getorderldata;
import com.torvonix.cmd.resp.CmdRespS_GetCourierinfo;
import com.torvonix.cmd.resp.CmdResp_Common;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_courierinfo;
import com.torvonix.ui.CircleImageView;
import com.torvonix.ui.SmartImageView;
import com.rennenex.sdk.dataservice.msg.MsgCmdNetdataResp;
import com.rennenex.sdk.dataservice.msg.MsgFileDownloadResp;
import com.rennenex.sdk.dataservice.msg.MsgImgNetdataResp;

import org.json.JSONObject;

/**
 * Acts as its own click listener, so every tappable widget shares onClick, which tells them apart
 * by comparing the clicked view with the stored fields.
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout navBtnLeft, navBtnRight;
    /**
     * The five count views are badges: setOrderNum shows each one only while its count is above
     * zero and hides it otherwise.
     */
    private TextView navTitle, txtBtnLeft, txtBtnRight, tvWaitGetNum, tvOntheWayNum, tvOntheBackWayNum, tvStopNum,
            tvLostAndSafeNum;
    private ImageView imgBtnLeft, imgBtnRight, imgLevel;
    private CircleImageView mCustomImageView;
    private LinearLayout layServiceOrder, layUserInfo, layManagerMoney, layFeedBack, layShare, layAboutUs;
    private RelativeLayout layWaitGet, layOntheWay, layOntheBackWay, layStop, layLostAndSafe;
    private SmartImageView mSmartImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is inflated here; the widgets are looked up later in loadData, so the
        // view fields stay null until then.
        setContentView(R.layout.activity_usercenter);
    }

    @Override
    public void readUserdata() {

    }

    /**
     * Both command objects are created in createCmdList, and the send and response methods
     * dereference them, so createCmdList must have run before loadData or before any reply is
     * handled.
     */
    private CmdS_GetCourierinfo mCmdGetCourierinfo;
    private CmdF_Getorderldata mCmdGetorderldata;

    @Override
    public void createCmdList() {
        super.createCmdList();
        mCmdGetCourierinfo = new CmdS_GetCourierinfo();
        // Both commands get the same sequence id range, 0x00010001 to 0x0001FFFF; each reply is
        // matched to its command through that command's own checkMsgCmdResp.
        mCmdGetCourierinfo.setSeqidRange(0x00010001, 0x0001FFFF);
        // getRespdataObj returns the object set here, once procCmdParserResponse has filled it.
        mCmdGetCourierinfo.setRespdataObj(new CmdRespS_GetCourierinfo());

        mCmdGetorderldata = new CmdF_Getorderldata();
        mCmdGetorderldata.setSeqidRange(0x00010001, 0x0001FFFF);
        mCmdGetorderldata.setRespdataObj(new CmdRespF_Getorderldata());
    }

    @Override
    public void loadData() {
        // Views are bound before the requests go out, because the response handlers write straight
        // into the badge and header views.
        initTitleBar();
        initUI();
        procCmdGetorderldata();
        procCmdGetCourierinfo();
    }

    private void initTitleBar() {
        navTitle = (TextView) findViewById(R.id.navTitle);
        navTitle.setText(R.string.main);
        navBtnLeft = (RelativeLayout) findViewById(R.id.navBtnLeft);
        navBtnLeft.setOnClickListener(this);
        imgBtnLeft = (ImageView) findViewById(R.id.imgBtnLeft);
        txtBtnLeft = (TextView) findViewById(R.id.txtBtnLeft);
        navBtnRight = (RelativeLayout) findViewById(R.id.navBtnRight);
        // The right nav button is hidden even though its image is set just below.
        navBtnRight.setVisibility(View.GONE);
        imgBtnRight = (ImageView) findViewById(R.id.imgBtnRight);
        imgBtnRight.setImageResource(R.mipmap.button_title_xj);
        txtBtnRight = (TextView) findViewById(R.id.txtBtnRight);
        txtBtnRight.setVisibility(View.GONE);
    }

    private void initUI() {
        mCustomImageView = (CircleImageView) findViewById(R.id.mCustomImageView);
        imgLevel = (ImageView) findViewById(R.id.imgLevel);
        layServiceOrder = (LinearLayout) findViewById(R.id.layServiceOrder);
        layUserInfo = (LinearLayout) findViewById(R.id.layUserInfo);
        layManagerMoney = (LinearLayout) findViewById(R.id.layManagerMoney);
        layFeedBack = (LinearLayout) findViewById(R.id.layFeedBack);
        layShare = (LinearLayout) findViewById(R.id.layShare);
        layAboutUs = (LinearLayout) findViewById(R.id.layAboutUs);
        layWaitGet = (RelativeLayout) findViewById(R.id.layWaitGet);
        layOntheWay = (RelativeLayout) findViewById(R.id.layOntheWay);
        layOntheBackWay = (RelativeLayout) findViewById(R.id.layOntheBackWay);
        layStop = (RelativeLayout) findViewById(R.id.layStop);
        layLostAndSafe = (RelativeLayout) findViewById(R.id.layLostAndSafe);
        tvWaitGetNum = (TextView) findViewById(R.id.tvWaitGetNum);
        tvOntheWayNum = (TextView) findViewById(R.id.tvOntheWayNum);
        tvOntheBackWayNum = (TextView) findViewById(R.id.tvOntheBackWayNum);
        tvStopNum = (TextView) findViewById(R.id.tvStopNum);
        tvLostAndSafeNum = (TextView) findViewById(R.id.tvLostAndSafeNum);
        mSmartImageView = (SmartImageView) findViewById(R.id.mSmartImageView);
        layServiceOrder.setOnClickListener(this);
        layUserInfo.setOnClickListener(this);
        layManagerMoney.setOnClickListener(this);
        layFeedBack.setOnClickListener(this);
        layShare.setOnClickListener(this);
        layAboutUs.setOnClickListener(this);

        mCustomImageView.setOnClickListener(this);
        layWaitGet.setOnClickListener(this);
        layOntheWay.setOnClickListener(this);
        layOntheBackWay.setOnClickListener(this);
        layStop.setOnClickListener(this);
        layLostAndSafe.setOnClickListener(this);

    }

    private void setShow() {
        // courierinfo stays null until a courier-info reply succeeds with a non-null payload, so
        // an early call leaves the header untouched.
        if (courierinfo != null) {
            setLevel(courierinfo.comment_stars);
            // An empty or null photo value skips the load, leaving whatever image the view already
            // shows.
            if (!TextUtils.isEmpty(courierinfo.rz_photo)) {
                mCustomImageView.getPhotoShow(getDataServiceInvocation(), courierinfo.rz_photo, 0);
            }
            // Replaces the R.string.main title that initTitleBar set with the courier's name.
            navTitle.setText(courierinfo.rz_name);
        }
    }

    /**
     * Maps a star count to an image. Counts 1 to 4 select zt1 to zt4, 0 selects zt6, and any other
     * value, negative or above 4, falls to zt5. For example, 7 shows zt5.
     */
    private void setLevel(int level) {
        switch (level) {
            case 0:
                imgLevel.setImageResource(R.mipmap.psry_zt6);
                break;
            case 1:
                imgLevel.setImageResource(R.mipmap.psry_zt1);
                break;
            case 2:
                imgLevel.setImageResource(R.mipmap.psry_zt2);
                break;
            case 3:
                imgLevel.setImageResource(R.mipmap.psry_zt3);
                break;
            case 4:
                imgLevel.setImageResource(R.mipmap.psry_zt4);
                break;
            default:
                imgLevel.setImageResource(R.mipmap.psry_zt5);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Comparison is by object identity against the fields bound in initTitleBar and initUI; a
        // view not listed here is ignored.
        if (v == navBtnLeft) {
            finish();
        } else if (v == layServiceOrder) {
            // The service-order row passes 0, the waiting row passes 1, the on-the-way row passes
            // 3 and the back-way row passes 5 to the order list.
            gotoOrderList(0);
        } else if (v == layWaitGet) {
            gotoOrderList(1);
        } else if (v == layOntheWay) {
            gotoOrderList(3);
        } else if (v == layOntheBackWay) {
            gotoOrderList(5);
        } else if (v == layStop) {
            // The stop and lost-and-safe rows open LostAndSafeListActivity with 1 and 2.
            gotoOrderReqList(1);
        } else if (v == layLostAndSafe) {
            gotoOrderReqList(2);
        } else if (v == layManagerMoney) {
            gotoManagerMoney();
        } else if (v == layUserInfo || v == mCustomImageView) {
            gotoUserInfo();
        } else if (v == layShare) {
            gotoShare();
        } else if (v == layFeedBack) {
            gotoFeedBack();
        } else if (v == layAboutUs) {
            gotoAboutUs();
        }
    }

    private void gotoAboutUs() {
        Intent intent = new Intent(this, AboutUsActivity.class);
        startActivity(intent);
        // Slide-in animation; the two order-list launchers set none, so they use the default
        // transition.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }

    private void gotoFeedBack() {
        Intent intent = new Intent(this, FeedBackActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }

    private void gotoShare() {
        Intent intent = new Intent(this, ShareActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }

    private void gotoUserInfo() {
        Intent intent = new Intent(this, UserInfoActivity.class);
        // The "bundle" extra is added only once courier info has loaded; a tap before that starts
        // UserInfoActivity without it.
        if (courierinfo != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("courierinfo", courierinfo);
            intent.putExtra("bundle", bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }

    private void gotoManagerMoney() {
        Intent intent = new Intent(this, ManagerMoneyActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }

    private void gotoOrderReqList(int type) {
        Intent intent = new Intent(this, LostAndSafeListActivity.class);
        // The type travels as the intent's flag bits, replacing any other flags, not as an extra.
        intent.setFlags(type);
        startActivity(intent);
    }

    private void gotoOrderList(int type) {
        Intent intent = new Intent(this, OrderListActivity.class);
        intent.setFlags(type);
        startActivity(intent);
    }

    private void procCmdGetorderldata() {
        // The user id from the data service's base info is the only request parameter.
        mCmdGetorderldata.setCmdRequestParam(getDataServiceInvocation().getUserBaseInfo().userid);
        getDataServiceInvocation().procCmdSend(mCmdGetorderldata, false, -1, -1, false, false);
    }

    private boolean procCmdGetorderldataResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon,
            JSONObject _jbCmdRespData, boolean _isHasShowError) {

        boolean rslt = false;
        // A reply this command does not accept leaves rslt false, so procCmdResp can try the other
        // handler.
        if (mCmdGetorderldata.checkMsgCmdResp(_msgCmdNetdataResp)) {
            rslt = true;
            // Parsing fills the response object before respcode and the counts are read from it.
            getDataServiceInvocation().procCmdParserResponse(mCmdGetorderldata, _cmdRespCommon, _jbCmdRespData);
            if (mCmdGetorderldata.getRespdataObj().respcode == Cmd_Constant.CMD_SUCCESS) {
                // ordernum1 to ordernum5 feed the wait-get, on-the-way, back-way, stop and
                // lost-and-safe badges in that order.
                setOrderNum(mCmdGetorderldata.getRespdataObj().ordernum1,
                        mCmdGetorderldata.getRespdataObj().ordernum2,
                        mCmdGetorderldata.getRespdataObj().ordernum3,
                        mCmdGetorderldata.getRespdataObj().ordernum4,
                        mCmdGetorderldata.getRespdataObj().ordernum5);
            } else {
                // The dialog appears only when the caller reports that no error was shown yet, so
                // one failure gives one dialog.
                if (!_isHasShowError) {
                    CmdUtils.showErrorDialog(this, mCmdGetorderldata);
                }
            }
        }
        return rslt;
    }

    private void setOrderNum(int ordernum1, int ordernum2, int ordernum3, int ordernum4, int ordernum5) {
        // For example, counts 3, 0, 2, 0, 0 show "3" on the wait-get badge and "2" on the back-way
        // badge and hide the other three; zero or negative counts hide a badge.
        if (ordernum1 > 0) {
            tvWaitGetNum.setVisibility(View.VISIBLE);
            tvWaitGetNum.setText(String.valueOf(ordernum1));
        } else {
            tvWaitGetNum.setVisibility(View.GONE);
        }
        if (ordernum2 > 0) {
            tvOntheWayNum.setVisibility(View.VISIBLE);
            tvOntheWayNum.setText(String.valueOf(ordernum2));
        } else {
            tvOntheWayNum.setVisibility(View.GONE);
        }
        if (ordernum3 > 0) {
            tvOntheBackWayNum.setVisibility(View.VISIBLE);
            tvOntheBackWayNum.setText(String.valueOf(ordernum3));
        } else {
            tvOntheBackWayNum.setVisibility(View.GONE);
        }
        if (ordernum4 > 0) {
            tvStopNum.setVisibility(View.VISIBLE);
            tvStopNum.setText(String.valueOf(ordernum4));
        } else {
            tvStopNum.setVisibility(View.GONE);
        }
        if (ordernum5 > 0) {
            tvLostAndSafeNum.setVisibility(View.VISIBLE);
            tvLostAndSafeNum.setText(String.valueOf(ordernum5));
        } else {
            tvLostAndSafeNum.setVisibility(View.GONE);
        }
    }

    /**
     * Set only by a successful courier-info reply with non-null data; a later failure or empty
     * reply keeps the earlier value.
     */
    private CmdRespMetadata_courierinfo courierinfo;

    private void procCmdGetCourierinfo() {
        mCmdGetCourierinfo.setCmdRequestParam(getDataServiceInvocation().getUserBaseInfo().userid);
        getDataServiceInvocation().procCmdSend(mCmdGetCourierinfo, false, -1, -1, true, true);
    }

    private boolean procCmdGetCourierinfoResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon,
            JSONObject _jbCmdRespData, boolean _isHasShowError) {

        boolean rslt = false;
        if (mCmdGetCourierinfo.checkMsgCmdResp(_msgCmdNetdataResp)) {
            rslt = true;
            getDataServiceInvocation().procCmdParserResponse(mCmdGetCourierinfo, _cmdRespCommon, _jbCmdRespData);
            if (mCmdGetCourierinfo.getRespdataObj().respcode == Cmd_Constant.CMD_SUCCESS) {
                // A successful reply with null info leaves the stored value and the header as they
                // were.
                if (mCmdGetCourierinfo.getRespdataObj().courierinfo != null) {
                    courierinfo = mCmdGetCourierinfo.getRespdataObj().courierinfo;
                    setShow();
                }
                // remember the photo for later screens
                if(mCmdGetCourierinfo.getRespdataObj().courierinfo != null
                        && !TextUtils.isEmpty(mCmdGetCourierinfo.getRespdataObj().courierinfo.rz_photo)){
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("photo",mCmdGetCourierinfo.getRespdataObj().courierinfo.rz_photo);
                    editor.commit();
                }
            } else {
                if (!_isHasShowError) {
                    CmdUtils.showErrorDialog(this, mCmdGetCourierinfo);
                }
            }
        }
        return rslt;
    }

    @Override
    public boolean procCmdResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon,
            JSONObject _jbCmdRespData, boolean _isHasShowError) {
        // The base class sees every reply first; its return value is discarded.
        super.procCmdResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError);

        // Courier info is tried first, and order counts only if it did not claim the reply; the
        // result is true when either handler claimed it.
        boolean rslt = procCmdGetCourierinfoResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError);
        if (!rslt) {
            rslt = procCmdGetorderldataResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError);
        }
        return rslt;
    }

    @Override
    public boolean procImageResp(MsgImgNetdataResp _msgImgNetdataResp, boolean _isHasShowError) {
        // Returning false reports that no image reply is handled here.
        return false;
    }

    @Override
    public boolean procFileResp(MsgFileDownloadResp _msgFileDownloadResp, boolean _isHasShowError) {
        // Returning false reports that no file-download reply is handled here.
        return false;
    }

    @Override
    public void onProcAuthCallback(int _procSteps, int _errorCode, String _errorCause, boolean _isProcLogin,
            int _loginErrorCode, String _loginErrorCause) {

    }

    @Override
    public void hasMessage() {

        // Only delegates to the base class and adds no handling of its own.
        super.hasMessage();
    }

}
