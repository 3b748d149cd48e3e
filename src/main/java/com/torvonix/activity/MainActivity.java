/*
 * Drives the courier's home screen. It builds seven network commands and sends them through the
 * data service returned by getDataServiceInvocation, then routes every reply through procCmdResp,
 * which tries each command's handler in turn until one claims the reply. Replies fill the counter
 * views, the paged order list, the waiting-service list and the work-status button. A Handler
 * posts message 1 every five seconds to poll waiting services, counters and push messages again. A
 * static broadcast receiver is registered in loadData, dropped or re-added as the work status
 * changes, and uploads each location update it gets.
 */
package com.torvonix.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.torvonix.R;
import com.torvonix.adapter.MyListAdapter_MainActivity;
import com.torvonix.cmd.Cmd_Constant;
import com.torvonix.cmd.AbsCmd;
import com.torvonix.cmd.CmdC_GetPushmsg;
import com.torvonix.cmd.CmdF_GetCourierServiceData;
import com.torvonix.cmd.CmdF_GetMyserviceing;
import com.torvonix.cmd.CmdF_GetOrderlist;
import com.torvonix.cmd.CmdS_GetCourierinfo;
import com.torvonix.cmd.CmdS_Setcourierstatus;
import com.torvonix.cmd.CmdS_Uploadloc;
import com.torvonix.cmd.CmdUtils;
import com.torvonix.cmd.resp.CmdRespD_GetPushmsg;
import com.torvonix.cmd.resp.CmdRespF_GetCourierServiceData;
import com.torvonix.cmd.resp.CmdRespF_GetMyserviceing;
import com.torvonix.cmd.resp.CmdRespF_GetOrderlist;
import com.torvonix.cmd.resp.CmdRespS_GetCourierinfo;
import com.torvonix.cmd.resp.CmdResp_Common;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_courierinfo;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_myserviceinfo;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_orderinfo;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_pushmsginfo;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_svrdatainfo;
import com.torvonix.global.GlobalDBOper;
import com.torvonix.global.GlobalUtils;
import com.torvonix.global.MsdadApplication;
import com.torvonix.ui.MyProgressView;
import com.torvonix.ui.WaitDialog;
import com.torvonix.ui.ZListView.widget.ZListView;
import com.rennenex.sdk.dataservice.msg.MsgCmdNetdataResp;
import com.rennenex.sdk.dataservice.msg.MsgFileDownloadResp;
import com.rennenex.sdk.dataservice.msg.MsgImgNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.GetCityData;
import com.rennenex.sdk.utils.MyLoger;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
 * *
 * * 类功能说明:主页面
 * *
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private TextView navTitle;
    private RelativeLayout navBtnLeft;
    private ImageView imgBtnLeft;
    private TextView txtBtnLeft;
    private RelativeLayout navBtnRight;
    private ImageView imgBtnRight;
    private TextView txtBtnRight;

    private TextView tvMainTopWeekTotalNum;// 本周总预约
    private TextView tvMainTopWaitServiceNum;// 待服务预约

    private TextView tvMainTodayAnswer;// 今日送
    private TextView tvMainWaitAnswer;// 待送

    private TextView tvMainTodayPick;// 今日取
    private TextView tvMainWaitPick;// 待取

    private ImageView imgBtnWorkStatus;// 工作状态按钮

    private ZListView mZListView;
    private MyListAdapter_MainActivity adapter;

    private LinearLayout columnListLayout;
    private MyProgressView myProgressView;

    /**
     * 工作状态布局
     */
    private LinearLayout layCurrentDataInfo;

    /**
     * True while the first page of a fresh load is pending and false for next-page loads; an empty
     * reply then shows the click-to-refresh view on a first load but only turns off load-more on a
     * later page.
     */
    private boolean isFristLoading = true;

    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced; assigning a new list would leave the adapter drawing the old one.
     */
    private List<CmdRespMetadata_orderinfo> orderlist;
    /**
     * Rebuilt from each successful reply that has items, and handed whole to
     * WaitServiceReqActivity.
     */
    private List<CmdRespMetadata_myserviceinfo> myserviceinfolist;// 首页获取待服务列表

    /**
     * Created empty in initTopInfo; only procCmdGetMyserviceingResp reads or appends to it.
     */
    private List<CmdRespMetadata_myserviceinfo> seenServiceList;

    public GetCityData cityInfoList;

    /**
     * Holds the last counters received; a reply without svrdatainfo leaves it, and the views, as
     * they were.
     */
    private CmdRespMetadata_svrdatainfo svrdatainfo;
    private CmdRespMetadata_courierinfo courierinfo;

    /**
     * Overwritten from courierinfo.svrstatus on each courier-info reply; initImgBtnWorkStatus
     * treats 0 as off duty and any other value as on.
     */
    private int svrstatus = 0;// 快递员工作状态。0离线，1接单

    private boolean mIsUserLogin = false;

    // /////////////////////////////////////////////////////////////////////////////////////
    // UI控制
    // /////////////////////////////////////////////////////////////////////////////////////

    private final int GOTOORDERDETAIL = 142169106;
    /**
     * Both request codes are matched in onActivityResult together with result code 100 to reload
     * counters and orders.
     */
    private final int SERVICEREQ = 142169105;

    // /////////////////////////////////////////////////////////////////////////////////////
    // CMD定义
    // /////////////////////////////////////////////////////////////////////////////////////
    private CmdS_GetCourierinfo mCmdGetCourierinfo;// 获取快递员信息
    private CmdS_Setcourierstatus mCmdSetcourierstatus;// 设置快递员工作状态
    private CmdF_GetCourierServiceData mCmdGetCourierServiceData;// 获取快递员服务具体数据
    private CmdF_GetOrderlist mCmdGetOrderlist;// 获取订单列表
    private CmdF_GetMyserviceing mCmdGetMyserviceing;// 获取待服务列表
    private CmdS_Uploadloc mCmdUploadloc;// 上传定位位置
    private CmdC_GetPushmsg mCmdGetPushmsg;// 获取推送消息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up in loadData, not here.
        setContentView(R.layout.activity_main);
    }

    @Override
    public void readUserdata() {
        // 读取登陆用户信息
        mIsUserLogin = getDataServiceInvocation().isUserLogin();
    }

    /**
     * Each command object is created once and kept in its field, so every later request of that
     * kind reuses the same object and its response object.
     */
    @Override
    public void createCmdList() {
        super.createCmdList();
        // 获取快递员信息 (快递员工作状态)
        mCmdGetCourierinfo = new CmdS_GetCourierinfo();
        // Every command here gets the same sequence-id range, 65537 to 131071, passed as given;
        // the response object set next is the one the reply handlers read through getRespdataObj.
        mCmdGetCourierinfo.setSeqidRange(65537, 131071);
        mCmdGetCourierinfo.setRespdataObj(new CmdRespS_GetCourierinfo());

        // 设置快递员工作状态
        mCmdSetcourierstatus = new CmdS_Setcourierstatus();
        mCmdSetcourierstatus.setSeqidRange(65537, 131071);
        mCmdSetcourierstatus.setRespdataObj(new CmdResp_Common());

        // 获取快递员服务具体数据
        mCmdGetCourierServiceData = new CmdF_GetCourierServiceData();
        mCmdGetCourierServiceData.setSeqidRange(65537, 131071);
        mCmdGetCourierServiceData.setRespdataObj(new CmdRespF_GetCourierServiceData());

        // 获取订单列表
        mCmdGetOrderlist = new CmdF_GetOrderlist();
        mCmdGetOrderlist.setSeqidRange(65537, 131071);
        mCmdGetOrderlist.setRespdataObj(new CmdRespF_GetOrderlist());

        // 获取待服务列表
        mCmdGetMyserviceing = new CmdF_GetMyserviceing();
        mCmdGetMyserviceing.setSeqidRange(65537, 131071);
        mCmdGetMyserviceing.setRespdataObj(new CmdRespF_GetMyserviceing());

        // 上传定位位置
        mCmdUploadloc = new CmdS_Uploadloc();
        mCmdUploadloc.setSeqidRange(65537, 131071);
        mCmdUploadloc.setRespdataObj(new CmdResp_Common());

        // 获取推送消息
        mCmdGetPushmsg = new CmdC_GetPushmsg();
        mCmdGetPushmsg.setSeqidRange(65537, 131071);
        mCmdGetPushmsg.setRespdataObj(new CmdRespD_GetPushmsg());
    }

    @Override
    public void loadData() {
        // 初始化顶部标题
        initTitleBar();
        // 初始化主页顶部的信息
        initTopInfo();
        // 初始化订单列表
        initOrderList();
        // 获取快递员信息
        procCmdGetCourierinfo();
        // 获取快递员服务具体数据
        procCmdGetCourierServiceData();
        // 获取订单列表
        proCmdGetOrderInfoList();
        // 获取待服务列表
        procCmdGetMyserviceing();

        // 注册广播接收器
        registerLocationReceiver(this);
        // 启动服务程序。
        GlobalUtils.startUpdataLocalService(this);
        // 获取推送消息实体
        mPushmsginfo = MsdadApplication.getInstance().getPushmsginfo();
        // A push message stored in the application object with t1 and t2 both 1 triggers one more
        // waiting-service request; with no stored message this step is skipped.
        if (mPushmsginfo != null) {
            if (mPushmsginfo.t1 == 1 && mPushmsginfo.t2 == 1) {
                // 获取待服务列表
                procCmdGetMyserviceing();
            }

        }
        // This starts a 5-second polling loop: message 1 refreshes the waiting-service list and
        // the service data, fetches new push messages, then posts itself again.
        handler = new MainActivityHandler(this);
        // handler is created only here, so the null checks in onResume and onDestroy skip their
        // work until loadData has run.
        handler.sendEmptyMessageDelayed(1, 5 * 1000);

    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        navTitle = (TextView) findViewById(R.id.navTitle);
        navTitle.setText(R.string.main);

        navBtnLeft = (RelativeLayout) findViewById(R.id.navBtnLeft);
        // Both nav buttons use this activity as listener; onClick tells them apart by reference.
        navBtnLeft.setOnClickListener(this);
        imgBtnLeft = (ImageView) findViewById(R.id.imgBtnLeft);
        imgBtnLeft.setImageResource(R.mipmap.button_title_tx);
        txtBtnLeft = (TextView) findViewById(R.id.txtBtnLeft);
        txtBtnLeft.setVisibility(View.GONE);

        navBtnRight = (RelativeLayout) findViewById(R.id.navBtnRight);
        navBtnRight.setOnClickListener(this);
        imgBtnRight = (ImageView) findViewById(R.id.imgBtnRight);
        imgBtnRight.setImageResource(R.mipmap.button_title_xj);
        txtBtnRight = (TextView) findViewById(R.id.txtBtnRight);
        txtBtnRight.setVisibility(View.GONE);
    }

    /**
     * 获取顶部信息
     */
    private void initTopInfo() {
        tvMainTopWeekTotalNum = (TextView) findViewById(R.id.tvMainTopWeekTotalNum);
        tvMainTopWaitServiceNum = (TextView) findViewById(R.id.tvMainTopWaitServiceNum);

        tvMainTodayAnswer = (TextView) findViewById(R.id.tvMainTodayAnswer);

        tvMainWaitAnswer = (TextView) findViewById(R.id.tvMainWaitAnswer);
        tvMainTodayPick = (TextView) findViewById(R.id.tvMainTodayPick);
        tvMainWaitPick = (TextView) findViewById(R.id.tvMainWaitPick);
        imgBtnWorkStatus = (ImageView) findViewById(R.id.imgBtnWorkStatus);
        layCurrentDataInfo = (LinearLayout) findViewById(R.id.layCurrentDataInfo);

        // The data-info layout and the status button also route to onClick, where each one starts
        // a different request.
        layCurrentDataInfo.setOnClickListener(this);
        imgBtnWorkStatus.setOnClickListener(this);

        // Both service lists are created here, not in initOrderList, so initTopInfo must run
        // before the first waiting-service reply arrives.
        myserviceinfolist = new ArrayList<CmdRespMetadata_myserviceinfo>();
        seenServiceList = new ArrayList<CmdRespMetadata_myserviceinfo>();

    }

    /**
     * 初始化订单列表
     */
    private void initOrderList() {
        columnListLayout = (LinearLayout) findViewById(R.id.columnListLayout);
        orderlist = new ArrayList<CmdRespMetadata_orderinfo>();
        mZListView = (ZListView) findViewById(R.id.mZListView);
        mZListView.setDivider(null);
        mZListView.setDividerHeight(0);
        adapter = new MyListAdapter_MainActivity(this, orderlist);
        mZListView.setAdapter(adapter);
        mZListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(MainActivity.this, OrderDetailActivity.class);
                // The click position is one ahead of the list index, so position 1 opens
                // orderlist.get(0); the extra carries that order's id.
                intent.putExtra("orderid", orderlist.get(position - 1).orderid);
                // Coming back with result code 100 reloads counters and orders in
                // onActivityResult.
                startActivityForResult(intent, GOTOORDERDETAIL);
            }
        });
        mZListView.setXListViewListener(new ZListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh stops its spinner at once and reloads page one plus the
                // counters; MyProgressView shows progress instead.
                mZListView.stopRefresh();
                proCmdGetOrderInfoList();
                procCmdGetCourierServiceData();
            }

            @Override
            public void onLoadMore() {
                // Load-more likewise stops its indicator at once and asks for the next page, whose
                // orders are appended to orderlist.
                mZListView.stopLoadMore();
                proCmdGetOrderInfoListNextpage();
            }

        });
    }

    /**
     * 切换 工作状态按钮
     */
    private void initImgBtnWorkStatus(int _status) {
        // 0 shows the off image and drops the location receiver so uploads stop; any other value
        // shows the on image and registers the receiver if it is missing. A toast follows every
        // call, including the one made for the initial courier-info reply.
        if (_status == 0) {
            imgBtnWorkStatus.setImageResource(R.mipmap.button_gzzt_jd_2);
            if (mLocationReceiver != null) {
                unregisterLocationReceiver(this);
            }
            CommonUtils.commToast(this, "累了是应该休息的", Toast.LENGTH_LONG);
        } else {
            imgBtnWorkStatus.setImageResource(R.mipmap.button_gzzt_jd_1);
            if (mLocationReceiver == null) {
                registerLocationReceiver(this);
            }
            CommonUtils.commToast(this, "开启接单，生意滚滚来", Toast.LENGTH_LONG);
        }
    }

    private void initTopInfoMsg() {

        // Fields ending in 2 go to the delivery views and those ending in 1 to the pickup views,
        // as the field comments label them; callers make sure svrdatainfo is not null first.
        tvMainTopWeekTotalNum.setText(String.valueOf(svrdatainfo.weeksvrnum));
        tvMainTopWaitServiceNum.setText(String.valueOf(svrdatainfo.waitsvrnum));

        tvMainTodayAnswer.setText(String.valueOf(svrdatainfo.today_svrnum2));

        tvMainWaitAnswer.setText(String.valueOf(svrdatainfo.wait_svrnum2));
        tvMainTodayPick.setText(String.valueOf(svrdatainfo.today_svrnum1));
        tvMainWaitPick.setText(String.valueOf(svrdatainfo.wait_svrnum1));

    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity; a click on any other view does nothing.
        if (v == navBtnLeft) {
            // 点击头像跳转到用户中心界面
            gotoUserCenter();
        } else if (v == navBtnRight) {
            onClickNavRight();
        } else if (v == imgBtnWorkStatus) {
            // 设置快递员工作状态
            procCmdSetcourierstatus();
        } else if (v == layCurrentDataInfo) {
            // isOnclick makes the next waiting-service reply either open WaitServiceReqActivity or
            // show a toast, instead of staying silent as polling replies do.
            isOnclick = true;
            // 获取待服务列表
            procCmdGetMyserviceing();

        }
    }

    /**
     * 跳转至消息提醒界面
     */
    private void onClickNavRight() {
        Intent intent = new Intent(this, MessageCenter.class);
        startActivity(intent);
    }

    /**
     * 点击头像跳转到用户中心界面
     */
    private void gotoUserCenter() {
        Intent intent = new Intent(this, UserCenterActivity.class);
        startActivity(intent);
    }

    // /////////////////////////////////////////////////////////////////////////////////////
    // 获取订单列表
    // /////////////////////////////////////////////////////////////////////////////////////
    private void proCmdGetOrderInfoList() {
        // The list is emptied before the request, so the first-page reply replaces the orders
        // rather than appending to them.
        if (orderlist != null) {
            orderlist.clear();
        }
        // The progress view is built once and reused; its refresh action calls this method again.
        if (myProgressView == null) {
            myProgressView = new MyProgressView(this, columnListLayout, mZListView) {

                @Override
                public void onClickRefresh() {
                    proCmdGetOrderInfoList();
                }

                @Override
                public void onClickCancel() {
                }
            };
        }
        myProgressView.show(MyProgressView.VIEW, MyProgressView.LOADING, MyProgressView.ORDERLIST, true);
        // Marks this as a first-page load, so an empty reply shows the click-to-refresh view.
        isFristLoading = true;

        // getAppRuntime is passed as the cache-validity argument here and in the next-page
        // request.
        long cacheValidtime = getDataServiceInvocation().getAppRuntime();

        // The command tracks paging itself: the reply handler calls addCurrPage after each
        // non-empty page, and proCmdGetOrderInfoListNextpage relies on setCmdRequestNextpage.
        mCmdGetOrderlist.setCmdRequestParam(getDataServiceInvocation().getUserBaseInfo().userid,
                0, 4, 1);
        getDataServiceInvocation().procCmdSend(mCmdGetOrderlist, false, -1, cacheValidtime, true, false);
    }

    /**
     * 获取订单列表的下一页
     */
    private void proCmdGetOrderInfoListNextpage() {
        // 尝试进行界面的加载
        if (getDataServiceInvocation() != null) {
            // When setCmdRequestNextpage returns false, no request goes out, load-more is switched
            // off and the toast names the page after the current one; for example, current page 2
            // gives 3.
            if (mCmdGetOrderlist.setCmdRequestNextpage()) {
                // Marks a later page, so an empty reply only turns off load-more.
                isFristLoading = false;
                long cacheValidtime = getDataServiceInvocation().getAppRuntime();
                getDataServiceInvocation().procCmdSend(mCmdGetOrderlist, true, -1, cacheValidtime, true, true);
            } else {
                mZListView.setPullLoadEnable(false);

                Toast.makeText(this, "暂时不能获取 " + (mCmdGetOrderlist.getCurrPage() + 1) + "页数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 执行订单列表的接收
     */
    private boolean procCmdGetOrderlistResp(final MsgCmdNetdataResp _msgCmdNetdataResp,
                                               final CmdResp_Common _cmdRespCommon, final JSONObject _jbCmdRespData, final boolean _isHasShowError) {
        boolean isRet = false;

        // checkMsgCmdResp decides whether the reply belongs to this command; false leaves isRet
        // false so procCmdResp tries the next handler.
        if (mCmdGetOrderlist.checkMsgCmdResp(_msgCmdNetdataResp) == true) {
            isRet = true;

            getDataServiceInvocation().procCmdParserResponse(mCmdGetOrderlist, _cmdRespCommon, _jbCmdRespData);

            // Any respcode other than Cmd_Constant.CMD_SUCCESS goes to the error branch.
            if (mCmdGetOrderlist.getRespdataObj().respcode == Cmd_Constant.CMD_SUCCESS) {
                if (mCmdGetOrderlist.getRespdataObj().orderlist != null
                        && mCmdGetOrderlist.getRespdataObj().orderlist.size() > 0) {

                    for (int i = 0; i < mCmdGetOrderlist.getRespdataObj().orderlist.size(); i++) {

                        // Items are appended, so each later page extends the orders loaded by
                        // earlier ones.
                        orderlist.add(mCmdGetOrderlist.getRespdataObj().orderlist.get(i));
                    }

                    // Load-more stays on only while the whole list holds at least 20 orders: with
                    // 20 it is on and with 13 it is off. The count covers the whole list, not only
                    // this page.
                    if (orderlist != null && orderlist.size() >= 20) {
                        mZListView.setPullLoadEnable(true);
                    } else {
                        mZListView.setPullLoadEnable(false);
                    }

                    if (orderlist != null && orderlist.size() == 0) {
                        myProgressView.show(MyProgressView.VIEW, MyProgressView.CLICK_REFRESH, MyProgressView.ORDERLIST, true);
                    }

                    // The page counter moves on only when a page brought orders, so an empty page
                    // does not skip ahead.
                    mCmdGetOrderlist.addCurrPage();
                    myProgressView.dismiss();
                } else {
                    if (isFristLoading) {
                        myProgressView.show(MyProgressView.VIEW, MyProgressView.CLICK_REFRESH, MyProgressView.ORDERLIST, true);
                    } else {
                        mZListView.setPullLoadEnable(false);
                    }
                }
                // Runs for empty and non-empty pages alike, so a list cleared by a refresh is
                // redrawn even when nothing came back.
                adapter.notifyDataSetChanged();

            } else {
                // When an error was already shown (_isHasShowError true), neither the retry view
                // nor a second dialog appears.
                if (_isHasShowError == false) {
                    myProgressView.show(MyProgressView.VIEW, MyProgressView.CLICK_RETRY, MyProgressView.ORDERLIST, true);
                    CmdUtils.showErrorDialog(this, mCmdGetOrderlist);
                }
            }
        }

        return isRet;
    }

    // /////////////////////////////////////////////////////////////////////////////////////
    // 获取待服务列表
    // /////////////////////////////////////////////////////////////////////////////////////

    private void procCmdGetMyserviceing() {

        // Logged-out users send nothing. When logged in, isFirstGetService is set, so the next
        // onResume reloads the order list and zeroes the wait-delivery counter.
        if (getDataServiceInvocation().isUserLogin()) {// 如果已登入
            mCmdGetMyserviceing.setCmdRequestParam(getDataServiceInvocation().getUserBaseInfo().userid);
            // The waiting-service request and the status request set this load type before their
            // send; the other requests here do not.
            getDataServiceInvocation().setLoadType(WaitDialog.LOADING_BACK);
            getDataServiceInvocation().procCmdSend(mCmdGetMyserviceing, false, -1, -1, false, false);
            isFirstGetService = true;
        }
    }

    /**
     * Scratch flag for the duplicate check: it is set when an id matches and reset right after, so
     * it is false at the start of each item.
     */
    boolean ishas = false;
    boolean isAdd = false;// 是否有新增的待服务单
    boolean isOnclick = false;// 是否是 点击待服务改变

    private boolean procCmdGetMyserviceingResp(final MsgCmdNetdataResp _msgCmdNetdataResp,
                                               final CmdResp_Common _cmdRespCommon, final JSONObject _jbCmdRespData, final boolean _isHasShowError) {
        boolean isRet = false;

        if (mCmdGetMyserviceing.checkMsgCmdResp(_msgCmdNetdataResp) == true) {
            isRet = true;

            getDataServiceInvocation().procCmdParserResponse(mCmdGetMyserviceing, _cmdRespCommon, _jbCmdRespData);

            if (mCmdGetMyserviceing.getRespdataObj().respcode == Cmd_Constant.CMD_SUCCESS) {

                // A null list leaves myserviceinfolist untouched, while an empty one clears it in
                // the else branch.
                if (mCmdGetMyserviceing.getRespdataObj().myserviceinfolist != null) {
                    if (mCmdGetMyserviceing.getRespdataObj().myserviceinfolist != null
                            && mCmdGetMyserviceing.getRespdataObj().myserviceinfolist
                            .size() > 0) {

                        if (myserviceinfolist != null) {
                            // Cleared before refilling, so the list holds exactly the latest
                            // reply's items when it is handed on.
                            myserviceinfolist.clear();
                        }
                        for (CmdRespMetadata_myserviceinfo item : ((CmdRespF_GetMyserviceing) mCmdGetMyserviceing
                                .getRespdataObj()).myserviceinfolist) {

                            myserviceinfolist.add(item);
                            // seenServiceList keeps every myserviceid seen for the life of this activity
                            // and is never cleared, while myserviceinfolist is rebuilt from each
                            // response. The very first item ever seen goes in without setting
                            // isAdd. After that, any id not already in seenServiceList is appended and
                            // sets isAdd, which opens the waiting-service screen during polling.
                            if (seenServiceList.size() > 0) {
                                // Each item is checked against every seen entry, so n items
                                // against m seen ids cost n times m comparisons.
                                for (CmdRespMetadata_myserviceinfo itemdata : seenServiceList) {
                                    // 判断是否有新增的待服务
                                    if (item.myserviceid == itemdata.myserviceid) {
                                        ishas = true;
                                    }
                                }
                                if (!ishas) {
                                    seenServiceList.add(item);
                                    isAdd = true;
                                } else {
                                    ishas = false;
                                }
                            } else {
                                seenServiceList.add(item);
                            }

                        }

                        // A click opens the screen whenever the list has items, whether or not any
                        // is new, and then clears isOnclick. Without a click, the screen opens
                        // only when isAdd is set, and isAdd is then cleared.
                        if (myserviceinfolist.size() > 0 && isOnclick) {
                            Bundle bundle = new Bundle();

                            // The list goes into the bundle as Serializable; the cast holds
                            // because it was created as an ArrayList.
                            bundle.putSerializable("myservicelist", (Serializable) myserviceinfolist);
                            Intent intent = new Intent(this, WaitServiceReqActivity.class);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, SERVICEREQ);
                            isOnclick = false;
                        } else if (myserviceinfolist.size() > 0 && !isOnclick && isAdd) {
                            Bundle bundle = new Bundle();

                            bundle.putSerializable("myservicelist", (Serializable) myserviceinfolist);
                            Intent intent = new Intent(this, WaitServiceReqActivity.class);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, SERVICEREQ);
                            isAdd = false;
                        } else {
                            // Reached when polling finds nothing new; the toast appears only for a
                            // pending click.
                            if (isOnclick) {
                                Toast.makeText(this, "暂时没有可抢订单", Toast.LENGTH_LONG).show();
                                isOnclick = false;
                            }

                        }


                    } else {
                        // An empty reply clears the current list but leaves seenServiceList as it
                        // was.
                        myserviceinfolist.clear();
                        if (isOnclick) {
                            Toast.makeText(this, "暂时没有可抢订单", Toast.LENGTH_LONG).show();
                            isOnclick = false;
                        }
                    }

                }

            } else {
                if (_isHasShowError == false) {
                    CmdUtils.showErrorDialog(this, mCmdGetMyserviceing);
                }
            }
        }

        return isRet;
    }

    // /////////////////////////////////////////////////////////////////////////////////////
    // 获取快递员服务具体数据 快递员现在的待处理单子等状态
    // /////////////////////////////////////////////////////////////////////////////////////
    private void procCmdGetCourierServiceData() {
        // Skipped when logged out; a successful reply rewrites the six counters through
        // initTopInfoMsg.
        if (getDataServiceInvocation().isUserLogin()) {// 如果已登入

            mCmdGetCourierServiceData.setCmdRequestParam(getDataServiceInvocation().getUserBaseInfo().userid);

            getDataServiceInvocation().procCmdSend(mCmdGetCourierServiceData, false, -1, -1, false, false);

        }
    }

    private boolean procCmdGetCourierServiceDataResp(final MsgCmdNetdataResp _msgCmdNetdataResp,
                                                     final CmdResp_Common _cmdRespCommon, final JSONObject _jbCmdRespData, final boolean _isHasShowError) {
        boolean isRet = false;

        if (mCmdGetCourierServiceData.checkMsgCmdResp(_msgCmdNetdataResp) == true) {
            isRet = true;

            getDataServiceInvocation().procCmdParserResponse(mCmdGetCourierServiceData, _cmdRespCommon,
                    _jbCmdRespData);

            if (mCmdGetCourierServiceData.getRespdataObj().respcode == Cmd_Constant.CMD_SUCCESS) {

                if (mCmdGetCourierServiceData.getRespdataObj().svrdatainfo != null) {
                    // The reply's object is kept by reference and then written to the counter
                    // views.
                    svrdatainfo = mCmdGetCourierServiceData.getRespdataObj().svrdatainfo;

                    // 初始化顶部的订单信息
                    initTopInfoMsg();
                }

            } else {
                if (_isHasShowError == false) {

                    CmdUtils.showErrorDialog(this, mCmdGetCourierServiceData);
                }
            }
        }

        return isRet;
    }


    // /////////////////////////////////////////////////////////////////////////////////////
    // 上传定位位置
    // /////////////////////////////////////////////////////////////////////////////////////
    private String cityid;
    /**
     * cityid, addr, currlat and cuurlng are written only by myReciver.onReceive and read by
     * procCmdUploadloc.
     */
    private String addr;
    private double currlat;// 纬度,后
    private double cuurlng;// 经度,前
    private String gpsGetCityName;

    private void procCmdUploadloc() {
        if (getDataServiceInvocation().isUserLogin()) {// 如果已登入
            // Sends the values last written by the receiver; this runs only from onReceive, right
            // after they are set.
            mCmdUploadloc.setCmdRequestParam(getDataServiceInvocation().getUserBaseInfo().userid, currlat, cuurlng, cityid, addr);
            getDataServiceInvocation().procCmdSend(mCmdUploadloc, false, -1, -1, false, false);
        }
    }

    private boolean procCmdCmdUploadlocResp(final MsgCmdNetdataResp _msgCmdNetdataResp,
                                            final CmdResp_Common _cmdRespCommon, final JSONObject _jbCmdRespData, final boolean _isHasShowError) {
        boolean isRet = false;

        if (mCmdUploadloc.checkMsgCmdResp(_msgCmdNetdataResp) == true) {
            isRet = true;

            getDataServiceInvocation().procCmdParserResponse(mCmdUploadloc, _cmdRespCommon, _jbCmdRespData);

            // Success is only logged; a failed upload shows nothing and is not retried here.
            if (mCmdUploadloc.getRespdataObj().respcode == Cmd_Constant.CMD_SUCCESS) {
                MyLoger.e("上传定位位置", "成功");
            }
        }

        return isRet;
    }

    // /////////////////////////////////////////////////////////////////////////////////////
    // 获取推送消息
    // /////////////////////////////////////////////////////////////////////////////////////
    private void procCmdGetPushmsg() {
        // A fetch still waiting for its answer is not replaced: the backend hands each message out once.
        if (getDataServiceInvocation().isUserLogin() && mCmdGetPushmsg.getStatus() != AbsCmd.STATUS_WAITING) {
            // The request carries uid, sid and deviceid from the token info plus the user id from
            // the base info.
            mCmdGetPushmsg.setCmdRequestParam(getDataServiceInvocation().getTokenInfo().uid,
                    getDataServiceInvocation().getTokenInfo().sid, getDataServiceInvocation().getUserBaseInfo().userid,
                    getDataServiceInvocation().getTokenInfo().deviceid);
            getDataServiceInvocation().procCmdSend(mCmdGetPushmsg, false, -1, -1, false, false);
        }
    }

    /**
     * Each new message is stored for the message centre and posted as a notification that opens
     * NotifyActivity. A new-order message (t1 == 1 and t2 == 1) also tells the screen on top to
     * fetch the waiting-service list.
     */
    private boolean procCmdGetPushmsgResp(final MsgCmdNetdataResp _msgCmdNetdataResp,
                                          final CmdResp_Common _cmdRespCommon, final JSONObject _jbCmdRespData, final boolean _isHasShowError) {
        boolean isRet = false;

        if (mCmdGetPushmsg.checkMsgCmdResp(_msgCmdNetdataResp) == true) {
            isRet = true;

            getDataServiceInvocation().procCmdParserResponse(mCmdGetPushmsg, _cmdRespCommon, _jbCmdRespData);

            if (mCmdGetPushmsg.getRespdataObj().respcode == Cmd_Constant.CMD_SUCCESS) {
                for (CmdRespMetadata_pushmsginfo item : mCmdGetPushmsg.getRespdataObj().pushmsglist) {
                    // Each message is saved for the current user before its notification is
                    // posted.
                    GlobalDBOper.addPushmsg(getContentResolver(), getDataServiceInvocation().getUserBaseInfo().userid, item);

                    Intent intent = new Intent(this, NotifyActivity.class);
                    intent.putExtra("pushmsginfo", item);
                    // The message's dataid, cast to int, is both the PendingIntent request code
                    // and the notification id. A message with the same id therefore replaces the
                    // earlier notification, and FLAG_UPDATE_CURRENT swaps in the new extras.
                    Notification notification = new Notification.Builder(this).setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle(item.msgtitle).setContentText(item.msgtext).setAutoCancel(true)
                            .setContentIntent(PendingIntent.getActivity(this, (int) item.dataid, intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT)).build();
                    ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify((int) item.dataid, notification);

                    if (item.t1 == 1 && item.t2 == 1) {
                        // setPackage limits the broadcast to receivers in this app.
                        sendBroadcast(new Intent("android.getService").setPackage(getPackageName()));
                    }
                }
            }
        }

        return isRet;
    }

    // /////////////////////////////////////////////////////////////////////////////////////
    // 设置快递员工作状态
    // /////////////////////////////////////////////////////////////////////////////////////
    private boolean isFirstGetService = false;// 是否已请求过待服务列表

    private void procCmdSetcourierstatus() {
        // svrstatus is flipped before the request is sent. The button image and the toast change
        // only when the server answers with respcode 0; any other answer flips it back.
        if (svrstatus == 0) {
            svrstatus = 1;
        } else {
            svrstatus = 0;
        }
        // The server receives the value after the flip: from 0 it sends 1.
        mCmdSetcourierstatus.setCmdRequestParam(getDataServiceInvocation().getUserBaseInfo().userid, svrstatus);
        getDataServiceInvocation().setLoadType(WaitDialog.LOADING_BACK);
        getDataServiceInvocation().procCmdSend(mCmdSetcourierstatus, false, -1, -1, false, isFirstGetService);
    }

    private boolean procCmdSetcourierstatusResp(final MsgCmdNetdataResp _msgCmdNetdataResp,
                                                final CmdResp_Common _cmdRespCommon, final JSONObject _jbCmdRespData, final boolean _isHasShowError) {
        boolean isRet = false;

        if (mCmdSetcourierstatus.checkMsgCmdResp(_msgCmdNetdataResp) == true) {
            isRet = true;

            getDataServiceInvocation().procCmdParserResponse(mCmdSetcourierstatus, _cmdRespCommon, _jbCmdRespData);

            if (mCmdSetcourierstatus.getRespdataObj().respcode == Cmd_Constant.CMD_SUCCESS) {
                // 初始化 工作状态显示
                initImgBtnWorkStatus(svrstatus);
            } else {
                // Restores the value held before the click; for example, 1 goes back to 0.
                svrstatus = svrstatus == 0 ? 1 : 0;
                if (_isHasShowError == false) {
                    CmdUtils.showErrorDialog(this, mCmdSetcourierstatus);
                }
            }
        }

        return isRet;
    }

    // /////////////////////////////////////////////////////////////////////////////////////
    // 获取快递员信息
    // /////////////////////////////////////////////////////////////////////////////////////
    private void procCmdGetCourierinfo() {
        // Unlike the other senders, this one does not check isUserLogin first.
        mCmdGetCourierinfo.setCmdRequestParam(getDataServiceInvocation().getUserBaseInfo().userid);
        getDataServiceInvocation().procCmdSend(mCmdGetCourierinfo, false, -1, -1, false, false);
    }

    private boolean procCmdGetCourierinfoResp(final MsgCmdNetdataResp _msgCmdNetdataResp,
                                              final CmdResp_Common _cmdRespCommon, final JSONObject _jbCmdRespData, final boolean _isHasShowError) {
        boolean isRet = false;

        if (mCmdGetCourierinfo.checkMsgCmdResp(_msgCmdNetdataResp) == true) {
            isRet = true;

            getDataServiceInvocation().procCmdParserResponse(mCmdGetCourierinfo, _cmdRespCommon, _jbCmdRespData);

            if (mCmdGetCourierinfo.getRespdataObj().respcode == Cmd_Constant.CMD_SUCCESS) {
                if (mCmdGetCourierinfo.getRespdataObj().courierinfo != null) {
                    courierinfo = mCmdGetCourierinfo.getRespdataObj().courierinfo;
                    // The server's status replaces the local one and sets the button to match.
                    svrstatus = courierinfo.svrstatus;
                    // 初始化工作状态
                    initImgBtnWorkStatus(svrstatus);
                }
            } else {
                if (_isHasShowError == false) {
                    CmdUtils.showErrorDialog(this, mCmdGetCourierinfo);
                }
            }
        }

        return isRet;
    }

    // /////////////////////////////////////////////////////////////////////////////////////
    // 说明：处理通用的接口数据包传输返回的应用数据包内容。（在轮询已经处理完成，主要是业务应用处理）
    // /////////////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean procCmdResp(final MsgCmdNetdataResp _msgCmdNetdataResp, final CmdResp_Common _cmdRespCommon,
                               final JSONObject _jbCmdRespData, final boolean _isHasShowError) {
        // The base class sees the reply first and its result is ignored. The handlers below run in
        // order, and || stops at the first one that claims the reply.
        super.procCmdResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError);

        // 检查轮询队列数据包的类型，主要是业务应用处理
        return procCmdGetCourierinfoResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError)
                || procCmdSetcourierstatusResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError)
                || procCmdGetCourierServiceDataResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError)
                || procCmdGetOrderlistResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError)
                || procCmdGetMyserviceingResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError)
                || procCmdCmdUploadlocResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError)
                || procCmdGetPushmsgResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError);
    }

    // /////////////////////////////////////////////////////////////////////////////////////
    // 处理通用的应用图片文件流数据包，主要是业务应用处理
    // /////////////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean procImageResp(final MsgImgNetdataResp _msgImgNetdataResp, final boolean _isHasShowError) {
        // No image or file replies are handled here; returning false leaves them unclaimed.
        return false;
    }

    // /////////////////////////////////////////////////////////////////////////////////////
    // 处理通用的应用自定义文件数据包，主要是业务应用处理
    // /////////////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean procFileResp(final MsgFileDownloadResp _msgFileDownloadResp, final boolean _isHasShowError) {
        return false;
    }

    // /////////////////////////////////////////////////////////////////////////////////////
    // 处理通用应用数据包处理后回调显示刷新
    // /////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onProcAuthCallback(final int _procSteps, final int _errorCode, final String _errorCause,
                                   final boolean _isProcLogin, final int _loginErrorCode, final String _loginErrorCause) {

    }


    // /////////////////////////////////////////////////////////////////////////////////////
    // overrides
    // /////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Either child screen returning 100 reloads the counters and the first page of orders; any
        // other code changes nothing.
        if (requestCode == GOTOORDERDETAIL && resultCode == 100) {
            procCmdGetCourierServiceData();
            proCmdGetOrderInfoList();
        }

        if (requestCode == SERVICEREQ && resultCode == 100) {
            procCmdGetCourierServiceData();
            proCmdGetOrderInfoList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getDataServiceInvocation().getIsLoadDataFinsh()) {
            if (mIsUserLogin != getDataServiceInvocation().isUserLogin()) {

            }
        }
        // 当用户 有获取待服务单，则刷新列表
        if (isFirstGetService) {
            // 刷新 订单列表
            proCmdGetOrderInfoList();
            // The wait-delivery counter is zeroed on screen; the next service-data reply writes
            // the real number.
            tvMainWaitAnswer.setText(String.valueOf(0));
        }

        if (handler != null) {
            // Removing first keeps a single pending message 1, so resuming again does not start a
            // second loop; the first poll then comes five seconds after resume.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 5 * 1000);
        }
    }

    /**
     * Only message 1 is handled. It re-arms itself on every run, so polling continues until
     * onDestroy removes it.
     */
    protected void OnMessageHandler(Message _msg) {
        // All three requests go out together on every run; each one skips itself when the user is
        // logged out.
        if (_msg.what == 1) {
            procCmdGetMyserviceing();
            procCmdGetCourierServiceData();
            procCmdGetPushmsg();
            // Posting again at the end of each run keeps the five-second gap between the end of
            // one run and the start of the next.
            handler.sendEmptyMessageDelayed(1, 5 * 1000);
        }
    }

    /**
     * Time of the last back press that showed the hint. It starts at 0, so the first press always
     * shows the hint.
     */
    private long mFirstKeyExitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Two presses within 5000 ms exit. A press at t followed by one at t+3000 exits, while
            // a press at t+6000 shows the hint again and restarts the window.
            if ((System.currentTimeMillis() - mFirstKeyExitTime) > 5 * 1000) {
                mFirstKeyExitTime = System.currentTimeMillis();
                Toast.makeText(this, "再按一次退出！", Toast.LENGTH_SHORT).show();
            } else {
                // 退出程序
                exitAppClient();
            }
            // Back is consumed here, so it never finishes the activity through the default path.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The closed screen polls no more.
        if (handler != null) {
            handler.removeMessages(1);
        }
        // The receiver is static, so it stays registered across instances until it is removed here
        // or by an off-duty status.
        unregisterLocationReceiver(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void hasMessage() {
        super.hasMessage();
    }

    // /////////////////////////////////////////////////////////////////////////////////////
    // 功能：主页接收定位位置更新的广播事件
    // /////////////////////////////////////////////////////////////////////////////////////
    @SuppressWarnings("deprecation")
    private static myReciver mLocationReceiver = null;

    private void registerLocationReceiver(final Context context) {
        // Guarded by the static field, so at most one receiver is registered at a time. Both
        // ACTION_ALL_APPS and "com.updatalocal" reach it.
        if (MainActivity.mLocationReceiver == null) {
            MainActivity.mLocationReceiver = new myReciver();
            IntentFilter locationFilter = new IntentFilter(Intent.ACTION_ALL_APPS);
            locationFilter.addAction("com.updatalocal");
            // From API 33, the receiver is registered as not exported; below it, it takes only
            // broadcasts from holders of the app's signature permission. Either way other apps
            // cannot deliver the "com.updatalocal" action to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(MainActivity.mLocationReceiver, locationFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(MainActivity.mLocationReceiver, locationFilter,
                        context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
        }
    }

    private void unregisterLocationReceiver(final Context context) {
        if (null != MainActivity.mLocationReceiver) {
            context.unregisterReceiver(MainActivity.mLocationReceiver);
            // Clearing the field lets registerLocationReceiver register a fresh receiver later.
            MainActivity.mLocationReceiver = null;
        }
    }

    class myReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent data) {
            // Missing lat or lng extras become 0.0 and missing strings become null. The action is
            // not checked, so every broadcast that matches the filter triggers an upload.
            if (data != null) {
                MyLoger.e("广播接收器", "收到信息");
                cityid = data.getStringExtra("cityid");
                currlat = data.getDoubleExtra("lat", 0.0);
                cuurlng = data.getDoubleExtra("lng", 0.0);
                addr = data.getStringExtra("addr");
                procCmdUploadloc();// 上传 纬度 经度 城市 地址 等消息
            }

        }
    }

    private AMapLocation aMapLocation = null;
    private CmdRespMetadata_pushmsginfo mPushmsginfo = null;
    MainActivityHandler handler;

    static class MainActivityHandler extends Handler {
        /**
         * The weak reference lets the activity be collected while messages are still queued; once
         * it is gone, handleMessage drops them.
         */
        WeakReference<MainActivity> mActivity;

        public MainActivityHandler(MainActivity activity) {
            mActivity = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity != null) {

                MainActivity activity = mActivity.get();
                if (activity != null) {

                    activity.OnMessageHandler(msg);

                }

            }
        }

    }

}
