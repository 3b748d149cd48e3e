/*
 * Shows one delivery order and lets the courier act on it. loadData reads the order id, binds the
 * screen and the dialogs, then requests the order detail and the goods-type list. Every network
 * reply enters procCmdResp, which passes it down a chain of per-command handlers until one claims
 * it. A successful order reply replaces orderinfo and redraws the screen through setShowUI, then
 * setShowContent, which in turn runs setImgStatus and setServicStatus, so later steps override
 * earlier ones. Confirming pickup, signing with a scanned or typed code, and applying for a stop,
 * loss or insurance service each set isStatusChange on success and fetch the order again.
 */
package com.torvonix.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.WalkRouteResult;
import com.torvonix.R;
import com.torvonix.adapter.DialogOrderDetailSelectGood;
import com.torvonix.adapter.DialogOrderDetailSelectWhy;
import com.torvonix.cmd.Cmd_Constant;
import com.torvonix.cmd.CmdF_GetApplyOrdersv;
import com.torvonix.cmd.CmdF_GetOrderinfo;
import com.torvonix.cmd.CmdF_Signorder;
import com.torvonix.cmd.CmdUtils;
import com.torvonix.cmd.CmdW_ConfirmOrder;
import com.torvonix.cmd.CmdW_GetWPTypeList;
import com.torvonix.cmd.resp.CmdRespF_GetOrderinfo;
import com.torvonix.cmd.resp.CmdRespW_GetWPTypelist;
import com.torvonix.cmd.resp.CmdResp_Common;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_orderinfo;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_wptypeinfo;
import com.torvonix.global.MyCommanFunc;
import com.torvonix.ui.CircleImageView;
import com.torvonix.ui.ClearEditText;
import com.torvonix.ui.MyCustomDialogTwoBtn;
import com.torvonix.ui.MyProgressView;
import com.torvonix.ui.PullToRefreshHeader;
import com.torvonix.ui.TouchOutSideDialog;
import com.rennenex.sdk.dataservice.msg.MsgCmdNetdataResp;
import com.rennenex.sdk.dataservice.msg.MsgFileDownloadResp;
import com.rennenex.sdk.dataservice.msg.MsgImgNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.MyLoger;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements OnClickListener, OnRouteSearchListener {

    /**
     * View references for the main layout and the dialog layouts; initTitleBar, initUI and the
     * dialog initialisers bind them during loadData, so none can be used before it runs.
     */
    private TextView navTitle, tvOrderId, tvOrderStatus, tvSend, tvSendName, tvStatus, tvGet, tvGetName, tvGetTime, tvGoodType, tvSafeType, tvWay,
            tvMoney, tvSafeMoney, tvAllMoney, tvBtnOne, tvBtnTwo, tvBtnThree, tvArriveAddr, tvCompliteTime, tvGetTimeDesc, tvBtnPayAndPay,
            tvConfirmGoodType, tvAddr, tvConfirmMoney, juli;
    private ImageView imgStatus, imgCall, imgBtnRight, imgAddr, imgTheSend, imgTheSend2, imgTheArrvice, imgTheArrvice2, imgLineOne, imgLineTwo, imgQr;
    private ImageView imgWaibu, imgSendUserPhoto;
    private RelativeLayout navBtnLeft, navBtnRight, laySuccess;
    private CircleImageView sendUserPhoto, arriveUserPhoto;
    private TextView txtBtnRight;
    /**
     * Becomes true after any successful confirm, sign or service request; the back button then
     * reports result code 100 before finishing, so the calling screen can tell that the order
     * changed.
     */
    private boolean isStatusChange = false;
    private LinearLayout layCao, layBtnOne, layBtnTwo, layBtnThree, layArriveAddr, laySafe, layStop, layFinish, layLost, layGoodsType, layScan,
            layInput;
    private View selectGoodTypeView, inputQrCodeView, finishOrderView, confirmOrderView;
    private View viewVertical;


    private ListView mListView, whyListView;
    /**
     * Each of these dialogs, like stopDialog, is built on its first opening and then reused, so
     * its listeners are attached only once.
     */
    private TouchOutSideDialog selectGoodDialog, selectService, finishOrderDialog, confirmOrderDialog;

    private DialogOrderDetailSelectGood selectGoodAdapter;
    private DialogOrderDetailSelectWhy whyAdapter;
    private View selectServiceView, stopDialogView;
    private LinearLayout fatherView;
    private TouchOutSideDialog stopDialog;
    /**
     * Goods types from the server. proCmdGetWPTypeList empties the list before each request, and
     * the reply handler appends to it and hands the same list to selectGoodAdapter.
     */
    private List<CmdRespMetadata_wptypeinfo> WPList;
    private CmdW_GetWPTypeList mCmdGetWPTypeList;
    private CmdF_GetOrderinfo mCmdGetOrderinfo;
    /**
     * Latest order detail. It is replaced only by a successful reply that carries a non-null
     * order, and most click handlers read it without a null check.
     */
    private CmdRespMetadata_orderinfo orderinfo;
    /**
     * Order id as text. A missing intent extra yields "0", not an empty string.
     */
    private String orderid;
    private List<String> stringList;
    private MyProgressView myProgressView;
    private PtrFrameLayout mFrameLayout;
    private RouteSearch routeSearch;

    /**
     * Chooses what the second button does: 0 opens service information, 1 confirms pickup, and 2
     * edits the order (also through confirmOrder). setShowUI, setImgStatus and setServicStatus
     * write it, and doOnClickLayBtnTwo reads it.
     */
    private int tvBtnTwoFlag = 0;
    /**
     * Chooses what the third button does. Only 0, which dials customer service, has an action;
     * setShowUI sets 0 for statuses 0 and 1.
     */
    private int tvBtnThreeFlag = 0;

    private ScrollView mScrollView;
    private CmdF_Signorder mSignorder;
    private CmdW_ConfirmOrder mCmdConfirmOrder;
    private CmdF_GetApplyOrdersv mCmdGetApplyOrdersv;
    /**
     * Request code passed to the scanner screen; onActivityResult ignores any result that does not
     * carry it.
     */
    private final int GOTOSCANQRCODE = 153682;
    private ClearEditText etInput;
    /**
     * reqnote is the chosen stop reason, qrCode the code sent with the sign request, and wpTypeId
     * the goods type sent with a confirm request.
     */
    private String reqnote, qrCode, wpTypeId;
    /**
     * Service type stored by doReqService and read by promCmdGetApplyOrdersv: 1 stop, 2 loss, 3
     * insurance.
     */
    private int svType;
    /**
     * Straight-line distance in km between the two order points, set when confirmOrder first
     * builds its dialog and rounded up in place by setMoney.
     */
    private float Kmeter;
    private Dialog inputQrDialog;
    private ImageView imgSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the layout is set here; binding views and sending requests happen in loadData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail);
    }

    @Override
    public void readUserdata() {
    }

    @Override
    public void createCmdList() {
        // Builds the five commands this screen sends. Each reply handler uses its own command
        // object both to recognise its reply and to read the parsed respcode.
        super.createCmdList();
        mCmdGetOrderinfo = new CmdF_GetOrderinfo();
        // Every command gets the same sequence-id range, and a response object that
        // procCmdParserResponse fills.
        mCmdGetOrderinfo.setSeqidRange(65537, 131071);
        mCmdGetOrderinfo.setRespdataObj(new CmdRespF_GetOrderinfo());

        mCmdGetWPTypeList = new CmdW_GetWPTypeList();
        mCmdGetWPTypeList.setSeqidRange(65537, 131071);
        mCmdGetWPTypeList.setRespdataObj(new CmdRespW_GetWPTypelist());

        mCmdConfirmOrder = new CmdW_ConfirmOrder();
        mCmdConfirmOrder.setSeqidRange(65537, 131071);
        mCmdConfirmOrder.setRespdataObj(new CmdResp_Common());

        mSignorder = new CmdF_Signorder();
        mSignorder.setSeqidRange(65537, 131071);
        mSignorder.setRespdataObj(new CmdResp_Common());

        mCmdGetApplyOrdersv = new CmdF_GetApplyOrdersv();
        mCmdGetApplyOrdersv.setSeqidRange(65537, 131071);
        mCmdGetApplyOrdersv.setRespdataObj(new CmdResp_Common());

    }

    @Override
    public void loadData() {
        // Order matters here. orderid must exist before procCmdGetOrderinfo, and initUI must
        // create myProgressView before that call. initServiceDialog binds layFinish, which
        // setShowUI reads. initSelectGoodType creates the adapter that the goods-type reply fills.
        getOutOfBundle();
        initTitleBar();
        initUI();
        initSelectGoodType();
        initConfirmOrderDialog();
        initServiceDialog();
        initSelectWhy();
        initFinishOrderDialog();
        initImputQrCodeDialog();
        procCmdGetOrderinfo();
        proCmdGetWPTypeList();
    }

    /**
     * Converts the long extra to text; for example, an extra of 1024 gives "1024". Without the
     * extra the default 0 gives "0".
     */
    private void getOutOfBundle() {
        Intent intent = getIntent();
        // With no intent, orderid stays null and procCmdGetOrderinfo sends nothing.
        if (intent != null)
            orderid = String.valueOf(intent.getLongExtra("orderid", 0));
    }

    /**
     * 输入确认号弹出窗
     */
    private void initImputQrCodeDialog() {
        // Dialog for typing the confirmation code. Its submit icon goes through onClick to
        // onClickImgQr.
        inputQrDialog = new Dialog(this, R.style.backdialog);
        inputQrCodeView = LayoutInflater.from(this).inflate(R.layout.dialog_inputqucode, null);
        etInput = (ClearEditText) inputQrCodeView.findViewById(R.id.etInput);
        imgQr = (ImageView) inputQrCodeView.findViewById(R.id.imgQr);
        layCancel = (RelativeLayout) inputQrCodeView.findViewById(R.id.layCancel);
        imgQr.setOnClickListener(this);
        // Cancel both closes the dialog and clears the field, so a half-typed code does not
        // reappear.
        layCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                inputQrDialog.dismiss();
                etInput.setText(null);
            }
        });
        inputQrDialog.setContentView(inputQrCodeView);
        // Clears the field on any dismissal, including the one made after a successful submit.
        inputQrDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                etInput.setText(null);
            }
        });

    }

    /*
    服务按钮
     */
    private void initServiceDialog() {
        // Service menu with four rows: sign, stop, insurance and loss. Each row goes through
        // onClick. setShowUI shows the sign row only when signorderflag is 1.
        selectServiceView = LayoutInflater.from(this).inflate(R.layout.dialog_service_picker, null);
        TextView title = (TextView) selectServiceView.findViewById(R.id.navTitle);
        title.setText("请选择配送服务");
        RelativeLayout left = (RelativeLayout) selectServiceView.findViewById(R.id.navBtnLeft);
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns the menu to its top so that the next opening starts there.
                mScrollView.scrollTo(0, 0);
                selectService.dismiss();
            }
        });
        ImageView leftImg = (ImageView) selectServiceView.findViewById(R.id.imgBtnLeft);
        leftImg.setImageResource(R.mipmap.icon_qx);
        TextView leftTxt = (TextView) selectServiceView.findViewById(R.id.txtBtnLeft);
        leftTxt.setVisibility(View.GONE);
        RelativeLayout right = (RelativeLayout) selectServiceView.findViewById(R.id.navBtnRight);
        right.setVisibility(View.GONE);
        ImageView rightImg = (ImageView) selectServiceView.findViewById(R.id.imgBtnRight);
        rightImg.setImageResource(R.mipmap.icon_qx);
        TextView rightTxt = (TextView) selectServiceView.findViewById(R.id.txtBtnRight);
        rightTxt.setVisibility(View.GONE);
        // Clicking this row opens finishOrder's sign dialog, not a request directly.
        layFinish = (LinearLayout) selectServiceView.findViewById(R.id.layBack);//订单签收
        layStop = (LinearLayout) selectServiceView.findViewById(R.id.layStop);//中止配送
        laySafe = (LinearLayout) selectServiceView.findViewById(R.id.laySafe);//保险
        layLost = (LinearLayout) selectServiceView.findViewById(R.id.layLost);//物品遗失
        mScrollView = (ScrollView) selectServiceView.findViewById(R.id.mScrollView);
        //点击
        layFinish.setOnClickListener(this);
        layStop.setOnClickListener(this);
        laySafe.setOnClickListener(this);
        layLost.setOnClickListener(this);
    }

    /**
     * 配送订单签收,扫描二维码弹窗
     */
    private void initFinishOrderDialog() {
        // Sign dialog offering a scan or a typed code. Both paths end in proCmdSignorder.
        finishOrderView = LayoutInflater.from(this).inflate(R.layout.dialog_service_finishorder, null);
        TextView title = (TextView) finishOrderView.findViewById(R.id.navTitle);
        title.setText(R.string.orderlist_dialogservice_back);
        RelativeLayout left = (RelativeLayout) finishOrderView.findViewById(R.id.navBtnLeft);
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finishOrderDialog.dismiss();
            }
        });
        TextView leftTxt = (TextView) finishOrderView.findViewById(R.id.txtBtnLeft);
        leftTxt.setVisibility(View.GONE);
        ImageView leftImg = (ImageView) finishOrderView.findViewById(R.id.imgBtnLeft);
        leftImg.setImageResource(R.mipmap.icon_qx);

        RelativeLayout right = (RelativeLayout) finishOrderView.findViewById(R.id.navBtnRight);
        right.setVisibility(View.GONE);
        layScan = (LinearLayout) finishOrderView.findViewById(R.id.layScan);//扫描件
        layInput = (LinearLayout) finishOrderView.findViewById(R.id.layInput);//输入确认码
        layScan.setOnClickListener(this);
        layInput.setOnClickListener(this);
        // The success overlay lives in the activity layout, not in this dialog.
        // proCmdSignorderResp shows it, and tapping its image hides it again.
        laySuccess = (RelativeLayout) findViewById(R.id.laySuccess);
        imgSuccess = (ImageView) findViewById(R.id.imgSuccess);
        imgSuccess.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                laySuccess.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 确认接件 弹窗
     */
    private void initConfirmOrderDialog() {
        // Pickup confirmation dialog showing goods type, address, distance and price. confirmOrder
        // fills the address, distance and price when it first creates the dialog.
        confirmOrderView = LayoutInflater.from(this).inflate(R.layout.dialog_orderdetail_confirmgood, null);
        TextView title = (TextView) confirmOrderView.findViewById(R.id.navTitle);
        title.setText(R.string.dialog_confirmorder);
        RelativeLayout left = (RelativeLayout) confirmOrderView.findViewById(R.id.navBtnLeft);
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmOrderDialog.dismiss();
            }
        });
        TextView leftTxt = (TextView) confirmOrderView.findViewById(R.id.txtBtnLeft);
        leftTxt.setVisibility(View.GONE);
        ImageView leftImg = (ImageView) confirmOrderView.findViewById(R.id.imgBtnLeft);
        leftImg.setImageResource(R.mipmap.icon_qx);
        RelativeLayout right = (RelativeLayout) confirmOrderView.findViewById(R.id.navBtnRight);
        right.setVisibility(View.GONE);
        tvConfirmGoodType = (TextView) confirmOrderView.findViewById(R.id.tvConfirmGoodType);
        tvAddr = (TextView) confirmOrderView.findViewById(R.id.tvAddr);
        juli = (TextView) confirmOrderView.findViewById(R.id.juli);
        tvConfirmMoney = (TextView) confirmOrderView.findViewById(R.id.tvConfirmMoney);
        tvBtnPayAndPay = (TextView) confirmOrderView.findViewById(R.id.tvBtnPayAndPay);
        layGoodsType = (LinearLayout) confirmOrderView.findViewById(R.id.layGoodsType);//可点击弹窗物品类型
        // The type picker opens only after the goods-type list has arrived with at least one
        // entry.
        layGoodsType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (WPList != null && WPList.size() > 0) {
                    onClickLayGoodsType1();
                }
            }
        });
        // Sends the confirm request with the current wpTypeId, either the order's own type or the
        // last one picked, and closes the dialog without waiting for the reply.
        tvBtnPayAndPay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {//确认取件
                proCmdConfirmOrder();
                confirmOrderDialog.dismiss();
            }
        });


    }

    /**
     * 物品类型选择弹窗
     */
    private void onClickLayGoodsType1() {
        // Opens the goods-type picker above the confirm dialog. A touch outside the picker also
        // closes the confirm dialog underneath.
        if (selectGoodDialog == null) {
            selectGoodDialog = new TouchOutSideDialog(this);
            selectGoodDialog.setContentView(selectGoodTypeView);
            selectGoodDialog.setStyle(R.style.dialog_bottom_style_right);
            selectGoodDialog.setOnTouchOutSideListener(new TouchOutSideDialog.OnTouchOutSideListener() {
                @Override
                public void touchOutSide() {
                    confirmOrderDialog.dismiss();
                }
            });
        }
        // Skips showing the dialog while the activity is finishing, since its window is going
        // away.
        if (!isFinishing())
            selectGoodDialog.show();
    }

    /**
     * Opens the stop-reason list over the service menu. A touch outside the list closes the menu
     * as well.
     */
    private void onClickLayStop() {
        if (stopDialog == null) {
            stopDialog = new TouchOutSideDialog(this);
            stopDialog.setContentView(stopDialogView);
            stopDialog.setOnTouchOutSideListener(new TouchOutSideDialog.OnTouchOutSideListener() {
                @Override
                public void touchOutSide() {
                    MyLoger.v("stopDialog", "onTouchOutSide");
                    selectService.dismiss();
                }
            });
            stopDialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Drops the rows drawn so far; reopening draws them again, with the chosen
                    // reason still marked, and reqnote keeps that reason.
                    whyAdapter.resetImageList();
                }
            });
        }
        if (!isFinishing())
            stopDialog.show();
    }

    private void initSelectWhy() {
        // Builds the stop-reason list from the cause string array. Submitting calls
        // doReqService(1) and closes both dialogs at once, while the request's reply arrives
        // later.
        stopDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_orderdetaile_selectwhy, null);
        TextView title = (TextView) stopDialogView.findViewById(R.id.navTitle);
        title.setText("中止配送原因");
        RelativeLayout left = (RelativeLayout) stopDialogView.findViewById(R.id.navBtnLeft);
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                stopDialog.dismiss();
            }
        });
        RelativeLayout right = (RelativeLayout) stopDialogView.findViewById(R.id.navBtnRight);
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                doReqService(1);
                stopDialog.dismiss();
                selectService.dismiss();
            }
        });
        ImageView rightImg = (ImageView) stopDialogView.findViewById(R.id.imgBtnRight);
        rightImg.setVisibility(View.GONE);
        TextView rightTxt = (TextView) stopDialogView.findViewById(R.id.txtBtnRight);
        rightTxt.setVisibility(View.VISIBLE);
        rightTxt.setText("提交");
        whyListView = (ListView) stopDialogView.findViewById(R.id.whyListView);
        stringList = new ArrayList<>();
        // The array must hold at least one entry, because row 0 is preselected and read straight
        // away.
        String[] arr = getResources().getStringArray(R.array.cause);
        for (int i = 0; i < arr.length; i++) {
            stringList.add(arr[i]);
        }
        whyAdapter = new DialogOrderDetailSelectWhy(this, stringList);
        // Row 0 is marked and stored in reqnote, so submitting without a tap sends the first
        // reason.
        whyAdapter.resetImageList();
        whyAdapter.setSelect(0);
        reqnote = stringList.get(0);
        whyListView.setAdapter(whyAdapter);
        whyListView.setDivider(null);
        whyListView.setDividerHeight(0);
        whyAdapter.setOnItemClickwhyListener(new DialogOrderDetailSelectWhy.onItemClickwhyListener() {
            @Override
            public void onClickItem(int position) {
                // reqnote follows the highlighted row, which starts at row 0 (setSelect(0) above).
                reqnote = stringList.get(position);
            }
        });
    }


    private void initSelectGoodType() {
        // Builds the goods-type picker. WPList is still null here, because proCmdGetWPTypeList
        // runs later in loadData; the reply handler supplies the list through setList.
        selectGoodTypeView = LayoutInflater.from(this).inflate(R.layout.dialog_orderdetaile_selectgoodtype, null);
        TextView title = (TextView) selectGoodTypeView.findViewById(R.id.navTitle);
        title.setText("选择物品类型");
        RelativeLayout left = (RelativeLayout) selectGoodTypeView.findViewById(R.id.navBtnLeft);
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectGoodDialog.dismiss();
            }
        });
        RelativeLayout right = (RelativeLayout) selectGoodTypeView.findViewById(R.id.navBtnRight);
        right.setVisibility(View.GONE);
        mListView = (ListView) selectGoodTypeView.findViewById(R.id.mListView);
        // The adapter receives the list reference as it stands at this moment; the real list
        // arrives later through setList.
        selectGoodAdapter = new DialogOrderDetailSelectGood(this, WPList);
        selectGoodAdapter.resetImageList();
        mListView.setAdapter(selectGoodAdapter);
        mListView.setFooterDividersEnabled(false);
        // A pick shows the type, stores its id, prices it and closes the picker.
        selectGoodAdapter.setOnThisItemClickListener(new DialogOrderDetailSelectGood.onThisItemClickListener() {
            @Override
            public void onClickItem(int position) {
                onClickGoodsItem(WPList.get(position));
                selectGoodDialog.dismiss();
            }
        });
    }

    /**
     * 选择物品类型后显示费用
     *
     * @param wpInfo 所选物品类型
     */
    private void onClickGoodsItem(CmdRespMetadata_wptypeinfo wpInfo) {
        // Service type 0 prices with the 0-suffixed fields of the goods type; any other value uses
        // the 1-suffixed fields.
        tvConfirmGoodType.setText(wpInfo.wptypename);
        wpTypeId = wpInfo.wptypeid;
        // orderinfo must already be loaded; the picker can only be reached through confirmOrder,
        // which reads orderinfo too.
        if (orderinfo.servicetype == 0)
            setMoney(wpInfo.minrpks0, wpInfo.minprice0, wpInfo.otherpricetype0, wpInfo.otherprice0);
        else
            setMoney(wpInfo.minrpks1, wpInfo.minprice1, wpInfo.otherpricetype1, wpInfo.otherprice1);
    }

    /**
     * Parsed price tiers, reused and cleared on every setMoney call.
     */
    List<Map<String, String>> Otherprice0List;

    /**
     * Prices a pickup in fen. Tiered pricing (otherpricetype 1) adds, for each tier that the
     * distance passes, the km inside that tier times its per-km price. Example: minprice 1000,
     * minrpks 3, otherprice "3,5,200;5,0,150", Kmeter 6.2 → 7. The first tier adds (5−3)×200=400,
     * the open second tier adds (7−5)×150=300, and the total is 1700 fen.
     */
    private void setMoney(long minrpks, long minprice, long otherpricetype, String otherprice) {
        if (Otherprice0List == null) {
            Otherprice0List = new ArrayList<>();
        } else {
            Otherprice0List.clear();
        }
        // Tiers are separated by ';' and fields by ','. Fields are stored as wake0 (tier start
        // km), wake1 (tier end km) and wake2 (price per km).
        String[] arrOtherprice0 = otherprice.split(";");
        for (int i = 0; i < arrOtherprice0.length; i++) {
            String[] tierFields = arrOtherprice0[i].split(",");
            Map<String, String> item = new HashMap<>();
            for (int a = 0; a < tierFields.length; a++) {
                item.put("wake" + a, tierFields[a]);
            }
            Otherprice0List.add(item);
        }
        MyLoger.v("Otherprice0List", Otherprice0List.toString());
        // Rounds the distance up to whole km, for example 6.2 to 7. Repeated calls leave an
        // integer value unchanged.
        Kmeter = (float) Math.ceil(Kmeter);
        MyLoger.v("Kmeter==", "" + Kmeter);
        // Any other pricing type shows only the base price, whatever the distance.
        if (otherpricetype == 1) {//阶梯计费
            // 价格：起步价+（高于起步公里数*每公里价钱）
            float moneyCount = minprice;
            // Up to the included distance only the base price applies, and the tiers are not read.
            // Past it, each tier must carry a numeric start, an end and a price.
            if (Kmeter <= minrpks) {
                tvConfirmMoney.setText(CommonUtils.MoneyFenToYuan(minprice, 0, 2, true));
            } else {

                if (Otherprice0List != null && Otherprice0List.size() > 0) {
                    for (int i = 0; i < Otherprice0List.size(); i++) {
                        // A tier with fewer than three fields yields null here.
                        String myMinrpks = Otherprice0List.get(i).get("wake0");
                        String myMaxrpks = Otherprice0List.get(i).get("wake1");
                        String fen = Otherprice0List.get(i).get("wake2");
                        // Tiers that start at or beyond the distance add nothing; a tier starting
                        // at 7 with Kmeter 7 is skipped.
                        if (Kmeter > Float.parseFloat(myMinrpks)) {
                            // An end of "" or "0" marks an open tier, so the whole distance past
                            // its start is charged.
                            if (myMaxrpks.equals("") || myMaxrpks.equals("0")) {//没有最大公里限制
                                moneyCount += (Kmeter - Float.valueOf(myMinrpks)) * Float.valueOf(fen);
                                MyLoger.v("没有最大公里限制", "" + moneyCount);
                            } else {
                                // When the distance passes the tier's end, the full width of the
                                // tier is charged; otherwise only the part up to the distance is.
                                if (Kmeter > Float.parseFloat(myMaxrpks)) {
                                    // As in the unbounded branch above, the charged distance is
                                    // counted from the tier's own start.
                                    moneyCount += (Float.valueOf(myMaxrpks) - Float.valueOf(myMinrpks)) * Float.valueOf(fen);
                                    MyLoger.v("Kmeter > Float.parseFloat(myMaxrpks)", "" + moneyCount);
                                } else {
                                    moneyCount += (Kmeter - Float.valueOf(myMinrpks)) * Float.valueOf(fen);
                                }

                            }
                        }
                    }
                }
                // The accumulated fen value is formatted through MoneyFenToYuan; for example, 1700
                // fen is shown in yuan.
                tvConfirmMoney.setText(CommonUtils.MoneyFenToYuan(moneyCount, 0, 2, true));
            }
        } else
            tvConfirmMoney.setText(CommonUtils.MoneyFenToYuan(minprice, 0, 2, true));

    }

    private void initTitleBar() {
        // Title bar: the left button goes through onClick to go back, and the right image and
        // container are hidden.
        navTitle = (TextView) findViewById(R.id.navTitle);
        navTitle.setText("订单详情");
        navBtnLeft = (RelativeLayout) findViewById(R.id.navBtnLeft);
        navBtnLeft.setOnClickListener(this);
        navBtnRight = (RelativeLayout) findViewById(R.id.navBtnRight);
        navBtnRight.setVisibility(View.GONE);
        imgBtnRight = (ImageView) findViewById(R.id.imgBtnRight);
        imgBtnRight.setVisibility(View.GONE);
        txtBtnRight = (TextView) findViewById(R.id.txtBtnRight);
        txtBtnRight.setVisibility(View.VISIBLE);
        // The right text view is kept visible but empty.
        txtBtnRight.setText(null);

    }


    RotateAnimation mFlipAnimation;
    RotateAnimation mReverseFlipAnimation;

    /**
     * 初始化动画
     */
    private void initAnim() {
        // Flip rotates 0 to −180 degrees about the view's centre over 250 ms. setFillAfter keeps
        // the end angle after the animation stops.
        mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(250);
        mFlipAnimation.setFillAfter(true);

        // The reverse flip rotates back from −180 to 0 with the same timing.
        mReverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration(250);
        mReverseFlipAnimation.setFillAfter(true);
    }

    private RelativeLayout layCancel;

    private void initUI() {
        // Registers this activity for route-search callbacks; only the driving result is acted on.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);

        initAnim();
        mFrameLayout = (PtrFrameLayout) findViewById(R.id.mFrameLayout);
        final PullToRefreshHeader header = new PullToRefreshHeader(this);
        mFrameLayout.setHeaderView(header);
        mFrameLayout.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                header.onUIReset(frame);
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                header.onUIRefreshPrepare(frame);
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                header.onUIRefreshBegin(frame);
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                header.onUIRefreshComplete(frame);
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                header.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
            }
        });
        // Pulling down re-requests the order. The pull indicator is ended on the next pass of the
        // message loop, without waiting for the reply.
        mFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The 0 ms delay still posts the work instead of running it inside the refresh
                // callback.
                mFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        procCmdGetOrderinfo();
                        mFrameLayout.refreshComplete();
                    }
                }, 0L);
            }
        });
        fatherView = (LinearLayout) findViewById(R.id.fatherView);
        // Overlay for loading and error states. Its refresh button re-requests the order, and
        // cancel does nothing.
        myProgressView = new MyProgressView(this, fatherView, mFrameLayout) {
            @Override
            public void onClickRefresh() {
                procCmdGetOrderinfo();
            }

            @Override
            public void onClickCancel() {
            }
        };


        tvOrderId = (TextView) findViewById(R.id.tvOrderId);
        tvOrderStatus = (TextView) findViewById(R.id.tvOrderStatus);
        tvSend = (TextView) findViewById(R.id.tvSend);
        tvSendName = (TextView) findViewById(R.id.tvSendName);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        tvGet = (TextView) findViewById(R.id.tvGet);
        tvGetName = (TextView) findViewById(R.id.tvGetName);
        tvGetTime = (TextView) findViewById(R.id.tvGetTime);
        tvGoodType = (TextView) findViewById(R.id.tvGoodType);
        tvSafeType = (TextView) findViewById(R.id.tvSafeType);
        tvWay = (TextView) findViewById(R.id.tvWay);
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        tvSafeMoney = (TextView) findViewById(R.id.tvSafeMoney);
        tvAllMoney = (TextView) findViewById(R.id.tvAllMoney);
        tvArriveAddr = (TextView) findViewById(R.id.tvArriveAddr);
        layArriveAddr = (LinearLayout) findViewById(R.id.layArriveAddr);
        tvCompliteTime = (TextView) findViewById(R.id.tvCompliteTime);
        tvGetTimeDesc = (TextView) findViewById(R.id.tvGetTimeDesc);
        tvBtnOne = (TextView) findViewById(R.id.tvBtnOne);
        tvBtnTwo = (TextView) findViewById(R.id.tvBtnTwo);
        tvBtnThree = (TextView) findViewById(R.id.tvBtnThree);
        layCao = (LinearLayout) findViewById(R.id.layCao);
        layBtnOne = (LinearLayout) findViewById(R.id.layBtnOne);
        layBtnTwo = (LinearLayout) findViewById(R.id.layBtnTwo);
        layBtnThree = (LinearLayout) findViewById(R.id.layBtnThree);
        imgStatus = (ImageView) findViewById(R.id.imgStatus);
        imgCall = (ImageView) findViewById(R.id.imgCall);
        imgAddr = (ImageView) findViewById(R.id.imgAddr);
        imgTheSend = (ImageView) findViewById(R.id.imgTheSend);
        imgTheSend2 = (ImageView) findViewById(R.id.imgTheSend2);
        imgTheArrvice = (ImageView) findViewById(R.id.imgTheArrvice);
        imgTheArrvice2 = (ImageView) findViewById(R.id.imgTheArrvice2);
        imgLineOne = (ImageView) findViewById(R.id.imgLineOne);
        imgLineTwo = (ImageView) findViewById(R.id.imgLineTwo);
        imgWaibu = (ImageView) findViewById(R.id.imgWaibu);
        imgSendUserPhoto = (ImageView) findViewById(R.id.imgSendUserPhoto);
        sendUserPhoto = (CircleImageView) findViewById(R.id.sendUserPhoto);
        arriveUserPhoto = (CircleImageView) findViewById(R.id.arriveUserPhoto);
        viewVertical = findViewById(R.id.viewVertical);

        tvArriveAddr.setOnClickListener(this);
        imgCall.setOnClickListener(this);
        layBtnOne.setOnClickListener(this);
        tvBtnTwo.setOnClickListener(this);
        tvBtnThree.setOnClickListener(this);
        // Tapping the sender photo switches the address row to the sender side: it shows myaddr,
        // sets FLAG 1 so that gotoNav uses my coordinates, and sets callType 1 so that the call
        // icon dials usermobile. This does nothing in status 3.
        sendUserPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderinfo != null && orderinfo.orderstatus != 3) {
                    imgAddr.setImageResource(R.mipmap.icon_list_jjdz);
                    imgTheSend.setVisibility(View.INVISIBLE);
                    imgTheSend2.setVisibility(View.VISIBLE);
                    imgTheArrvice2.setVisibility(View.VISIBLE);
                    imgTheArrvice.setVisibility(View.INVISIBLE);
                    tvArriveAddr.setText(orderinfo.myaddr);
                    // FLAG and callType change together here, so navigation and calling always
                    // target the same party.
                    FLAG = 1;
                    callType = 1;
                }
            }
        });
        // The reverse switch: the receiver address, FLAG 0 and callType 0. Status 3 ignores it
        // too.
        arriveUserPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderinfo != null && orderinfo.orderstatus != 3) {
                    imgAddr.setImageResource(R.mipmap.icon_list_dz);
                    imgTheSend.setImageResource(R.mipmap.pic_bj);
                    imgTheSend.setVisibility(View.VISIBLE);
                    imgTheSend2.setVisibility(View.INVISIBLE);
                    imgTheArrvice2.setVisibility(View.GONE);
                    imgTheArrvice.setVisibility(View.VISIBLE);
                    tvArriveAddr.setText(orderinfo.recvaddr);
                    FLAG = 0;
                    callType = 0;
                }
            }
        });
    }


    /**
     * 根据订单状态设置不同显示（拨打客服电话,订单状态.可见按钮,导航或拨号按钮,获取时间,,）
     */
    private void setShowUI() {
        // Sets the per-status controls first (0 to 3, or anything else), then applies overlays in
        // order: status ≥2, signorderflag, gobacksuborderflag and status ≥4. Later overlays win.
        // Example: status 4 with gobacksuborderflag 1 makes layCao visible and then hides it
        // again.
        if (orderinfo != null) {
            // Each refresh resets the type to send back to the order's own, dropping any earlier
            // pick.
            wpTypeId = orderinfo.wptypeid;
            // Status 0 makes the second button confirm pickup (flag 1); status 1 makes it edit the
            // order (flag 2).
            if (orderinfo.orderstatus == 0) {
                layCao.setVisibility(View.VISIBLE);
                layBtnOne.setVisibility(View.GONE);
                tvBtnTwo.setText("确认取件");
                tvBtnTwoFlag = 1;
                tvBtnTwo.setTextColor(getResources().getColor(R.color.blue_login_087cd8));
                tvBtnThree.setText("客服电话");
                tvBtnThreeFlag = 0;
                tvStatus.setTextColor(getResources().getColor(R.color.gray_aa));
                tvGetTimeDesc.setText("取件时间");
                tvGetTime.setText(orderinfo.taketime);
            } else if (orderinfo.orderstatus == 1) {
                tvGetTimeDesc.setText("取件时间");
                tvGetTime.setText(orderinfo.taketime);
                layCao.setVisibility(View.VISIBLE);
                layBtnOne.setVisibility(View.GONE);
                tvBtnTwo.setText("编辑订单");

                tvBtnTwo.setTextColor(getResources().getColor(R.color.gray_aa));
                tvBtnTwoFlag = 2;
                tvBtnThree.setText("客服电话");
                tvBtnThreeFlag = 0;
            } else if (orderinfo.orderstatus == 2) {
                // Expected arrival is paytime1 plus arrivaltime seconds; for example, 10:00:00
                // plus 1800 gives 10:30:00. If paytime1 fails to parse, the time text keeps its
                // earlier value.
                long seconds = orderinfo.arrivaltime;
                Calendar c = Calendar.getInstance();
                try {
                    c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(orderinfo.paytime1));
                    Date date = new Date(c.getTimeInMillis() + seconds * 1000);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    tvGetTime.setText(sdf.format(date));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tvGetTimeDesc.setText(String.format("预计到达时间"));
                tvStatus.setTextColor(getResources().getColor(R.color.green_8));
                layCao.setVisibility(View.VISIBLE);
                // Flag 1 shows the service button in place of the second button; otherwise the
                // second button opens service information.
                if (orderinfo.applyordersvflag == 1) {
                    layBtnOne.setVisibility(View.VISIBLE);
                    layBtnTwo.setVisibility(View.GONE);
                } else {
                    tvBtnTwo.setText("服务信息");
                    layBtnOne.setVisibility(View.GONE);
                    layBtnTwo.setVisibility(View.VISIBLE);
                    tvBtnTwoFlag = 0;

                }
            } else if (orderinfo.orderstatus == 3) {
                // FLAG 2 sends gotoNav to my address, and the photo taps are disabled for this
                // status.
                tvArriveAddr.setText(orderinfo.myaddr);
                FLAG = 2;
                layCao.setVisibility(View.VISIBLE);

                tvStatus.setTextColor(getResources().getColor(R.color.red_8));
                tvStatus.setText("返回配送");

                imgSendUserPhoto.setImageResource(R.mipmap.xk_sj);
                tvSendName.setTextColor(getResources().getColor(R.color.red_8));
                imgLineTwo.setImageResource(R.mipmap.pic_hsyd);
                tvGetName.setTextColor(getResources().getColor(R.color.gray_88));
                layBtnTwo.setVisibility(View.VISIBLE);
                tvBtnTwoFlag = 0;
                tvGetTimeDesc.setText("返回配送申请时间");
                tvGetTime.setText(orderinfo.ordersvgobacktime);
                // The second button is labelled service information in both branches; only the
                // service button's visibility differs.
                if (orderinfo.applyordersvflag == 1) {
                    layBtnOne.setVisibility(View.VISIBLE);
                    tvBtnTwo.setText("服务信息");
                } else {
                    tvBtnTwo.setText("服务信息");
                    layBtnOne.setVisibility(View.GONE);
                }
            } else {
                tvStatus.setTextColor(getResources().getColor(R.color.red_8));
                layCao.setVisibility(View.GONE);
            }
            // From status 2 onwards the address icon switches to the receiver style.
            if (orderinfo.orderstatus >= 2) {

                imgAddr.setImageResource(R.mipmap.icon_list_dz);
            }
            // The sign row in the service menu appears only when the server allows signing.
            if (orderinfo.signorderflag == 1) {

                layFinish.setVisibility(View.VISIBLE);
            } else {

                layFinish.setVisibility(View.GONE);
            }
            // For a return-delivery sub-order the status text is overwritten, but setShowContent
            // later sets it again from the status array.
            if (orderinfo.gobacksuborderflag == 1) {

                tvOrderStatus.setText("返回配送完成");
                layCao.setVisibility(View.VISIBLE);
                if (orderinfo.orderstatus >= 4) {

                    tvOrderStatus.setText("返回配送完成");
                    layCao.setVisibility(View.VISIBLE);
                    tvBtnTwoFlag = 0;
                    tvBtnTwo.setText("服务信息");
                    layBtnOne.setVisibility(View.GONE);
                }
            }
            // Finished orders hide the call icon and the action bar and show the sign time in the
            // time row.
            if (orderinfo.orderstatus >= 4) {

                tvGetTimeDesc.setText("签收时间");
                tvGetTime.setText(orderinfo.orderstatustime);
                tvOrderStatus.setTextColor(getResources().getColor(R.color.gray_88));
                imgCall.setVisibility(View.GONE);
                layCao.setVisibility(View.GONE);
                viewVertical.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置订单图标,状态（按钮状态）
     */
    private void setImgStatus() {
        // All four markers are hidden and the send marker is reset first, so each status starts
        // from the same state no matter what the last refresh showed.
        imgTheSend.setVisibility(View.INVISIBLE);
        imgTheSend.setImageResource(R.mipmap.pic_bj);
        imgTheSend2.setVisibility(View.INVISIBLE);
        imgTheArrvice2.setVisibility(View.INVISIBLE);
        imgTheArrvice.setVisibility(View.INVISIBLE);
        // Statuses 0 and 1 show only the second marker of each pair. Status 3 marks a return
        // delivery and greys out the receiver side.
        switch (orderinfo.orderstatus) {
            case 0:
                imgTheSend.setVisibility(View.INVISIBLE);
                imgTheSend2.setVisibility(View.VISIBLE);
                imgTheArrvice.setVisibility(View.INVISIBLE);
                imgTheArrvice2.setVisibility(View.VISIBLE);
                break;
            case 1:
                imgStatus.setImageResource(R.mipmap.icon_list_zjgl);
                imgTheSend.setVisibility(View.INVISIBLE);
                imgTheSend2.setVisibility(View.VISIBLE);
                imgTheArrvice.setVisibility(View.INVISIBLE);
                imgTheArrvice2.setVisibility(View.VISIBLE);
                break;
            case 2:
                imgStatus.setImageResource(R.mipmap.icon_list_pstz1);
                imgTheArrvice.setImageResource(R.mipmap.pic_ddxq_shjzht);
                imgLineOne.setImageResource(R.mipmap.pic_lsyd);
                imgTheSend.setVisibility(View.VISIBLE);
                imgTheSend2.setVisibility(View.INVISIBLE);
                imgTheArrvice2.setVisibility(View.INVISIBLE);
                imgTheArrvice.setVisibility(View.VISIBLE);
                break;
            case 3:
                imgStatus.setImageResource(R.mipmap.icon_list_ylfh);
                imgTheSend.setImageResource(R.mipmap.pic_ddxq_shjzht1);
                imgTheSend.setVisibility(View.VISIBLE);
                imgTheSend2.setVisibility(View.INVISIBLE);
                imgTheArrvice2.setVisibility(View.VISIBLE);
                imgTheArrvice.setVisibility(View.INVISIBLE);

                tvSend.setTextColor(getResources().getColor(R.color.red_8));
                tvSend.setText("返回配送");
                tvGet.setText("无效");
                tvGet.setTextColor(getResources().getColor(R.color.gray_dd));
                tvGetName.setTextColor(getResources().getColor(R.color.gray_dd));
                imgWaibu.setImageResource(R.mipmap.xk_pswx);
                break;
            case 4:
                layBtnOne.setVisibility(View.GONE);
                // Status 4 with ordersvgoback 1 draws the return-delivery layout and resets the
                // second button to service information.
                if (orderinfo.ordersvgoback == 1) {
                    imgStatus.setImageResource(R.mipmap.icon_list_pswc);
                    imgTheArrvice.setImageResource(R.mipmap.pic_ddxq_shjzht);
                    imgLineOne.setImageResource(R.mipmap.pic_hongseyd);

                    tvSend.setTextColor(getResources().getColor(R.color.red_8));
                    tvSend.setText("返回配送");
                    imgTheSend.setVisibility(View.VISIBLE);
                    imgTheSend2.setVisibility(View.INVISIBLE);
                    imgTheArrvice2.setVisibility(View.INVISIBLE);
                    imgTheArrvice.setVisibility(View.VISIBLE);
                    tvOrderStatus.setText("返回配送完成");

                    tvSendName.setTextColor(getResources().getColor(R.color.red_8));
                    imgSendUserPhoto.setImageResource(R.mipmap.xk_sj);

                    tvGetTimeDesc.setText("返回配送签收时间");
                    imgStatus.setImageResource(R.mipmap.icon_list_ylfh);
                    imgTheSend.setImageResource(R.mipmap.pic_ddxq_shjzht1);
                    imgTheSend.setVisibility(View.VISIBLE);
                    imgTheSend2.setVisibility(View.INVISIBLE);
                    imgTheArrvice2.setVisibility(View.VISIBLE);
                    imgTheArrvice.setVisibility(View.INVISIBLE);
                    tvSend.setTextColor(getResources().getColor(R.color.red_8));
                    tvSend.setText("返回配送");
                    tvGet.setText("无效");
                    tvGet.setTextColor(getResources().getColor(R.color.gray_dd));
                    tvGetName.setTextColor(getResources().getColor(R.color.gray_dd));
                    imgWaibu.setImageResource(R.mipmap.xk_pswx);
                    tvBtnTwoFlag = 0;
                    layCao.setVisibility(View.VISIBLE);
                    layBtnOne.setVisibility(View.GONE);
                    tvBtnTwo.setText("服务信息");

                } else {
                    imgStatus.setImageResource(R.mipmap.icon_list_pswc);
                    imgTheArrvice.setImageResource(R.mipmap.pic_ddxq_shjzht);
                    imgLineOne.setImageResource(R.mipmap.pic_hongseyd);
                    imgLineTwo.setImageResource(R.mipmap.pic_hongseyd);
                    imgTheSend.setVisibility(View.VISIBLE);
                    imgTheSend2.setVisibility(View.INVISIBLE);
                    imgTheArrvice2.setVisibility(View.INVISIBLE);
                    imgTheArrvice.setVisibility(View.VISIBLE);
                }
                break;
            default:
                imgTheSend.setVisibility(View.VISIBLE);
                imgTheSend2.setVisibility(View.INVISIBLE);
                imgTheArrvice.setVisibility(View.INVISIBLE);
                imgTheArrvice2.setVisibility(View.VISIBLE);
                layBtnOne.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 服务状态 1 中止配送  2 物品遗失  3保险服务
     *
     * @param ordersvtype      服务类型
     * @param ordersvcheckflag 0=待审核 1=已通过 2=未通过
     */
    private void setServicStatus(int ordersvtype, int ordersvcheckflag) {

        // Runs after setImgStatus, so it overrides the status text, icons and time row. The check
        // flag picks pending (0), approved (1) or any other value. Service types other than 1, 2
        // and 3 change nothing.
        switch (ordersvtype) {
            case 1://中止配送
                if (ordersvcheckflag == 0) {
                    tvOrderStatus.setText("中止配送审核中");
                    tvStatus.setTextColor(getResources().getColor(R.color.red_8));
                    imgStatus.setImageResource(R.mipmap.icon_list_bxsh);
                    imgLineOne.setImageResource(R.mipmap.pic_hsyd);
                    imgTheArrvice.setImageResource(R.mipmap.pic_ddxq_shjzht);
                    tvGetTimeDesc.setText("申请时间");
                    tvGetTime.setText(orderinfo.ordersvtypetime);

                } else if (ordersvcheckflag == 1) {
                    tvStatus.setTextColor(getResources().getColor(R.color.red_8));
                    tvGetTime.setText(orderinfo.ordersvchecktime);
                    tvGetTimeDesc.setText("审核时间");
                    tvCompliteTime.setVisibility(View.VISIBLE);
                    tvOrderStatus.setText("配送中止");
                    imgStatus.setImageResource(R.mipmap.icon_list_pswc);
                    imgTheArrvice.setImageResource(R.mipmap.pic_ddxq_shjzht);

                    imgLineOne.setImageResource(R.mipmap.pic_hongseyd);
                    imgLineTwo.setImageResource(R.mipmap.pic_hongseyd);

                    layCao.setVisibility(View.VISIBLE);
                    tvBtnTwoFlag = 0;
                    tvBtnTwo.setText("服务信息");
                    layBtnOne.setVisibility(View.GONE);

                } else {
                    tvCompliteTime.setVisibility(View.GONE);
                    // A rejected request colours the status text by order status: up to 4 in one
                    // colour, above 4 in grey.
                    if (orderinfo.orderstatus <= 4) {
                        tvOrderStatus.setTextColor(getResources().getColor(R.color.orange_dark_bg));
                    } else {
                        tvOrderStatus.setTextColor(getResources().getColor(R.color.gray_aa));
                    }
                }
                break;
            case 2://物品遗失
                if (ordersvcheckflag == 0) {
                    tvGetTime.setText(orderinfo.ordersvtypetime);
                    tvOrderStatus.setText("丢件审核中");
                    tvStatus.setTextColor(getResources().getColor(R.color.red_8));
                    imgStatus.setImageResource(R.mipmap.icon_list_bxsh);
                    imgTheArrvice.setImageResource(R.mipmap.pic_ddxq_shjzht);

                    imgLineOne.setImageResource(R.mipmap.pic_hongseyd);
                    imgLineTwo.setImageResource(R.mipmap.pic_hongseyd);
                    tvGetTimeDesc.setText("申请时间");
                } else if (ordersvcheckflag == 1) {
                    tvStatus.setTextColor(getResources().getColor(R.color.red_8));
                    tvGetTime.setText(orderinfo.ordersvchecktime);
                    tvGetTimeDesc.setText("审核时间");
                    tvCompliteTime.setVisibility(View.VISIBLE);
                    tvOrderStatus.setText("配送丢失");
                    tvOrderStatus.setTextColor(getResources().getColor(R.color.gray_88));
                    imgStatus.setImageResource(R.mipmap.icon_list_pswc);
                    imgTheArrvice.setImageResource(R.mipmap.pic_ddxq_shjzht);

                    imgLineOne.setImageResource(R.mipmap.pic_hongseyd);
                    imgLineTwo.setImageResource(R.mipmap.pic_hongseyd);
                    layCao.setVisibility(View.VISIBLE);
                    tvBtnTwoFlag = 0;
                    tvBtnTwo.setText("服务信息");
                    layBtnOne.setVisibility(View.GONE);
                } else {
                    tvCompliteTime.setVisibility(View.VISIBLE);
                    tvCompliteTime.setVisibility(View.GONE);
                    if (orderinfo.orderstatus <= 4) {
                        tvOrderStatus.setTextColor(getResources().getColor(R.color.orange_dark_bg));
                    } else {
                        tvOrderStatus.setTextColor(getResources().getColor(R.color.gray_aa));
                    }
                }
                break;
            case 3://保险服务
                if (ordersvcheckflag == 0) {
                    tvGetTime.setText(orderinfo.ordersvtypetime);
                    tvGetTimeDesc.setText("申请时间");
                    tvStatus.setTextColor(getResources().getColor(R.color.red_8));
                    tvOrderStatus.setText("保险审核中");
                    imgStatus.setImageResource(R.mipmap.icon_list_bxsh);
                    imgTheArrvice.setImageResource(R.mipmap.pic_ddxq_shjzht);

                    imgLineOne.setImageResource(R.mipmap.pic_hongseyd);
                    imgLineTwo.setImageResource(R.mipmap.pic_hongseyd);
                } else if (ordersvcheckflag == 1) {
                    tvStatus.setTextColor(getResources().getColor(R.color.red_8));
                    tvGetTime.setText(orderinfo.ordersvchecktime);
                    tvGetTimeDesc.setText("审核时间");
                    tvCompliteTime.setVisibility(View.VISIBLE);
                    tvOrderStatus.setText("保险生效");
                    tvOrderStatus.setTextColor(getResources().getColor(R.color.gray_aa));
                    imgStatus.setImageResource(R.mipmap.icon_list_pswc);
                    imgTheArrvice.setImageResource(R.mipmap.pic_ddxq_shjzht);

                    imgLineOne.setImageResource(R.mipmap.pic_hongseyd);
                    imgLineTwo.setImageResource(R.mipmap.pic_hongseyd);
                    layCao.setVisibility(View.VISIBLE);
                    tvBtnTwoFlag = 0;
                    tvBtnTwo.setText("服务信息");
                    layBtnOne.setVisibility(View.GONE);
                } else {
                    tvCompliteTime.setVisibility(View.VISIBLE);
                    tvCompliteTime.setVisibility(View.GONE);
                    if (orderinfo.orderstatus <= 4) {
                        tvOrderStatus.setTextColor(getResources().getColor(R.color.orange_dark_bg));
                    } else {
                        tvOrderStatus.setTextColor(getResources().getColor(R.color.gray_aa));
                    }
                }
                break;
        }

    }

    /**
     * Fills the text and amounts. The order of steps matters: the status text comes from the
     * array, setServicStatus may then replace it, and tvStatus finally copies whatever text
     * remains.
     */
    private void setShowContent() {
        if (orderinfo != null) {
            tvOrderId.setText(orderid);
            // orderstatus, bxtypeid and servicetype index string arrays
            // directly. A value outside an array's bounds throws ArrayIndexOutOfBoundsException,
            // so the arrays must hold an entry for every code the server can send.
            tvOrderStatus.setText(getResources().getStringArray(R.array.orderstatus)[orderinfo.orderstatus]);
            tvSendName.setText(orderinfo.username);
            // Names of at most four characters get a fixed width and are centred; longer names
            // keep their current layout.
            if (tvSendName.getText().toString().length() <= 4) {//名字较短时固定宽度居中
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.my_margin_110),
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                tvSendName.setLayoutParams(params);
                tvSendName.setGravity(Gravity.CENTER);
            }
            tvGetName.setText(orderinfo.recvname);
            if (tvGetName.getText().toString().length() <= 4) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.my_margin_90),
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                tvGetName.setLayoutParams(params);
                tvGetName.setGravity(Gravity.CENTER);
            }
            tvGoodType.setText(String.valueOf(orderinfo.wptypename));
            tvSafeType.setText(getResources().getStringArray(R.array.safe)[orderinfo.bxtypeid]);
            tvWay.setText(getResources().getStringArray(R.array.way)[orderinfo.servicetype]);
            // In status 3 the address row keeps the myaddr text that setShowUI already set.
            if (orderinfo.orderstatus != 3) {
                tvArriveAddr.setText(String.valueOf(orderinfo.recvaddr));
            }
            tvCompliteTime.setText(orderinfo.orderstatustime);
            // The completion time is shown only for status 4, but setServicStatus may show or hide
            // it again.
            if (orderinfo.orderstatus == 4) {//已完成时显示完成时间
                tvCompliteTime.setVisibility(View.VISIBLE);
            } else {
                tvCompliteTime.setVisibility(View.GONE);
            }
            tvMoney.setText(CommonUtils.MoneyFenToYuan(orderinfo.svprice, 0, 2, true));
            tvSafeMoney.setText(CommonUtils.MoneyFenToYuan(orderinfo.bxprice, 0, 2, true));
            // The total is the sum of the two fen amounts before formatting; for example, 500 +
            // 1200 = 1700.
            tvAllMoney.setText(CommonUtils.MoneyFenToYuan(orderinfo.bxprice + orderinfo.svprice, 0, 2, true));
            if (!TextUtils.isEmpty(orderinfo.userphoto)) {
                sendUserPhoto.getPhotoShow(getDataServiceInvocation(), orderinfo.userphoto, 0);
            }
            // setImgStatus reads orderinfo.orderstatus, which is already checked non-null by the
            // enclosing if.
            setImgStatus();
            setServicStatus(orderinfo.ordersvtype, orderinfo.ordersvcheckflag);
            // Copied last so that the second status label matches the final status text.
            tvStatus.setText(tvOrderStatus.getText().toString());

        }
    }


    @Override
    public void onClick(View view) {
        // Clicks are routed by view identity. Back sets result 100 only when a request has
        // succeeded on this screen.
        if (view == navBtnLeft) {
            if (isStatusChange) {
                setResult(100);
            }
            finish();
        } else if (view == navBtnRight) {
        } else if (view == imgCall) {
            doOnClickImgCall();
        } else if (view == tvBtnTwo) {
            doOnClickLayBtnTwo();
        } else if (view == tvBtnThree) {
            doOnClickLayBtnThree();
        } else if (view == layBtnOne) {
            selectServiceDialog();
        } else if (view == layFinish) {
            finishOrder();
        } else if (view == layStop) {
            onClickLayStop();
        } else if (view == laySafe) {
            doReqService(3);
        } else if (view == layLost) {
            doReqService(2);
        } else if (view == layScan) {
            gotoSelectQrCode();
        } else if (view == layInput) {
            inputQrCode();
        } else if (view == imgQr) {
            onClickImgQr();
        } else if (view == tvArriveAddr) {
            gotoNav();
        }
    }

    /**
     * Navigation target: 0 is the receiver, and any other value is my address. It is set by the
     * photo taps and by setShowUI for status 3, and defaults to 0.
     */
    int FLAG;
    /**
     * Call target: 0 dials the receiver and any other value the sender. It is set only by the
     * photo taps.
     */
    int callType;

    /**
     * Passes the address and coordinates of the side chosen by FLAG, and also uses FLAG as the
     * intent flags.
     */
    private void gotoNav() {
        Intent intent = new Intent(this, NavigationActivity.class);
        intent.setFlags(FLAG);
        // FLAG 0 is the only value that selects the receiver's address and coordinates.
        if (FLAG == 0) {
            intent.putExtra("addr", orderinfo.recvaddr);
            intent.putExtra("lat", orderinfo.recvlat);
            intent.putExtra("lng", orderinfo.recvlng);
        } else {
            intent.putExtra("addr", orderinfo.myaddr);
            intent.putExtra("lat", orderinfo.mylat);
            intent.putExtra("lng", orderinfo.mylng);
        }
        startActivity(intent);
    }

    /**
     * 到扫描二维码页面
     */
    private void gotoSelectQrCode() {
        // Closes both dialogs before the scanner opens; the code comes back through
        // onActivityResult.
        finishOrderDialog.dismiss();
        selectService.dismiss();
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivityForResult(intent, GOTOSCANQRCODE);
    }

    /**
     * 确认
     *
     * @return
     */
    private Boolean onClickImgQr() {
        // An empty code shows a toast and returns the toast helper's result, leaving the dialogs
        // open.
        if (TextUtils.isEmpty(etInput.getText().toString())) {
            return CommonUtils.commToast(this, "确认号不能为空!", Toast.LENGTH_LONG);
        }
        finishOrderDialog.dismiss();
        inputQrDialog.dismiss();
        // The code is stored in the field because proCmdSignorder reads qrCode, not a parameter.
        qrCode = etInput.getText().toString();
        proCmdSignorder();
        return true;
    }

    /**
     * Swaps the service menu and the sign dialog for the code-entry dialog.
     */
    private void inputQrCode() {//输入二维码
        selectService.dismiss();
        finishOrderDialog.dismiss();
        inputQrDialog.show();
    }

    /**
     * 配送中服务 1中止配送,2遗失,3保险
     *
     * @param svType
     */
    private void doReqService(int svType) {
        // Insurance (3) and loss (2) are sent straight from the menu; stop (1) first goes through
        // the reason list.
        this.svType = svType;
        promCmdGetApplyOrdersv();


    }

    /**
     * 订单签收弹窗（扫描件或输入确认号）
     */
    private void finishOrder() {
        // A touch outside the sign dialog also closes the service menu behind it.
        if (finishOrderDialog == null) {
            finishOrderDialog = new TouchOutSideDialog(this);
            finishOrderDialog.setContentView(finishOrderView);
            finishOrderDialog.setStyle(R.style.dialog_bottom_style_right);
            finishOrderDialog.setOnTouchOutSideListener(new TouchOutSideDialog.OnTouchOutSideListener() {
                @Override
                public void touchOutSide() {
                    MyLoger.v("finishOrderDialog", "touchOutSide");
                    selectService.dismiss();
                }
            });
        }
        if (!isFinishing())
            finishOrderDialog.show();
    }

    /**
     * Touching outside the service menu only logs; the menu closes through its own back button, a
     * completed action or a successful reply.
     */
    private void selectServiceDialog() {
        if (selectService == null) {
            selectService = new TouchOutSideDialog(this);
            selectService.setContentView(selectServiceView);
            selectService.setOnTouchOutSideListener(new TouchOutSideDialog.OnTouchOutSideListener() {
                @Override
                public void touchOutSide() {
                    MyLoger.v("selectGoodDialog", "touchOutSide");
                }
            });
        }
        if (!isFinishing())
            selectService.show();
    }

    /**
     * 拨打电话 客服电话
     */
    private void doOnClickLayBtnThree() {
        // Dials the service number from the data service's config after the user confirms; other
        // flag values do nothing.
        if (tvBtnThreeFlag == 0) {//拨打电话
            doImageCallClicked(getDataServiceInvocation().getCfgInfo().servicetel, "是否拨打客服电话？");
        } else if (tvBtnThreeFlag == 1) {
        }
    }

    /**
     * 拨打电话(收件人，寄件人)
     */
    private void doOnClickImgCall() {

        // Before any photo tap callType is 0, so the call icon dials the receiver.
        if (callType == 0) {
            doImageCallClicked(orderinfo.recvmobile, "是否拨打收件人电话？");
        } else {
            doImageCallClicked(orderinfo.usermobile, "是否拨打寄件人电话？");
        }
    }

    /**
     * Asks for confirmation first, and only the positive button dials.
     */
    private void doImageCallClicked(final String _phoneNumber, String msg) {
        MyCustomDialogTwoBtn.Builder builder = new MyCustomDialogTwoBtn.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setPositiveButton("确    定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                MyCommanFunc.gotoCallNumber(getApplicationContext(), _phoneNumber);
            }
        });
        builder.setNegativeButton("取    消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 配送中1. 服务信息 2. 确认取件 3. 编辑(未取件)
     * 已完成 1. 服务信息
     */
    private void doOnClickLayBtnTwo() {
        // With flag 0, service information is shown unless the order is a return-delivery main
        // order without a live service. Example: gobackmainorderflag 1 and ordersvtype 0 open the
        // sub-order. gobackmainorderflag 1, ordersvtype 3 and checkflag 1 open the service record.
        if (tvBtnTwoFlag == 0) {
            MyLoger.v("orderinfo.gobackmainorderflag", orderinfo.gobackmainorderflag + "..." + orderinfo.ordersvtype);
            // The sub-order view is chosen only when gobackmainorderflag is 1 and either no
            // service type is set or the service was rejected (2).
            if (orderinfo.gobackmainorderflag != 1 || (orderinfo.ordersvtype != 0 && orderinfo.ordersvcheckflag != 2)) { // 查看服务信息
                Intent intent = new Intent(this, LostAndSafeOrderActivity.class);
                intent.putExtra("reqid", orderinfo.ordersvreqid);
                startActivity(intent);
            } else { // 查看返回配送订单
                Intent intent = new Intent(this, GoBackOrderDetailActivity.class);
                intent.putExtra("orderid", orderinfo.suborderid);
                startActivity(intent);
            }

        } else if (tvBtnTwoFlag == 1) {//确认取件
            confirmOrder();

        } else if (tvBtnTwoFlag == 2) {
            confirmOrder();
        }
    }

    /**
     * Preselects the order's goods type and opens the confirm dialog. The address, distance,
     * Kmeter and starting price are filled only when the dialog is first built, so later openings
     * keep those values and any price from an earlier pick.
     */
    private void confirmOrder() {
        tvConfirmGoodType.setText(orderinfo.wptypename);
        // If several entries share the id, the last match is the one marked.
        for (int i = 0; i < WPList.size(); i++) {
            if (WPList.get(i).wptypeid.equals(orderinfo.wptypeid)) {
                selectGoodAdapter.setSelect(i);
                wpTypeId = orderinfo.wptypeid;
            }
        }
        // WPList was created by proCmdGetWPTypeList during loadData, so the loop above works even
        // if the reply has not arrived yet, matching nothing.
        if (confirmOrderDialog == null) {
            confirmOrderDialog = new TouchOutSideDialog(this);
            confirmOrderDialog.setContentView(confirmOrderView);
            confirmOrderDialog.setOnTouchOutSideListener(new TouchOutSideDialog.OnTouchOutSideListener() {
                @Override
                public void touchOutSide() {
                    MyLoger.v("confirmOrderDialog", "touchOutSide");
                }
            });
            tvAddr.setText(String.valueOf(orderinfo.recvaddr));
            LatLng recvlatlng = new LatLng(orderinfo.recvlat, orderinfo.recvlng);
            LatLng mylatlng = new LatLng(orderinfo.mylat, orderinfo.mylng);
            juli.setText(CommonUtils.MToKM(AMapUtils.calculateLineDistance(recvlatlng, mylatlng), 0, 1, true) + " 公里");
            // The distance is formatted once more and parsed back, so Kmeter matches the displayed
            // kilometres before setMoney rounds it up.
            Kmeter = Float.parseFloat(CommonUtils.MToKM(AMapUtils.calculateLineDistance(recvlatlng, mylatlng), 0, 1, true));
            // The dialog starts with the order's current total until a goods type is picked.
            tvConfirmMoney.setText(tvAllMoney.getText().toString());

        }
        if (!isFinishing())
            confirmOrderDialog.show();
    }

    /**
     * 申请配送服务
     */
    public void promCmdGetApplyOrdersv() {
        // Sends the stored svType; only a stop request (1) carries the chosen reason.
        mCmdGetApplyOrdersv.setCmdRequestParam(getDataServiceInvocation().getUserBaseInfo().userid, orderid, svType, svType == 1 ? reqnote : "");
        getDataServiceInvocation().procCmdSend(this.mCmdGetApplyOrdersv, false, -1, -1, false, true);
    }

    /**
     * Claims the reply only if it belongs to this command. Success closes the menu, marks the
     * change and reloads the order. A failure shows an error dialog unless one was already shown.
     * Both outcomes return true, which stops the dispatch chain.
     */
    public boolean promCmdGetApplyOrdersvResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isHasShowError) {
        boolean isOk = false;
        // A false return lets procCmdResp offer the reply to the next handler.
        if (mCmdGetApplyOrdersv.checkMsgCmdResp(_msgCmdNetdataResp)) {
            getDataServiceInvocation().procCmdParserResponse(mCmdGetApplyOrdersv, _cmdRespCommon, _jbCmdRespData);
            if (mCmdGetApplyOrdersv.getRespdataObj().respcode == Cmd_Constant.CMD_SUCCESS) {
                // selectService exists here, since every service request starts from that menu.
                selectService.dismiss();
                isStatusChange = true;
                procCmdGetOrderinfo();
            } else if (!_isHasShowError) {
                CmdUtils.showErrorDialog(this, mCmdGetApplyOrdersv);
            }
            isOk = true;
        }
        return isOk;
    }


    /**
     * Sends the stored qrCode with orderinfo.orderid, not the orderid field.
     */
    private void proCmdSignorder() {
        if (selectService != null) {
            selectService.dismiss();
        }
        // orderinfo must be loaded, which holds because the sign row only appears after an order
        // reply.
        mSignorder.setCmdRequestParam(getDataServiceInvocation().getUserBaseInfo().userid, orderinfo.orderid, qrCode);
        getDataServiceInvocation().procCmdSend(this.mSignorder, false, -1, -1, false, true);
    }

    /**
     * On success it shows a toast and the success overlay, marks the change and reloads, so
     * setShowUI redraws the finished state.
     */
    private boolean proCmdSignorderResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isHasShowError) {
        boolean isOk = false;
        if (mSignorder.checkMsgCmdResp(_msgCmdNetdataResp)) {
            getDataServiceInvocation().procCmdParserResponse(mSignorder, _cmdRespCommon, _jbCmdRespData);
            if (mSignorder.getRespdataObj().respcode == Cmd_Constant.CMD_SUCCESS) {
                Toast.makeText(this, "签收成功", Toast.LENGTH_LONG).show();
                laySuccess.setVisibility(View.VISIBLE);
                isStatusChange = true;
                procCmdGetOrderinfo();
            } else if (!_isHasShowError) {
                CmdUtils.showErrorDialog(this, mSignorder);
            }
            isOk = true;
        }
        return isOk;
    }
    /**
     * Sends the current wpTypeId for this order; the same request serves both pickup and edit.
     */
    private void proCmdConfirmOrder() {
        mCmdConfirmOrder.setCmdRequestParam(getDataServiceInvocation().getUserBaseInfo().userid, orderid, wpTypeId);
        getDataServiceInvocation().procCmdSend(this.mCmdConfirmOrder, false, -1, -1, false, false);
    }

    /**
     * The toast is chosen from the status before the reload: above 0 means an edit, and 0 means a
     * pickup.
     */
    private boolean proCmdConfirmOrderResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isHasShowError) {
        boolean isOk = false;
        if (mCmdConfirmOrder.checkMsgCmdResp(_msgCmdNetdataResp)) {
            getDataServiceInvocation().procCmdParserResponse(mCmdConfirmOrder, _cmdRespCommon, _jbCmdRespData);
            if (mCmdConfirmOrder.getRespdataObj().respcode == Cmd_Constant.CMD_SUCCESS) {
                // orderinfo still holds the pre-confirm status here, since the reload is only
                // requested below.
                if (orderinfo.orderstatus > 0) {
                    Toast.makeText(this, "编辑成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "取件成功", Toast.LENGTH_LONG).show();
                }
                isStatusChange = true;
                procCmdGetOrderinfo();
            } else if (!_isHasShowError) {
                CmdUtils.showErrorDialog(this, mCmdConfirmOrder);
            }
            isOk = true;
        }
        return isOk;
    }

    /**
     * 物品类型
     */
    private void proCmdGetWPTypeList() {
        // Clears the list before sending, so the reply handler's appends leave exactly one copy of
        // each type.
        if (WPList == null) WPList = new ArrayList<CmdRespMetadata_wptypeinfo>();
        else WPList.clear();
        getDataServiceInvocation().procCmdSend(mCmdGetWPTypeList, false, -1, -1, false, false);
    }

    /**
     * A successful reply with an empty or null list leaves WPList empty, and the goods-type row
     * then does nothing.
     */
    private boolean proCmdGetWPTypeListResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isHasShowError) {
        boolean isOk = false;
        if (mCmdGetWPTypeList.checkMsgCmdResp(_msgCmdNetdataResp)) {
            getDataServiceInvocation().procCmdParserResponse(mCmdGetWPTypeList, _cmdRespCommon, _jbCmdRespData);
            if (mCmdGetWPTypeList.getRespdataObj().respcode == Cmd_Constant.CMD_SUCCESS) {
                if (mCmdGetWPTypeList.getRespdataObj().wptypelist != null && mCmdGetWPTypeList.getRespdataObj().wptypelist.size() > 0) {
                    for (int i = 0; i < mCmdGetWPTypeList.getRespdataObj().wptypelist.size(); i++) {
                        WPList.add(mCmdGetWPTypeList.getRespdataObj().wptypelist.get(i));
                    }
                    selectGoodAdapter.resetImageList();
                    selectGoodAdapter.setList(WPList);
                }
            } else if (!_isHasShowError) {
                CmdUtils.showErrorDialog(this, mCmdGetWPTypeList);
            }
            isOk = true;
        }
        return isOk;
    }


    boolean isFirstLoading = true;

    /**
     * Shows the loading overlay first; it stays up if orderid is empty, since no request is then
     * sent.
     */
    private void procCmdGetOrderinfo() {
        myProgressView.show(MyProgressView.VIEW, MyProgressView.LOADING, MyProgressView.ORDERLIST, true);
        if (!TextUtils.isEmpty(orderid)) {
            mCmdGetOrderinfo.setCmdRequestParam(getDataServiceInvocation().getUserBaseInfo().userid, orderid);
            getDataServiceInvocation().procCmdSend(this.mCmdGetOrderinfo, false, -1, -1, false, false);
        }
    }

    /**
     * Three outcomes: success with an order redraws and hides the overlay, success without an
     * order offers refresh, and failure offers retry plus an error dialog unless one was already
     * shown.
     */
    private boolean procCmdGetGetOrderinfoResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isHasShowError) {
        boolean isOk = false;
        isFirstLoading = false;
        if (mCmdGetOrderinfo.checkMsgCmdResp(_msgCmdNetdataResp)) {
            getDataServiceInvocation().procCmdParserResponse(mCmdGetOrderinfo, _cmdRespCommon, _jbCmdRespData);
            // orderinfo keeps its previous value unless the new reply carries an order.
            if (mCmdGetOrderinfo.getRespdataObj().respcode == Cmd_Constant.CMD_SUCCESS) {
                if (mCmdGetOrderinfo.getRespdataObj().orderinfo != null) {
                    orderinfo = mCmdGetOrderinfo.getRespdataObj().orderinfo;
                    setShowUI();
                    setShowContent();
                    myProgressView.dismiss();
                } else {
                    myProgressView.show(MyProgressView.VIEW, MyProgressView.CLICK_REFRESH, MyProgressView.ORDERLIST, true);
                }
            } else {
                myProgressView.show(MyProgressView.VIEW, MyProgressView.CLICK_RETRY, MyProgressView.ORDERLIST, true);
                if (!_isHasShowError)
                    CmdUtils.showErrorDialog(this, mCmdGetOrderinfo);
            }
            isOk = true;
        }
        return isOk;
    }


    /**
     * The base class processes the reply first. The handlers are then tried in order, and || stops
     * at the first that claims the reply, whatever its outcome.
     */
    @Override
    public boolean procCmdResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isHasShowError) {
        super.procCmdResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError);
        return procCmdGetGetOrderinfoResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError)
                || proCmdGetWPTypeListResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError)
                || proCmdConfirmOrderResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError)
                || promCmdGetApplyOrdersvResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError)
                || proCmdSignorderResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError);
    }

    /**
     * This screen consumes no image or file replies; returning false leaves them unhandled here.
     */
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

    /**
     * Only a scan result with the expected request and result codes is used; cancels and other
     * screens are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//只处理扫描二维码签收的结果
        if (requestCode == GOTOSCANQRCODE && resultCode == CaptureActivity.RESULT_QRCODE) {
            MyLoger.v("qrCode", "===" + qrCode);
            if (data != null) {
                // A result without a code shows a toast and sends nothing, while a non-empty code
                // is signed straight away.
                qrCode = data.getStringExtra("qrCode");
                MyLoger.v("qrCode", "===" + qrCode);
                if (!TextUtils.isEmpty(qrCode)) {
                    proCmdSignorder();
                } else {
                    CommonUtils.commToast(this, "没有获取到二维码信息,请重试", Toast.LENGTH_LONG);
                }

            }
        }
    }

    /**
     * Bus and walking results are ignored; only driving results are used.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
    }

    /**
     * Derives arrival time from the first driving path: paytime1 plus the path duration in
     * seconds, as setShowUI does for status 2. A parse failure leaves tvGetTime unchanged.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Only a zero error code with at least one path updates the arrival time.
        if (errorCode == 0) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                final DrivePath drivePath = result.getPaths().get(0);
                long seconds = drivePath.getDuration();
                Calendar c = Calendar.getInstance();
                try {
                    c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(orderinfo.paytime1));
                    Date date = new Date(c.getTimeInMillis() + seconds * 1000);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    tvGetTime.setText(sdf.format(date));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
    }


}
