/*
 * Lists a user's order requests in one of two modes taken from the launching Intent's flags. Mode
 * 1 keeps records whose reqordersvtype is 1, and mode 2 keeps types 2 and 3. createCmdList builds
 * the list command; loadData then reads the mode, builds the title bar and the list, and sends a
 * request for page 1. The reply returns through procCmdResp, which parses it, appends matching
 * records, updates paging and the progress overlay, and redraws the adapter. Pulling down reloads
 * from page 1, pulling up asks for the next page, and tapping a row opens LostAndSafeOrderActivity
 * with that record's reqid.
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
import com.torvonix.adapter.OrderReqList_Adapter;
import com.torvonix.cmd.Cmd_Constant;
import com.torvonix.cmd.CmdF_GetOrderreqinfolist;
import com.torvonix.cmd.CmdUtils;
import com.torvonix.cmd.resp.CmdRespF_Getorderreqlist;
import com.torvonix.cmd.resp.CmdResp_Common;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_orderreqinfo;
import com.torvonix.ui.MyProgressView;
import com.torvonix.ui.WidgetUnderLineFourSelect;
import com.torvonix.ui.ZListView.widget.ZListView;
import com.rennenex.sdk.dataservice.msg.MsgCmdNetdataResp;
import com.rennenex.sdk.dataservice.msg.MsgFileDownloadResp;
import com.rennenex.sdk.dataservice.msg.MsgImgNetdataResp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LostAndSafeListActivity extends BaseActivity implements View.OnClickListener  {

	private RelativeLayout navBtnLeft;
	private ImageView imgBtnLeft;
	private TextView txtBtnLeft;
	private RelativeLayout navBtnRight;
	private ImageView imgBtnRight;
	private TextView txtBtnRight;
	private TextView navTitle;
	private CmdF_GetOrderreqinfolist mCmdGetOrderreqinfo;
	private ZListView mZListView;
	private OrderReqList_Adapter adapter;
	private WidgetUnderLineFourSelect mWidgetUnderLineFourSelect;
	/**
	 * Backs the adapter directly, so changes here show after notifyDataSetChanged; it accumulates
	 * across pages and is cleared only by a fresh page-1 request.
	 */
	private List<CmdRespMetadata_orderreqinfo> orderreqinfolist;
	private MyProgressView myProgressView;
	private LinearLayout fatherView;
	/**
	 * The list mode: 1 or 2 selects a filter, while 0 or 3 matches no record and gets the second
	 * title.
	 */
	private int FLAG;
	/**
	 * True for page-1 loads and false for load-more, so an empty reply shows the refresh view only
	 * on a first load.
	 */
	private boolean isFirstLoading = true;
	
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
		mCmdGetOrderreqinfo = new CmdF_GetOrderreqinfolist();
		mCmdGetOrderreqinfo.setSeqidRange(0x00010001, 0x0001FFFF);
		mCmdGetOrderreqinfo.setRespdataObj(new CmdRespF_Getorderreqlist());
	}

	@Override
	public void loadData() {
		getOutOfBundle();
		// initTitleBar must come before intiUI, which sets the title text on navTitle.
		initTitleBar();
		intiUI();
		proCmdGetOrderInfoList();
	}
	private void getOutOfBundle(){
		Intent intent = getIntent();
		// For example, flags of 0x10000002 yield mode 2; a missing Intent leaves the mode at 0.
		if(intent!=null){
			// The mode (1 or 2) is in the low bits; the system may add its launch flags above them.
			FLAG = intent.getFlags() & 3;
		}
	}
	@SuppressWarnings("deprecation")
	private void intiUI(){
		
		orderreqinfolist = new ArrayList<CmdRespMetadata_orderreqinfo>();
		adapter = new OrderReqList_Adapter(this, orderreqinfolist);
		mZListView = (ZListView) findViewById(R.id.mZListView);
		mWidgetUnderLineFourSelect = (WidgetUnderLineFourSelect) findViewById(R.id.mWidgetUnderLineFourSelect);
		mWidgetUnderLineFourSelect.setVisibility(View.GONE);
		// Load-more starts off and is turned on only once a reply leaves at least 20 records in
		// the list.
		mZListView.setPullLoadEnable(false);
		mZListView.setDividerHeight(0);// 取消分割线
		mZListView.setDivider(null);
		mZListView.setAdapter(adapter);
		fatherView = (LinearLayout) findViewById(R.id.fatherView);
		
		mZListView.setXListViewListener(new ZListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				isFirstLoading = true;
				// The spinner stops at once; progress is then shown by the overlay that
				// proCmdGetOrderInfoList raises.
				mZListView.stopRefresh();
				proCmdGetOrderInfoList();
			}
			
			@Override
			public void onLoadMore() {
				isFirstLoading = false;
				mZListView.stopLoadMore();
				proCmdGetOrderInfoListNextpage();
			}
		});
		
		mZListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				Intent i = new Intent(LostAndSafeListActivity.this,LostAndSafeOrderActivity.class);
				// The position is reduced by one before indexing, so the row at position 1 opens
				// element 0 of orderreqinfolist.
				i.putExtra("reqid", orderreqinfolist.get(position-1).reqid);
				startActivity(i);
			}
		});
		
		myProgressView = new MyProgressView(this, fatherView, mZListView) {
			@Override
			public void onClickRefresh() {
				isFirstLoading = true;
				proCmdGetOrderInfoList();
			}
			
			@Override
			public void onClickCancel() {
			}
		};
		if(FLAG==1){
			navTitle.setText("中止配送");
		}
		else{
			navTitle.setText("出险服务");
		}
	}
	@SuppressWarnings("deprecation")
	private void initTitleBar(){
		navTitle = (TextView) findViewById(R.id.navTitle);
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
	@Override
	public void onClick(View v) {
		if(v == navBtnLeft){
			finish();
		}
	}
	
	private void proCmdGetOrderInfoList(){
		if(orderreqinfolist!=null){
			// A reload starts from an empty list so page 1 is not appended to older pages.
			orderreqinfolist.clear();
		}
		// Builds the overlay if this runs before intiUI has created it.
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
		isFirstLoading = true; 
		// Asks for page 1 for the current user and mode; the reply is handled in
		// procCmdGetOrderInfoListResp.
		mCmdGetOrderreqinfo.setCmdRequestParam(getDataServiceInvocation().getUserBaseInfo().userid,FLAG,1);
		getDataServiceInvocation().procCmdSend(mCmdGetOrderreqinfo, false, -1, -1, true, false);
	}
	
	private void proCmdGetOrderInfoListNextpage(){
		if(getDataServiceInvocation()!=null){
			// setCmdRequestNextpage returns false when no further page can be requested. Load-more
			// is then turned off, and the toast names the page after getCurrPage, for example page
			// 3 when the current page is 2.
			if(mCmdGetOrderreqinfo.setCmdRequestNextpage()){
				isFirstLoading = false;
				long cacheValidtime  = getDataServiceInvocation().getAppRuntime();
				getDataServiceInvocation().procCmdSend(mCmdGetOrderreqinfo, true, -1, cacheValidtime, true, true);
			}
			else{
				mZListView.setPullLoadEnable(false);
				Toast.makeText(LostAndSafeListActivity.this, "暂时不能获取 " + (mCmdGetOrderreqinfo.getCurrPage() + 1) + "页数据", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private boolean procCmdGetOrderInfoListResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon,JSONObject _jbCmdRespData, boolean _isHasShowError) {
		boolean result = false;
		// Replies for other commands return false and are left to other handlers; any reply to
		// this command returns true, whatever its outcome.
		if(mCmdGetOrderreqinfo.checkMsgCmdResp(_msgCmdNetdataResp)){
			getDataServiceInvocation().procCmdParserResponse(mCmdGetOrderreqinfo, _cmdRespCommon, _jbCmdRespData);
			if(mCmdGetOrderreqinfo.getRespdataObj().respcode == Cmd_Constant.CMD_SUCCESS){
				if(mCmdGetOrderreqinfo.getRespdataObj().orderreqinfolist!=null && mCmdGetOrderreqinfo.getRespdataObj().orderreqinfolist.size() > 0){
					for (int i = 0; i < mCmdGetOrderreqinfo.getRespdataObj().orderreqinfolist.size(); i++) {
						// Type 1 goes to mode 1, and types 2 and 3 go to mode 2. Every other
						// record raises the click-refresh empty view, which the dismiss below
						// clears once anything has matched.
						if(mCmdGetOrderreqinfo.getRespdataObj().orderreqinfolist.get(i).reqordersvtype == 1 && FLAG == 1){
							orderreqinfolist.add(mCmdGetOrderreqinfo.getRespdataObj().orderreqinfolist.get(i));
						}
						else if(mCmdGetOrderreqinfo.getRespdataObj().orderreqinfolist.get(i).reqordersvtype == 2 && FLAG == 2){
							orderreqinfolist.add(mCmdGetOrderreqinfo.getRespdataObj().orderreqinfolist.get(i));
						}
						else if(mCmdGetOrderreqinfo.getRespdataObj().orderreqinfolist.get(i).reqordersvtype == 3 && FLAG == 2){
							orderreqinfolist.add(mCmdGetOrderreqinfo.getRespdataObj().orderreqinfolist.get(i));
						}
						else {
							myProgressView.show(MyProgressView.VIEW, MyProgressView.CLICK_REFRESH, MyProgressView.ORDERLIST, true);
						}
					}
					// The threshold counts the whole accumulated list: if 20 of 25 received
					// records match, load-more is enabled, and with 19 it is not.
					if(orderreqinfolist!=null && orderreqinfolist.size()>=20){
						mZListView.setPullLoadEnable(true);
					}
					else{
						mZListView.setPullLoadEnable(false);
					}
	    			// The page counter advances for every non-empty reply, even one where nothing
	    			// matched, so the next page request follows on from it.
	    			mCmdGetOrderreqinfo.addCurrPage();
					// Records none of which fit this list leave the empty state the loop showed.
					if(orderreqinfolist.size()>0){
						myProgressView.dismiss();
					}
				}
				else{
					// An empty first page shows the refresh view, while an empty later page only
					// turns off load-more.
					if(isFirstLoading){
						myProgressView.show(MyProgressView.VIEW, MyProgressView.CLICK_REFRESH, MyProgressView.ORDERLIST, true);
						}else{
							mZListView.setPullLoadEnable(false);
						}
				}
				adapter.notifyDataSetChanged();
			}
			else{
				if(!_isHasShowError){
					myProgressView.show(MyProgressView.VIEW, MyProgressView.CLICK_RETRY, MyProgressView.ORDERLIST, true);
					CmdUtils.showErrorDialog(this, mCmdGetOrderreqinfo);
				}
			}
			result = true;
		}
		return result;
	}	
	
	@Override
	public boolean procCmdResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isHasShowError) {
		// The base handler runs first, but the value returned is this screen's own handler result.
		super.procCmdResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError);
		return procCmdGetOrderInfoListResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError);
	}
	@Override
	public boolean procImageResp(MsgImgNetdataResp _msgImgNetdataResp,boolean _isHasShowError) {
		return false;
	}
	@Override
	public boolean procFileResp(MsgFileDownloadResp _msgFileDownloadResp,boolean _isHasShowError) {
		return false;
	}
	@Override
	public void onProcAuthCallback(int _procSteps, int _errorCode, String _errorCause, boolean _isProcLogin, int _loginErrorCode, String _loginErrorCause) {
	}
}
