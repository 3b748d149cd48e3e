/*
 * Shows a paginated list of service orders fetched from the data service, either filtered by a
 * status tab or, when launched with flag bits above 3, shown without the tab menu. loadData reads
 * the tab from the launch intent, builds the title bar and the list, and then sends the first-page
 * request. Pull-to-refresh, a tab change, the progress view's refresh callback and a result of 100
 * from a detail screen each restart from page one through proCmdGetOrderInfoList, while load-more
 * asks for the next page. Responses come back through procCmdResp. It appends the parsed orders to
 * the shared orderlist, advances the page counter and decides whether load-more stays enabled.
 */
package com.torvonix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.R;
import com.torvonix.adapter.OrderList_Adapter;
import com.torvonix.cmd.Cmd_Constant;
import com.torvonix.cmd.CmdF_GetOrderlist;
import com.torvonix.cmd.CmdUtils;
import com.torvonix.cmd.resp.CmdRespF_GetOrderlist;
import com.torvonix.cmd.resp.CmdResp_Common;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_orderinfo;
import com.torvonix.ui.MyProgressView;
import com.torvonix.ui.WidgetUnderLineFourSelect;
import com.torvonix.ui.ZListView.widget.ZListView;
import com.rennenex.sdk.dataservice.msg.MsgCmdNetdataResp;
import com.rennenex.sdk.dataservice.msg.MsgFileDownloadResp;
import com.rennenex.sdk.dataservice.msg.MsgImgNetdataResp;
import com.rennenex.sdk.utils.MyLoger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//服务订单
public class OrderListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Single command object reused for every request; it holds the request parameters, the current
     * page and the parsed response, so first-page and next-page requests share its paging state.
     */
    private CmdF_GetOrderlist mCmdGetOrderlist;
    
    private LinearLayout fatherView; // 父控件

    private RelativeLayout navBtnLeft;
    private ImageView imgBtnLeft;
    private TextView txtBtnLeft;
    private RelativeLayout navBtnRight;
    private ImageView imgBtnRight;
    private TextView txtBtnRight;
    private TextView navTitle;

    private ZListView mZListView;
    /**
     * Handed to the adapter by reference; cleared before each first-page request and appended to
     * on each non-empty successful response, with the adapter told only through
     * notifyDataSetChanged.
     */
    private List<CmdRespMetadata_orderinfo> orderlist;
    private WidgetUnderLineFourSelect mWidgetUnderLineFourSelect;//菜单

    private MyProgressView myProgressView;
    private OrderList_Adapter adapter;
    /**
     * Low three bits of the launch flags, so 0..7: 0..3 is a tab index, 4..7 selects the menu-less
     * mode.
     */
    private int FLAG;
    /**
     * 1 in the menu-less mode (FLAG above 3), otherwise 0; sent with each first-page request and
     * given to the adapter.
     */
    private int svgobacktype;
    /**
     * Status filter sent with first-page requests: the selected tab index, or 0 in the menu-less
     * mode; the value 3 also switches the adapter's mode in the response handler.
     */
    private int myOrderstatus = 0;
    /**
     * Set false once a next-page request is sent; the response handler reads it only when a page
     * comes back empty.
     */
    private boolean isFirstLoading = true;
    /**
     * Request code used for both detail screens; onActivityResult reloads only when this code
     * returns with result 100.
     */
    private final int GOTOORDERDETAIL = 2381940;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiity_orderlist);
    }

    @Override
    public void readUserdata() {

    }

    @Override
    public void createCmdList() {
        super.createCmdList();
        mCmdGetOrderlist = new CmdF_GetOrderlist();
        mCmdGetOrderlist.setSeqidRange(65537, 131071);
        // The same response object is reused for every page; the response handler reads it back after each
        // parse.
        mCmdGetOrderlist.setRespdataObj(new CmdRespF_GetOrderlist());
    }

    @Override
    public void loadData() {
        // getOutOfBundle must run before initUI, because initUI reads FLAG to pick the tab, the
        // mode and the first request.
        getOutOfBundle();
        initTitleBar();
        initUI();
    }

    private void getOutOfBundle() {
        Intent intent = getIntent();
        if (intent != null) {
            // The tab index arrives as the intent's flags, not as an extra. 0..3 select a tab;
            // anything above 3 opens the list without the menu. The system may add its
            // launch flags above these low bits.
            FLAG = intent.getFlags() & 7;
        }
    }

    private void initTitleBar() {
        navTitle = (TextView) findViewById(R.id.navTitle);
        navTitle.setText("服务订单");

        navBtnLeft = (RelativeLayout) findViewById(R.id.navBtnLeft);
        navBtnLeft.setOnClickListener(this);
        imgBtnLeft = (ImageView) findViewById(R.id.imgBtnLeft);
        txtBtnLeft = (TextView) findViewById(R.id.txtBtnLeft);

        navBtnRight = (RelativeLayout) findViewById(R.id.navBtnRight);
        navBtnRight.setVisibility(View.GONE);
        imgBtnRight = (ImageView) findViewById(R.id.imgBtnRight);
        imgBtnRight.setImageResource(R.mipmap.button_title_xj);
        txtBtnRight = (TextView) findViewById(R.id.txtBtnRight);
        txtBtnRight.setVisibility(View.GONE);
    }

    private void initUI() {
    	fatherView = (LinearLayout) findViewById(R.id.fatherView);
        mZListView = (ZListView) findViewById(R.id.mZListView);
        orderlist = new ArrayList<CmdRespMetadata_orderinfo>();

        // Load-more starts off; the response handler turns it on only once the list holds at least
        // 20 orders.
        mZListView.setPullLoadEnable(false);
        mZListView.setDivider(null);
        mZListView.setDividerHeight(0);
        // ZListView调用接口
        mZListView.setXListViewListener(new ZListView.IXListViewListener() {
            @Override
            public void onRefresh() {

                // Both pull indicators are stopped at once, not when the response arrives; the
                // first-page request shows its own loading view instead.
                mZListView.stopRefresh();
                mZListView.stopLoadMore();
                proCmdGetOrderInfoList();
            }

            @Override
            public void onLoadMore() {
                // Same early stop for load-more; if no next page can be requested,
                // proCmdGetOrderInfoListNextpage turns load-more off and shows a toast.
                mZListView.stopRefresh();
                mZListView.stopLoadMore();
                proCmdGetOrderInfoListNextpage();
            }
        });
        // 列表点击事件
        mZListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Does nothing; detail screens are opened from the adapter callbacks set below.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        //类型选择菜单
        mWidgetUnderLineFourSelect = (WidgetUnderLineFourSelect) findViewById(R.id.mWidgetUnderLineFourSelect);
        mWidgetUnderLineFourSelect.setCurrentIndex(FLAG);
        mWidgetUnderLineFourSelect.setOnWidgetUnderLineFourSelectListener(new WidgetUnderLineFourSelect.WidgetUnderLineFourSelectListener() {
            @Override
            public void onWidgetUnderLineFourSelected(int index) {
                doWidgetUnderLineFourSelected(index);
            }
        });
        // Example: launch flags with low bits 5 hide the menu and load status 0 with back type 1;
        // low bits 2 highlight tab 2, and doWidgetUnderLineFourSelected sets status 2 and loads
        // page one.
        if (FLAG > 3) {
        	 svgobacktype = 1;
             mWidgetUnderLineFourSelect.setVisibility(View.GONE);//点击返回后此菜单不显示
             myOrderstatus = 0;
             proCmdGetOrderInfoList();
		}else {
			 svgobacktype = 0;
            mWidgetUnderLineFourSelect.setCurrentIndex(FLAG);//从通知界面反馈的结果显示到选项卡上面
            doWidgetUnderLineFourSelected(FLAG);//从通知界面反馈的结果刷新订单列表
        }
        
        //适配器
        adapter = new OrderList_Adapter(this, orderlist, svgobacktype);
        mZListView.setAdapter(adapter);
        adapter.setOnMyListAdapter_OrderListListener(new OrderList_Adapter.OrderList_AdapterListener() {

			@Override
			public void onOrderRowClick(int _position) {
				MyLoger.v("_position == ", _position + "");
	            Intent intent = new Intent(OrderListActivity.this, OrderDetailActivity.class);
	            // The position indexes orderlist directly, so it must match the adapter's rows,
	            // which come from the same list.
	            intent.putExtra("orderid", orderlist.get(_position).orderid);
	            startActivityForResult(intent, GOTOORDERDETAIL);
			}

			@Override
			public void onBackOrderRowClick(int _position) {
				MyLoger.v("_position == ", _position + "");
	            // Same request code as the normal detail screen, so a result of 100 from either
	            // screen reloads the list.
	            Intent intent = new Intent(OrderListActivity.this, GoBackOrderDetailActivity.class);
	            intent.putExtra("orderid", orderlist.get(_position).orderid);
	            startActivityForResult(intent, GOTOORDERDETAIL);
				
			}
		});
    }

    private void doWidgetUnderLineFourSelected(int _index) {
        // The tab index is used directly as the status filter, and the list restarts from page
        // one.
        myOrderstatus = _index;
        proCmdGetOrderInfoList();
        MyLoger.v("_index", "=" + _index);
    }

    @Override
    public void onClick(View view) {
        if (view == navBtnLeft) {
            finish();
        }
    }

    // ////网络访问////////////////////////////////////////////////////
    /** 重新获取数据，就是网络访问 */
    private void proCmdGetOrderInfoList() {
        // Old rows are dropped before the request, but the adapter hears of it only when the
        // response calls notifyDataSetChanged.
        if (orderlist != null)
            orderlist.clear();
        // Built once and reused; its refresh callback re-enters this method, so a retry restarts
        // from page one.
        if (myProgressView == null) {
            myProgressView = new MyProgressView(this, fatherView, mZListView) {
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
        // Marks a first-page request, so an empty result shows the empty state rather than only
        // stopping load-more.
        isFirstLoading = true;
        mCmdGetOrderlist.setCmdRequestParam(getDataServiceInvocation().getUserBaseInfo().userid, svgobacktype,
                myOrderstatus, 1);
        // First page is sent with -1 for both cache arguments; later pages pass the app runtime
        // instead (proCmdGetOrderInfoListNextpage).
        getDataServiceInvocation().procCmdSend(mCmdGetOrderlist, false, -1, -1, false, false);

    }

    /** 获取下一页数据 */
    private void proCmdGetOrderInfoListNextpage() {
        if (getDataServiceInvocation() != null) {
            // False when no further page can be requested; load-more is then turned off, and the
            // toast names the page after the current one, e.g. current page 2 gives 3.
            if (mCmdGetOrderlist.setCmdRequestNextpage()) {
                isFirstLoading = false;
                long cacheValidtime = getDataServiceInvocation().getAppRuntime();
                getDataServiceInvocation().procCmdSend(mCmdGetOrderlist, true, -1, cacheValidtime, true, true);
            } else {
                mZListView.setPullLoadEnable(false); // 最后一页
                Toast.makeText(this, "暂时不能获取 " + (mCmdGetOrderlist.getCurrPage() + 1) + "页数据", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /** 获取数据后处理事件 */
    private boolean procCmdGetOrderInfoListResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon,
                                                JSONObject _jbCmdRespData, boolean _isHasShowError) {
        boolean isProced = false;
        // Only responses matched to mCmdGetOrderlist are handled; anything else leaves isProced
        // false.
        if (mCmdGetOrderlist.checkMsgCmdResp(_msgCmdNetdataResp)) {
            isProced = true;
            // Parsing fills the command's reused response object, which is then read back for the
            // code and the orders.
            getDataServiceInvocation().procCmdParserResponse(mCmdGetOrderlist, _cmdRespCommon, _jbCmdRespData);
            CmdRespF_GetOrderlist mCmdRespF_GetOrderlist = mCmdGetOrderlist.getRespdataObj();
            // 数据解析成功
            if (mCmdRespF_GetOrderlist.respcode == Cmd_Constant.CMD_SUCCESS) {
                if (mCmdGetOrderlist.getRespdataObj().orderlist != null
						&& mCmdGetOrderlist.getRespdataObj().orderlist.size() > 0) {

					for (int i = 0; i < mCmdGetOrderlist.getRespdataObj().orderlist.size(); i++) {
						orderlist.add(mCmdGetOrderlist.getRespdataObj().orderlist.get(i));
					}
					
					// Compares the accumulated list, not this page: 20 orders on page one turn
					// load-more on, and a later page of 7 that brings the total to 27 leaves it
					// on.
					if (orderlist != null && orderlist.size() >= 20) {
						mZListView.setPullLoadEnable(true); // 刷新打开
					} else {
					    mZListView.setPullLoadEnable(false); // 关闭刷新
					    
					}
					// Status 3 puts the adapter in mode 1 and every other status in mode 0; this
					// runs only when the page returned orders.
					if (myOrderstatus == 3) {
						adapter.setMyOrderstatus(1);
					} else {
						adapter.setMyOrderstatus(0);
					}
					// Advanced only after a non-empty page, so an empty or failed response leaves
					// the page counter unchanged.
					mCmdGetOrderlist.addCurrPage(); // 页数加1
					myProgressView.dismiss(); // 这里关闭加载框
				} else {
					// 没有更多数据
					if (isFirstLoading) {
						myProgressView.show(MyProgressView.VIEW, MyProgressView.CLICK_REFRESH, MyProgressView.ORDERLIST, true);
					} else {
						mZListView.setPullLoadEnable(false); // 关闭刷新
					}

				}

				// Runs for every success code, including empty pages, so a list cleared by a
				// first-page request is redrawn as empty.
				adapter.notifyDataSetChanged(); // 加载适配器数据
			} else {
                // On a failure code, the retry view and the error dialog appear only when no error
                // has yet been shown for this response.
                if (!_isHasShowError) {
                   myProgressView.show(MyProgressView.VIEW, MyProgressView.CLICK_RETRY, MyProgressView.ORDERLIST, true);
                    CmdUtils.showErrorDialog(this, mCmdGetOrderlist);
                }
            }
        }
        return isProced;
    }

    @Override
    public boolean procCmdResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon,
                               JSONObject _jbCmdRespData, boolean _isHasShowError) {
        // The base handler runs first; the result comes only from the order-list handler, so true
        // means the response belonged to this screen's command.
        super.procCmdResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError);
        return procCmdGetOrderInfoListResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError);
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
    public void onProcAuthCallback(int _procSteps, int _errorCode, String _errorCause, boolean _isProcLogin,
                                   int _loginErrorCode, String _loginErrorCause) {

    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code or result keeps the current rows and page.
		if (requestCode == GOTOORDERDETAIL && resultCode == 100) {
			proCmdGetOrderInfoList();
		}
	}
}
