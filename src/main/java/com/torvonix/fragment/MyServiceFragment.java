/*
 * Shows one service entry as a pager page: user photo, name, order counts, addresses, goods type,
 * service way, take time, and a seconds countdown. onCreateView inflates the layout, binds views
 * in initMyPage and fills them in showMyContents, which also starts a one-second tick through a
 * Handler. Each tick calls OnMessageHandler, which decrements and reposts until zero, and
 * onDestroy drops any pending tick. Clicks on the button area go to the listener with the service
 * id and page index.
 */
package com.torvonix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvonix.R;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_myserviceinfo;
import com.torvonix.service.DataServiceInvocation;
import com.torvonix.ui.CircleImageView;
import com.rennenex.sdk.utils.MyLoger;

import java.lang.ref.WeakReference;

@SuppressLint("ValidFragment")
public class MyServiceFragment extends Fragment {
    private static String tag = "MyServiceFragment";
    private int arrIndex;
    private View view;
    private ViewGroup layBtn;
    private CmdRespMetadata_myserviceinfo myserviceinfo;
    private MainFregmentPageListener myListener;
    private CircleImageView mCustomImageView;
    private TextView tvTime,tvUserName,tvTotalNum,tvCancelNum,tvSendAddr,tvGetAddr,tvGoodType,tvWay,tvGetTime;
    /**
     * Message code for the countdown tick, used only as the what of messages sent to mHandler.
     */
    private final int SERVICETIME = 88441957;
    /**
     * Seconds left, copied from svendtime_sec and decremented once per tick.
     */
    private int currentTime;
    private MainFregmentPageHandler mHandler;
    /**
     * Set once the view exists; setUserVisibleHint checks it together with visibility.
     */
    private boolean isViewShowed;

    /**
     * For the system, which re-creates the page through this constructor when it restores the screen.
     */
    public MyServiceFragment() {
        super();
    }

    /**
     * The data and service arrive only through this constructor. When the system re-creates the
     * page through the no-argument constructor they stay null, so showMyContents fills nothing and
     * starts no countdown.
     */
    public MyServiceFragment(int _arrIndex, CmdRespMetadata_myserviceinfo _myserviceinfo, DataServiceInvocation _mDataServiceInvocation) {
        super();
        this.arrIndex = _arrIndex;
        this.myserviceinfo = _myserviceinfo;
        this.mDataServiceInvocation = _mDataServiceInvocation;
    }

