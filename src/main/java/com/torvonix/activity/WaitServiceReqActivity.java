/*
 * Shows one pager page for each pending service order, lets the user accept an order, and keeps
 * the list fresh by polling. The list starts from the launching intent's "myservicelist" extra, or
 * from a fetch when that extra is empty or absent. Each successful fetch copies the returned
 * orders into myserviceinfolist, and initShow rebuilds the pages from it. Accepting sends a
 * command for the tapped page's order; on success it fetches the list again and sets isGetOrder,
 * so the caller gets result 100 on exit. A weakly referenced handler carries the 3-second poll
 * tick (what 1) and the FINISHONESERVIER message, and a successful fetch that returns no orders
 * closes the screen.
 */
package com.torvonix.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.R;
import com.torvonix.adapter.MyFragmentAdapter;
import com.torvonix.cmd.Cmd_Constant;
import com.torvonix.cmd.CmdF_AcceptmyService;
import com.torvonix.cmd.CmdF_GetMyserviceing;
import com.torvonix.cmd.CmdUtils;
import com.torvonix.cmd.resp.CmdRespF_AcceptmyService;
import com.torvonix.cmd.resp.CmdRespF_GetMyserviceing;
import com.torvonix.cmd.resp.CmdResp_Common;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_myserviceinfo;
import com.torvonix.fragment.MyServiceFragment;
import com.torvonix.ui.HorizontalInnerViewPager;
import com.torvonix.ui.WaitDialog;
import com.rennenex.sdk.dataservice.msg.MsgCmdNetdataResp;
import com.rennenex.sdk.dataservice.msg.MsgFileDownloadResp;
import com.rennenex.sdk.dataservice.msg.MsgImgNetdataResp;
import com.rennenex.sdk.utils.MyLoger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 待接工单列表
 */
public class WaitServiceReqActivity extends BaseFragmentActivity implements View.OnClickListener {



    /**
     * Set only after a successful accept. It is read on back press and when an empty list closes
     * the screen, to return result code 100.
     */
    private boolean isGetOrder=false;//是否获取过定单
    private TextView navTitle;
    private RelativeLayout navBtnLeft;
    private ImageView imgBtnLeft;
    private TextView txtBtnLeft;
    private RelativeLayout navBtnRight;
    private ImageView imgBtnRight;
    private TextView txtBtnRight;

    private RelativeLayout fatherView;


    /**
     * 工单池的命令
     */
    private CmdF_GetMyserviceing mCmdGetMyserviceing;
    private CmdF_AcceptmyService mCmdAcceptmyService;

    /**
     * Message code for the handler. On it both commands are rebuilt and the list is fetched again.
     */
    public static final int FINISHONESERVIER=5522518;

    /**
     * 工单列表信息实体
     */
    private List<CmdRespMetadata_myserviceinfo> myserviceinfolist;
    private HorizontalInnerViewPager myViewPager;
    private MyFragmentAdapter myFragmentAdapter;
    private ArrayList<MyServiceFragment> arrFragment;


    /**
     * Created in initTitleBar and set to null in onDestroy. It is public, so code outside this
     * class can post FINISHONESERVIER to it.
     */
    public WaitServiceReqActivityHandler mHandler;

    /**
     * Static and holding only a weak reference, so queued delayed messages do not keep a closed
     * activity alive. Messages that arrive after the activity is collected are dropped.
     */
    static class WaitServiceReqActivityHandler extends android.os.Handler {

        //每次访问WeakReference的时候需要调用get()获取引用的对象
        WeakReference<WaitServiceReqActivity> mActivity;

