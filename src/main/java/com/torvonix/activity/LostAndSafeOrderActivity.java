/*
 * Shows the review result of one request made against an order (stopping delivery, a lost item, or
 * insurance), fetched from the server by a request id passed in the launching intent.
 * createCmdList must run before loadData, because the query sent at the end of loadData uses the
 * command object it builds. loadData reads the id, binds the title bar and content views, and
 * sends the query; the matching reply comes back through procCmdResp. While waiting,
 * MyProgressView covers the content with a loading view. On success, setShow fills the labels from
 * the two returned records and the overlay is dismissed; otherwise a refresh or retry view is
 * shown. The right title button offers a confirmed call to the configured service number.
 */
package com.torvonix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvonix.R;
import com.torvonix.cmd.Cmd_Constant;
import com.torvonix.cmd.CmdF_GetOrderReqinfo;
import com.torvonix.cmd.CmdUtils;
import com.torvonix.cmd.resp.CmdRespF_Getorderreqinfo;
import com.torvonix.cmd.resp.CmdResp_Common;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_orderinfo;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_orderreqinfo;
import com.torvonix.global.MyCommanFunc;
import com.torvonix.ui.MyCustomDialogTwoBtn;
import com.torvonix.ui.MyProgressView;
import com.rennenex.sdk.dataservice.msg.MsgCmdNetdataResp;
import com.rennenex.sdk.dataservice.msg.MsgFileDownloadResp;
import com.rennenex.sdk.dataservice.msg.MsgImgNetdataResp;
import com.rennenex.sdk.utils.MyLoger;

import org.json.JSONObject;