    private DataServiceInvocation mDataServiceInvocation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container nothing is inflated or bound, and the view fields stay unset.
        if (container == null) return null;
        view = inflater.inflate(R.layout._part_myservie_viewpage_fregment, container, false);
        // initMyPage must run first, because showMyContents writes into the views it looks up.
        initMyPage();
        showMyContents();
        if (getUserVisibleHint()) {
        }
        isViewShowed = true;
        return view;
    }
    public void initMyPage(){
        mCustomImageView = (CircleImageView) view.findViewById(R.id.mCustomImageView);
        tvTime = (TextView) view.findViewById(R.id.tvTime);
        tvUserName = (TextView) view.findViewById(R.id.tvUserName);
        tvTotalNum = (TextView) view.findViewById(R.id.tvOrderNum);
        tvCancelNum = (TextView) view.findViewById(R.id.tvCancelNum);
        tvSendAddr  = (TextView) view.findViewById(R.id.tvSendAddr);
        tvGetAddr  = (TextView) view.findViewById(R.id.tvGetAddr);
        tvGoodType = (TextView) view.findViewById(R.id.tvGoodType);
        tvWay= (TextView) view.findViewById(R.id.tvWay);
        tvGetTime = (TextView) view.findViewById(R.id.tvGetTime);

        layBtn = (ViewGroup) view.findViewById(R.id.layBtn);
        layBtn.setFocusable(false);
    }
    private void showMyContents(){
        if (myserviceinfo != null) {
            // The photo is only requested when a URL is present; otherwise the image view keeps
            // its layout default.
            if (!TextUtils.isEmpty(myserviceinfo.userphoto)) {
                mCustomImageView.getPhotoShow(mDataServiceInvocation, myserviceinfo.userphoto, arrIndex);
            }
            tvUserName.setText(myserviceinfo.username);
            tvTotalNum.setText(String.valueOf(myserviceinfo.ordermake_num));
            tvCancelNum.setText(String.valueOf(myserviceinfo.orderpay_num));
            tvSendAddr.setText(String.valueOf(myserviceinfo.myaddr));
            tvGetAddr.setText(String.valueOf(myserviceinfo.recvaddr));

            tvGoodType.setText(String.valueOf(myserviceinfo.wptypename));
            // servicetype is used directly as an index into the R.array.way strings, so it must be
            // from 0 to the array length minus one, or this line throws.
            tvWay.setText(getResources().getStringArray(R.array.way)[myserviceinfo.servicetype]);
            tvGetTime.setText(String.valueOf(myserviceinfo.taketime));

            tvTime.setText(String.valueOf(myserviceinfo.svendtime_sec));
            layBtn.setOnClickListener(new Onclick());

            // 每秒倒计时一次
            currentTime = myserviceinfo.svendtime_sec;
            // The handler is created only here, so it exists only when myserviceinfo is non-null.
            mHandler = new MainFregmentPageHandler(this);
            mHandler.sendEmptyMessageDelayed(SERVICETIME, 1 * 1000);
        }
    }
    class Onclick implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // myListener has no null check, so setOnMainFregmentPageListener must be called before
            // the button can be clicked.
            myListener.onLayBtnFuncClicked(myserviceinfo.myserviceid,arrIndex);
        }
    }
    public void setOnMainFregmentPageListener(MainFregmentPageListener _listener) {
        myListener = _listener;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && isViewShowed) {
        }
    }

    public interface MainFregmentPageListener {
        void onLayBtnFuncClicked(long myserviceid, int arrIndex);
    }
    /**
     * Holds the fragment weakly so queued ticks do not keep a finished page in memory; once the
     * fragment is collected, its messages are dropped.
     */
    static class MainFregmentPageHandler extends Handler {
        WeakReference<MyServiceFragment> mFregment;

        public MainFregmentPageHandler(MyServiceFragment fregment) {
            mFregment = new WeakReference<MyServiceFragment>(fregment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mFregment != null) {
                MyServiceFragment fregment = mFregment.get();
                if (fregment != null) {
                    fregment.OnMessageHandler(msg);
                }
            }
        }
    }
    /**
     * Every code falls into default, and only SERVICETIME is acted on.
     */
    protected void OnMessageHandler(Message _msg) {
        switch (_msg.what) {
            default:{
                if(_msg.what == SERVICETIME){
                    if(currentTime >0){
                        currentTime -- ;
                        tvTime.setText(String.valueOf(currentTime));
                        // Removing pending ticks before posting keeps at most one tick queued, so
                        // the countdown never runs faster than once a second.
                        mHandler.removeMessages(SERVICETIME);
                        mHandler.sendEmptyMessageDelayed(SERVICETIME, 1 * 1000);
                    }else{
                        try {
                            // At zero nothing is reposted, so the countdown ends here and the text
                            // stays at 0.
                            mHandler.removeMessages(SERVICETIME);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                }


            } 
            break;
        } 
    } 
    /* ------------------------------------------------------------------------- */
    /* ------------------------------------------------------------------------- */
    @Override
    public void onAttach(Activity activity) {
        // These lifecycle callbacks only log and call through to the superclass.
        MyLoger.d(tag, "onAttach*****");
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MyLoger.d(tag, "onCreate*****");

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        MyLoger.d(tag, "onActivityCreated*****");

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        MyLoger.d(tag, "onSaveInstanceState*****");

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        MyLoger.d(tag, "onStart*****");

        super.onStart();
    }

    @Override
    public void onResume() {
        MyLoger.d(tag, "onResume*****");

        super.onResume();
    }

    @Override
    public void onPause() {
        MyLoger.d(tag, "onPause*****");

        super.onPause();
    }

    @Override
    public void onStop() {
        MyLoger.d(tag, "onStop*****");

        super.onStop();
    }

    @Override
    public void onDestroyView() {
        MyLoger.v(tag, "log---------->onDestroy!");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        MyLoger.d(tag, "!!!!!onDestroy*****");

        // mHandler is null when no data was shown, so removeMessages throws there and the catch
        // absorbs it. Clearing pending ticks stops callbacks from touching a destroyed page.
        try {
            mHandler.removeMessages(SERVICETIME);
            mHandler = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        MyLoger.d(tag, "!!!!!onDetach*****");

        super.onDetach();
    }
}