        public WaitServiceReqActivityHandler(WaitServiceReqActivity activity) {
            mActivity = new WeakReference<WaitServiceReqActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity != null) {
                WaitServiceReqActivity theActivity = mActivity.get();
                if (theActivity != null) {
                    theActivity.OnMessageHandler(msg);
                }
            }
        }
    }


    /**
     * Handles two message codes: FINISHONESERVIER recreates the command objects before fetching,
     * while 1 is the poll tick and only fetches. Any other code is ignored.
     */
    protected void OnMessageHandler(Message _msg) {

        if (_msg.what ==FINISHONESERVIER){
            //刷新界面

            //完成一个定单的通知
            createCmdList();
            //获取我工单
            procCmdGetMyserviceing();

        }

        if (_msg.what==1){ //工单列表更新
            procCmdGetMyserviceing();
        }

    }


    /**
     * 响应UI操作，点击事件
     */
    @Override
    public void onClick(View _v) {
        // Only the back area is registered with this listener; the right button is hidden in
        // initTitleBar.
        if (_v == navBtnLeft) {  //返回

            if (isGetOrder){ //有接单
                setResult(100);
            }
            finish();
        }
    }


    /*******************************
     * 创建 　初始化
     *******************************/

    /** 创建过程函数     **/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置页面资源
        setContentView(R.layout.activity_myservice_view_pager);

    }

    @Override
    public void readUserdata() {

    }

    /**
     * 创建命令
     */
    @Override
    public void createCmdList() {
        super.createCmdList();
        //工单池的相关命令
        mCmdGetMyserviceing = new CmdF_GetMyserviceing();
        // Both commands get the same sequence-id window, 0x00010001 to 0x0001FFFF, which is 65535
        // ids. Each is given its own fresh response object to parse into.
        mCmdGetMyserviceing.setSeqidRange(0x00010001, 0x0001FFFF);
        mCmdGetMyserviceing.setRespdataObj(new CmdRespF_GetMyserviceing());

        mCmdAcceptmyService = new CmdF_AcceptmyService();
        mCmdAcceptmyService.setSeqidRange(0x00010001, 0x0001FFFF);
        mCmdAcceptmyService.setRespdataObj(new CmdRespF_AcceptmyService());

    }

    /**
     * The order of these calls matters. initTitleBar creates mHandler, which the delayed message
     * below needs, and initUI builds its pages from the list that getOutMyBundle reads.
     */
    @Override
    public void loadData() {
        //获取Act传过来的数据
        getOutMyBundle();
        //初始化 标题栏
        initTitleBar();
        //初始化UI
        initUI();

        // Starts the first poll tick; after this, each successful fetch that returns orders
        // schedules the next one.
        mHandler.sendEmptyMessageDelayed(1, 3000);

    }


    /**
     * 初始化 标题栏
     */
    private void initTitleBar() {
        // The handler is created here, so any use of mHandler has to come after initTitleBar.
        mHandler = new WaitServiceReqActivityHandler(this);

        navTitle = (TextView) findViewById(R.id.navTitle);
        // 标题
        navTitle.setText(R.string.main);
        navTitle.setVisibility(View.GONE);//隐藏
        // 左侧
        navBtnLeft = (RelativeLayout) findViewById(R.id.navBtnLeft);
        navBtnLeft.setOnClickListener(this);
        imgBtnLeft = (ImageView) findViewById(R.id.imgBtnLeft);
        imgBtnLeft.setImageResource(R.mipmap.button_fh);
        txtBtnLeft = (TextView) findViewById(R.id.txtBtnLeft);
        txtBtnLeft.setVisibility(View.GONE);//隐藏

        // Only the back button stays visible; the title and both right-side views are hidden.
        navBtnRight = (RelativeLayout) findViewById(R.id.navBtnRight);
        navBtnRight.setVisibility(View.GONE);//隐藏
        imgBtnRight = (ImageView) findViewById(R.id.imgBtnRight);
        imgBtnRight.setImageResource(R.mipmap.button_title_xj);
        txtBtnRight = (TextView) findViewById(R.id.txtBtnRight);
        txtBtnRight.setVisibility(View.GONE);//隐藏

    }

    /**
     * 获取Act传过来的数据
     */
    private void getOutMyBundle() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle data = intent.getExtras();
            if (data != null) {
                // The extra is cast to an ArrayList. If it holds no orders, a fetch is started
                // instead, and initShow builds no pages until the reply arrives.
                myserviceinfolist = (ArrayList<CmdRespMetadata_myserviceinfo>) data.getSerializable("myservicelist");
                MyLoger.v("myserviceinfolist", "==" + myserviceinfolist.toString());

                if (myserviceinfolist.size()<=0){
                    //获取 工单 池里的 工单列表
                    procCmdGetMyserviceing();
                    MyLoger.v("创建命令自己去获取工单列表", "data == null");
                }

            } else {
                //获取 工单 池里的 工单列表
                procCmdGetMyserviceing();
                // Also fetches when the intent carries no extras at all.
                MyLoger.v("创建命令自己去获取工单列表", "data == null");
            }
        }
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        fatherView = (RelativeLayout) findViewById(R.id.fatherView);
        myViewPager = (HorizontalInnerViewPager) findViewById(R.id.myViewPager);

        // The adapter keeps this same list object, which initShow later clears and refills in
        // place.
        arrFragment = new ArrayList<MyServiceFragment>();
        myFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(), arrFragment);
        myViewPager.setAdapter(myFragmentAdapter);
        myFragmentAdapter.finishUpdate(myViewPager);
        initShow();
    }

    /**
     * 展示
     */
    private void initShow() {

        //判断是否可以显示
        if (myserviceinfolist != null && myserviceinfolist.size()>0) {
            // Reached only with a non-empty list; a null or empty list leaves the current pages as
            // they are.
            MyLoger.v("initShow", "yES");

            // The fragment list is emptied and rebuilt on every refresh. It is the same list
            // object the adapter was built with, so the adapter is only told below that it changed
            // (the pager then drops the old pages itself).
            if (arrFragment != null) {

                arrFragment.clear();
            }
            // Each fragment gets its position i along with its order, and its accept callback
            // hands that index back. For example, the third page reports index 2, and
            // procCmdAcceptmyService accepts myserviceinfolist.get(2).
            for (int i = 0; i < myserviceinfolist.size(); i++) {
                MyServiceFragment myServiceFragment = new MyServiceFragment(i, myserviceinfolist.get(i), getDataServiceInvocation());

                //监听接单按钮的点击
                myServiceFragment.setOnMainFregmentPageListener(new MyServiceFragment.MainFregmentPageListener() {
                    // The order id passed in is not used; the order is looked up by its page
                    // index.
                    @Override
                    public void onLayBtnFuncClicked(long _myserviceid,int _arrIndex) {
                        //提交接单命令
                        procCmdAcceptmyService(_arrIndex);
                    }
                });
                arrFragment.add(myServiceFragment);
            }
            MyLoger.v("arrFragment", "" + arrFragment.size());
            myFragmentAdapter.notifyDataSetChanged();

        }
    }







    /**   命令      **/


    /**
     * 发送接单命令
     */
    public void procCmdAcceptmyService(int _arrindex) {

        // Sends the logged-in user's id together with the id of the order at _arrindex in the
        // current list.
        mCmdAcceptmyService.setCmdRequestParam(getDataServiceInvocation().getUserBaseInfo().userid, myserviceinfolist.get(_arrindex).myserviceid);
        getDataServiceInvocation().setLoadType(WaitDialog.LOADING_BACK);
        getDataServiceInvocation().procCmdSend(mCmdAcceptmyService, false, -1, -1, false, true);

    }

    /**
     * 发送接单命令之后的响应
     */
    private boolean procCmdAcceptmyServiceResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isHasShowError) {
        boolean rv = false;
        // checkMsgCmdResp decides whether this reply belongs to the accept command. rv is true
        // only then, which tells procCmdResp the reply was consumed, whatever its result code.
        if (mCmdAcceptmyService.checkMsgCmdResp(_msgCmdNetdataResp)) {
            rv = true;
            getDataServiceInvocation().procCmdParserResponse(mCmdAcceptmyService, _cmdRespCommon, _jbCmdRespData);
            CmdRespF_AcceptmyService dataResp = mCmdAcceptmyService.getRespdataObj();

            // On success the list is fetched again, so the pages are rebuilt from the reply.
            if (dataResp.respcode == Cmd_Constant.CMD_SUCCESS) {

                //获取 工单 池里的 工单列表
                procCmdGetMyserviceing();

                Toast.makeText(WaitServiceReqActivity.this, "您已成功抢单，请火速前往取件!", Toast.LENGTH_LONG).show();
                isGetOrder = true;

            } else if (!_isHasShowError) {

                // Errors are shown here only when _isHasShowError says none has been shown
                // already.
                MyLoger.v("respcode>>>>>>>>>>>>>>>>", "" + dataResp.respcode);

                // Code 26 gets its own dialog, whose OK button fetches the list again; other codes
                // use the shared error dialog.
                if (dataResp.respcode == 26) {
                    Dialog alertDialog;
                    alertDialog = new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("您下手太慢了")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //获取 工单 池里的 工单列表
                                    procCmdGetMyserviceing();

                                    dialog.dismiss();
                                }
                            })
                            .create();

                    // Skips the dialog while the activity is finishing, because showing a dialog
                    // for a finishing activity can throw.
                    if (!isFinishing()) {
                        alertDialog.show();
                    }
                } else {
                    CmdUtils.showErrorDialog(this, mCmdAcceptmyService);
                }

            }
        }

        return rv;
    }



    /**
     * 发送获取 工单 池里的 工单列表
     */
    public void procCmdGetMyserviceing() {

        // Any exception while building or sending the request is caught and printed, so a failed
        // fetch leaves the screen as it is.
        try {
            mCmdGetMyserviceing.setCmdRequestParam(getDataServiceInvocation().getUserBaseInfo().userid);
            getDataServiceInvocation().setLoadType(WaitDialog.LOADING_BACK);
            getDataServiceInvocation().procCmdSend(mCmdGetMyserviceing, false, -1, -1, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取 工单 池里的 工单列表之后的响应
     */
    private boolean procCmdGetMyserviceingResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isHasShowError) {
        boolean rv = false;
        // Same claiming rule as the accept reply: rv is true only when the reply matches this
        // command.
        if (mCmdGetMyserviceing.checkMsgCmdResp(_msgCmdNetdataResp)) {
            rv = true;
            getDataServiceInvocation().procCmdParserResponse(mCmdGetMyserviceing, _cmdRespCommon, _jbCmdRespData);
            CmdRespF_GetMyserviceing dataResp = mCmdGetMyserviceing.getRespdataObj();
            if (dataResp.respcode == Cmd_Constant.CMD_SUCCESS) {
                //刷新界面

                if (dataResp.myserviceinfolist != null && dataResp.myserviceinfolist.size()>0){
                    // Copies the reply's orders into the existing list, or into a new one if there
                    // is none, so the pages keep indexing the same object.
                    if (myserviceinfolist != null) {
                        myserviceinfolist.clear();
                    } else {
                        myserviceinfolist = new ArrayList<CmdRespMetadata_myserviceinfo>();
                    }
                    for (int i = 0; i < dataResp.myserviceinfolist.size(); i++) {
                        myserviceinfolist.add(dataResp.myserviceinfolist.get(i));
                    }

                    initShow();
                    // This re-arms the 3-second poll, in place of any tick still pending, so a
                    // fetch from outside the poll starts no second one. An empty list, an error
                    // code or a thrown send does not re-arm it, so polling stops on those paths.
                    mHandler.removeMessages(1);
                    mHandler.sendEmptyMessageDelayed(1, 3000);
                }else{
                    // A successful reply with no orders ends the screen and returns 100 if an
                    // order was taken here. For example, accepting the last order succeeds, the
                    // fetch that follows returns an empty list, and the activity closes with
                    // result 100.
                    if (isGetOrder){ //有接单
                        setResult(100);
                    }
                    finish();
                }

            } else if (!_isHasShowError) {
                // Fetch errors use the shared error dialog from CmdUtils.
                CmdUtils.showErrorDialog(this, mCmdGetMyserviceing);
            }
        }
        return rv;
    }



    /**
     * Base handling runs first. Then the list handler is tried, and only if it did not claim the
     * reply does the accept handler run, because || stops at the first true. The return value says
     * whether this screen consumed the reply.
     */
    @Override
    public boolean procCmdResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isHasShowError) {
        super.procCmdResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError);
        return procCmdGetMyserviceingResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError)
                || procCmdAcceptmyServiceResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError);
    }

    /**
     * Returns false because this screen consumes no image replies.
     */
    @Override
    public boolean procImageResp(MsgImgNetdataResp _msgImgNetdataResp, boolean _isHasShowError) {
        return false;
    }

    /**
     * Returns false because this screen consumes no file download replies.
     */
    @Override
    public boolean procFileResp(MsgFileDownloadResp _msgFileDownloadResp, boolean _isHasShowError) {
        return false;
    }

    @Override
    public void onProcAuthCallback(int _procSteps, int _errorCode, String _errorCause, boolean _isProcLogin, int _loginErrorCode, String _loginErrorCause) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Replaces the list with the base class's getMyServiceinfo() result, clearing the old list
     * object first, and then rebuilds the pages. A null or empty result leaves the current pages
     * unchanged.
     */
    @Override
    public void proCmdGetServiceinfoBack() {
        super.proCmdGetServiceinfoBack();

        if (myserviceinfolist != null) {
            myserviceinfolist.clear();
            myserviceinfolist = null;
        }
        myserviceinfolist = getMyServiceinfo();
        initShow();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the pending poll tick so no fetch is scheduled after destruction, then drops the
        // handler reference.
        if (mHandler != null) {
            mHandler.removeMessages(1);
            mHandler = null;
        }
        myFragmentAdapter.finishUpdate(myViewPager);
    }
}