public class LostAndSafeOrderActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout navBtnLeft, navBtnRight;
    private TextView txtBtnLeft;
    private TextView txtBtnRight;
    private ImageView imgBtnLeft;
    private ImageView imgBtnRight;
    private TextView navTitle;
    private MyProgressView myProgressView;
    private CmdF_GetOrderReqinfo mCmdGetOrderReqinfo;
    private LinearLayout linerView;
    private LinearLayout childView;
    /**
     * Request id taken from the intent; 0 means the extra was absent, and in that case no query is
     * ever sent.
     */
    long reqid;

    private TextView tvOrderId, tvOrderStatus, tvSafeName, tvStartTime, tvStatus, tvFail, tvEndTime, tvYOrderStatus, tvOrderAddr, tvOrderGood, tvOrderWay, tvTime, tvWhy;//固定信息：订单号，进度时间线字段
    private LinearLayout layOrderStatus, layWhy;

    private ImageView imgStatus;//时间状态图标
    private CmdRespMetadata_orderreqinfo orderreqinfo;//服务项信息
    private CmdRespMetadata_orderinfo orderinfo;//订单项信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail_childpage);
    }

    @Override
    public void readUserdata() {

    }

    @Override
    public void createCmdList() {
        super.createCmdList();
        // One command object is built here and reused for every refresh, together with the
        // response object attached to it below.
        this.mCmdGetOrderReqinfo = new CmdF_GetOrderReqinfo();
        this.mCmdGetOrderReqinfo.setSeqidRange(65537, 131071);
        this.mCmdGetOrderReqinfo.setRespdataObj(new CmdRespF_Getorderreqinfo());

    }

    @Override
    public void loadData() {
        // Order matters: reqid must be set before the query, and initContent creates
        // myProgressView, which procCmdGetOrderReqinfo uses at once.
        getOutOfBundle();
        initTitleBar();
        initContent();
        procCmdGetOrderReqinfo();
    }

    private void getOutOfBundle() {
        Intent intent = getIntent();
        if (intent != null) {
            // getLongExtra returns the default 0 when the key is missing.
            reqid = intent.getLongExtra("reqid", 0);
        }
    }

    private void initContent() {
        tvOrderId = (TextView) findViewById(R.id.tvOrderId);
        tvOrderStatus = (TextView) findViewById(R.id.tvOrderStatus);
        tvSafeName = (TextView) findViewById(R.id.tvSafeName);
        tvStartTime = (TextView) findViewById(R.id.tvStartTime);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        tvFail = (TextView) findViewById(R.id.tvFail);
        tvEndTime = (TextView) findViewById(R.id.tvEndTime);
        tvYOrderStatus = (TextView) findViewById(R.id.tvYOrderStatus);
        tvOrderAddr = (TextView) findViewById(R.id.tvOrderAddr);
        tvOrderGood = (TextView) findViewById(R.id.tvOrderGood);
        tvOrderWay = (TextView) findViewById(R.id.tvOrderWay);
        imgStatus = (ImageView) findViewById(R.id.imgStatus);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvWhy = (TextView) findViewById(R.id.tvWhy);

        linerView = (LinearLayout) findViewById(R.id.linerView);
        childView = (LinearLayout) findViewById(R.id.childView);
        layOrderStatus = (LinearLayout) findViewById(R.id.layOrderStatus);
        layWhy = (LinearLayout) findViewById(R.id.layWhy);

        // The overlay's refresh action re-sends the same query with the current reqid; cancel is
        // left empty.
        myProgressView = new MyProgressView(LostAndSafeOrderActivity.this, linerView, childView) {

            @Override
            public void onClickRefresh() {
                procCmdGetOrderReqinfo();
            }

            @Override
            public void onClickCancel() {

            }
        };
    }

    /**
     * 设置页面显示内容
     */
    private void setShow() {
        // Nothing is shown until both records from a successful reply are stored, so an early call
        // is a no-op.
        if (orderreqinfo == null || orderinfo == null) {
            return;
        }
        //标题
        if (orderreqinfo.reqordersvtype == 1) {
            navTitle.setText("中止配送审核信息");
        } else if (orderreqinfo.reqordersvtype == 2) {
            navTitle.setText("丢件审核信息");
        } else if (orderreqinfo.reqordersvtype == 3) {
            navTitle.setText("保险审核信息");
        }

        //固定信息:订单ID,时间状态
        if (orderreqinfo.reqordersvtype == 2 || orderreqinfo.reqordersvtype == 3) {
            layWhy.setVisibility(View.GONE);
            // reqorderstatus is used directly as an array index, so it must lie within the bounds
            // of the orderstatus array.
            tvYOrderStatus.setText(getResources().getStringArray(R.array.orderstatus)[orderreqinfo.reqorderstatus]);//申请时订单状态
        } else {
            layOrderStatus.setVisibility(View.GONE);
            tvWhy.setText(orderreqinfo.reqnote);
        }
        // checkflag 1 marks success and 2 failure, each showing the check time, note and a
        // matching icon; any other value leaves those result views as the layout defines them.
        if (orderreqinfo.checkflag == 1) {
            tvOrderStatus.setTextColor(getResources().getColor(R.color.gray_88));
            tvEndTime.setText(orderreqinfo.checktime);
            tvStatus.setText("申请成功");
            tvFail.setText(orderreqinfo.checknote);
            tvFail.setVisibility(View.VISIBLE);
            tvEndTime.setVisibility(View.VISIBLE);
            imgStatus.setImageResource(R.mipmap.pic_bxfw_shcg);
        } else if (orderreqinfo.checkflag == 2) {
            tvOrderStatus.setTextColor(getResources().getColor(R.color.gray_88));
            tvEndTime.setText(orderreqinfo.checktime);
            tvFail.setText(orderreqinfo.checknote);
            tvFail.setVisibility(View.VISIBLE);
            tvEndTime.setVisibility(View.VISIBLE);
            tvStatus.setText("申请失败");
            imgStatus.setImageResource(R.mipmap.pic_bxfw_shsb);
        }

        //申请状态
        if (orderreqinfo.reqordersvtype == 1) {//中止配送
            tvSafeName.setText("配送终止申请");
            // checkflag also indexes the per-type message array, e.g. a checkflag of 2 selects its
            // third entry.
            tvOrderStatus.setText(getResources().getStringArray(R.array.stoponway)[orderreqinfo.checkflag]);
        } else if (orderreqinfo.reqordersvtype == 2) {
            tvSafeName.setText("丢件服务申请");
            tvOrderStatus.setText(getResources().getStringArray(R.array.lostmsg)[orderreqinfo.checkflag]);
        } else if (orderreqinfo.reqordersvtype == 3) {
            tvSafeName.setText("保险服务申请");
            tvOrderStatus.setText(getResources().getStringArray(R.array.safecheckmsg)[orderreqinfo.checkflag]);
        }

        // String.valueOf is needed because setText with a number would be taken as a string
        // resource id.
        tvOrderId.setText(String.valueOf(orderreqinfo.orderid));
        tvStartTime.setText(orderreqinfo.reqcreatetime);
        tvTime.setText(orderreqinfo.reqcreatetime);
        tvOrderAddr.setText(orderreqinfo.recvaddr);
        tvOrderGood.setText(orderinfo.wptypename);
        // servicetype indexes the way array in the same manner, so it must be within its bounds.
        tvOrderWay.setText(getResources().getStringArray(R.array.way)[orderreqinfo.servicetype]);
    }

    private void initTitleBar() {
        navTitle = (TextView) findViewById(R.id.navTitle);
        navTitle.setText("");

        navBtnLeft = (RelativeLayout) findViewById(R.id.navBtnLeft);
        navBtnLeft.setOnClickListener(this);
        imgBtnLeft = (ImageView) findViewById(R.id.imgBtnLeft);
        txtBtnLeft = (TextView) findViewById(R.id.txtBtnLeft);

        navBtnRight = (RelativeLayout) findViewById(R.id.navBtnRight);
        imgBtnRight = (ImageView) findViewById(R.id.imgBtnRight);
        navBtnRight.setOnClickListener(this);
        imgBtnRight.setVisibility(View.GONE);
        txtBtnRight = (TextView) findViewById(R.id.txtBtnRight);
        txtBtnRight.setVisibility(View.VISIBLE);
        txtBtnRight.setText("客服电话");
    }

    @Override
    public void onClick(View view) {
        if (view == navBtnLeft) {
            finish();
        } else if (view == navBtnRight) {
            // The number comes from the data service config; when it is null, doImageCallClicked
            // shows nothing.
            doImageCallClicked(getDataServiceInvocation().getCfgInfo().servicetel, "是否拨打客服电话?");
        }
    }

    // 拨打客服电话前确认
    private void doImageCallClicked(final String _phoneNumber, String msg) {
        // A null number skips the dialog entirely, so the button press has no effect.
        if (_phoneNumber != null) {
            MyCustomDialogTwoBtn.Builder builder = new MyCustomDialogTwoBtn.Builder(LostAndSafeOrderActivity.this);
            builder.setTitle("提示");
            builder.setMessage(msg);
            builder.setPositiveButton("确    定", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                                    int which) {
                    dialog.dismiss();
                    // The dialog is dismissed first, then the number is passed to the call helper
                    // with the application context.
                    MyCommanFunc.gotoCallNumber(getApplicationContext(), _phoneNumber);
                }
            });
            builder.setNegativeButton("取    消", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // Showing a dialog on a finishing activity can fail on Android, so the dialog is only
            // shown while the activity is still alive.
            if (!LostAndSafeOrderActivity.this.isFinishing()) {
                builder.create().show();
            }
        }
    }


    //*************************Cmd************************************
    private void procCmdGetOrderReqinfo() {
        MyLoger.v("reqid>>>>>>>>>", ">>>>>>>>>>>" + reqid);
        // The loading view is shown before the reqid check; with reqid 0 no command is sent and
        // the loading view remains.
        myProgressView.show(MyProgressView.VIEW, MyProgressView.LOADING, MyProgressView.ORDERLIST, true);
        if (reqid != 0) {
            this.mCmdGetOrderReqinfo.setCmdRequestParam(getDataServiceInvocation().getUserBaseInfo().userid, reqid);
            getDataServiceInvocation().procCmdSend(this.mCmdGetOrderReqinfo, false, -1L, -1L, false, false);
        }
    }

    private boolean procCmdGetGetOrderReqinfoResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isHasShowError) {
        boolean result = false;
        // Replies that do not belong to this command are ignored and reported as unhandled; any
        // matching reply, failed or not, returns true.
        if (this.mCmdGetOrderReqinfo.checkMsgCmdResp(_msgCmdNetdataResp)) {
            getDataServiceInvocation().procCmdParserResponse(this.mCmdGetOrderReqinfo, _cmdRespCommon, _jbCmdRespData);
            if (((CmdRespF_Getorderreqinfo) this.mCmdGetOrderReqinfo.getRespdataObj()).respcode == Cmd_Constant.CMD_SUCCESS) {
                // A success code with either record missing offers a click-to-refresh view rather
                // than rendering partial data.
                if (((CmdRespF_Getorderreqinfo) this.mCmdGetOrderReqinfo.getRespdataObj()).orderinfo == null || ((CmdRespF_Getorderreqinfo) this.mCmdGetOrderReqinfo.getRespdataObj()).orderreqinfo == null) {
                    myProgressView.show(MyProgressView.VIEW, MyProgressView.CLICK_REFRESH, MyProgressView.ORDERLIST, true);
                } else {
                    //此时转换orderreqinfo,orderinfo,调用展示审核信息方法;
                    orderinfo = ((CmdRespF_Getorderreqinfo) this.mCmdGetOrderReqinfo.getRespdataObj()).orderinfo;
                    orderreqinfo = ((CmdRespF_Getorderreqinfo) this.mCmdGetOrderReqinfo.getRespdataObj()).orderreqinfo;
                    setShow();
                    myProgressView.dismiss();
                    MyLoger.v("procCmdGetGetOrderReqinfoResp", orderinfo.toString() + orderreqinfo.toString());
                }
            } else {
                // The retry view and error dialog are skipped when an error was already shown
                // upstream, avoiding a second dialog.
                if (!_isHasShowError) {
                    myProgressView.show(MyProgressView.VIEW, MyProgressView.CLICK_RETRY, MyProgressView.ORDERLIST, true);
                    CmdUtils.showErrorDialog(this, this.mCmdGetOrderReqinfo);
                }
            }
            result = true;
        }
        return result;
    }

    @Override
    public boolean procCmdResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isHasShowError) {
        // The base class handles the reply first; its result is ignored and only this activity's
        // handling decides the return value.
        super.procCmdResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError);
        return procCmdGetGetOrderReqinfoResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError);
    }

    @Override
    public boolean procImageResp(MsgImgNetdataResp _msgImgNetdataResp, boolean _isHasShowError) {
        // This screen issues no image requests, so image replies are reported as unhandled.
        return false;
    }

    @Override
    public boolean procFileResp(MsgFileDownloadResp _msgFileDownloadResp, boolean _isHasShowError) {
        // Likewise no downloads are started here, so file replies return false.
        return false;
    }

    @Override
    public void onProcAuthCallback(int _procSteps, int _errorCode, String _errorCause, boolean _isProcLogin, int _loginErrorCode, String _loginErrorCause) {

    }

}
