/*
 * Shows a courier's fund totals and a paged, tab-filtered list of money records, and opens the
 * withdrawal screen. loadData builds the title bar and list, then, only for a logged-in user,
 * sends two commands: one for the fund totals and one for the first page of records for the
 * selected tab. Every command response arrives in procCmdResp, which offers it first to the totals
 * handler and then to the records handler; each claims only responses that its own command
 * matches. The tab index in flag, the record list shared with the adapter and the cached
 * moneydatainfo tie the request, response and click paths together.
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
import com.torvonix.adapter.ManagerMoney_list_Adapter;
import com.torvonix.cmd.Cmd_Constant;
import com.torvonix.cmd.CmdM_Getcouriermoneyinfo;
import com.torvonix.cmd.CmdM_Getcouriermoneyrec;
import com.torvonix.cmd.CmdUtils;
import com.torvonix.cmd.resp.CmdRespM_Getcouriermoneyinfo;
import com.torvonix.cmd.resp.CmdRespM_Getcouriermoneyrec;
import com.torvonix.cmd.resp.CmdResp_Common;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_moneybillinfo;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_moneydatainfo;
import com.torvonix.ui.MyProgressView;
import com.torvonix.ui.WidgetUnderLineThreeSelect;
import com.torvonix.ui.ZListView.widget.ZListView;
import com.rennenex.sdk.dataservice.msg.MsgCmdNetdataResp;
import com.rennenex.sdk.dataservice.msg.MsgFileDownloadResp;
import com.rennenex.sdk.dataservice.msg.MsgImgNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的  钱包
 * 
 */
public class ManagerMoneyActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout navBtnLeft;
	private RelativeLayout navBtnRight;
	private TextView navTitle;

	private LinearLayout fatherView;
	private ZListView mZListView;
	
	private ImageView imgBtnLeft;
	private ImageView imgBtnRight;
	private TextView txtBtnLeft;
	private TextView txtBtnRight;
	
	private WidgetUnderLineThreeSelect mWidgetUnderLineThreeSelect;

	/**
	 * Both commands are built once in createCmdList and reused for every send, and their response
	 * objects are reread after each parse, so createCmdList must run before loadData or any
	 * sender.
	 */
	private CmdM_Getcouriermoneyinfo mCmdGetcouriermoneyinfo;
	private CmdM_Getcouriermoneyrec mCmdGetcouriermoneyrec;

	private MyProgressView myProgressView;

	/**
	 * Record list handed to the adapter and assigned only in initUI; later loads clear and refill
	 * it in place, so the adapter keeps showing the same instance.
	 */
	private List<CmdRespMetadata_moneybillinfo> moneybillinfolist;
	private ManagerMoney_list_Adapter adapter;
	/**
	 * Index of the selected tab. It is sent with each first-page request, and only tab 0 opens a
	 * detail screen on item click or reloads the list after a withdrawal.
	 */
	private int flag=0;
	/**
	 * True for a first-page request and false for later pages; it decides whether an empty
	 * response shows the click-to-refresh state or only turns load-more off.
	 */
	private boolean isFirstLoading = false;//第一次加载
	/**
	 * Request code for the withdrawal screen, matched again in onActivityResult.
	 */
	private final int WITHDRAWCASH=2105364;
	private int count = 0;
	
	/**
	 * Null until a totals response succeeds with data; the withdraw button does nothing while it
	 * is null.
	 */
	private CmdRespMetadata_moneydatainfo moneydatainfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_managermomey);
	}
	
	@Override
	public void readUserdata(){
	}
	
	@Override
	public void createCmdList(){
		super.createCmdList();
		
		mCmdGetcouriermoneyinfo = new CmdM_Getcouriermoneyinfo();
		mCmdGetcouriermoneyinfo.setSeqidRange(65537, 131071);
		mCmdGetcouriermoneyinfo.setRespdataObj(new CmdRespM_Getcouriermoneyinfo());
		
		mCmdGetcouriermoneyrec = new CmdM_Getcouriermoneyrec();
		mCmdGetcouriermoneyrec.setSeqidRange(65537, 131071);
		mCmdGetcouriermoneyrec.setRespdataObj(new CmdRespM_Getcouriermoneyrec());
	}
	
	@Override
	public void loadData(){
		initTitleBar();
		
		initUI();
		
		// Without a login no request is sent, so the totals stay unset and the list stays empty.
		if(getDataServiceInvocation().isUserLogin()){
			procCmdGetcouriermoneyinfo();
			proCmdGetcouriermoneyrecList();
		}
	}
	
	/**
	 * 头部  标头
	 */
	private void initTitleBar(){
		navTitle = (TextView) findViewById(R.id.navTitle);
		navTitle.setText("资金管理");
		
		navBtnLeft = (RelativeLayout) findViewById(R.id.navBtnLeft);
		navBtnLeft.setOnClickListener(this);
		
		navBtnRight = (RelativeLayout) findViewById(R.id.navBtnRight);
		navBtnRight.setVisibility(View.VISIBLE);
		navBtnRight.setOnClickListener(this);
		imgBtnRight=(ImageView)findViewById(R.id.imgBtnRight);
		imgBtnRight.setVisibility(View.GONE);
		
		txtBtnRight=(TextView)findViewById(R.id.txtBtnRight);
		txtBtnRight.setVisibility(View.VISIBLE);
		txtBtnRight.setText("提现");
	}
	
	private void initUI(){
		fatherView = (LinearLayout) findViewById(R.id.fatherView);
		mWidgetUnderLineThreeSelect = (WidgetUnderLineThreeSelect) findViewById(R.id.widgetUnderLineThreeSelect);
		// The tab widget starts on the current flag; choosing a tab stores its index and reloads
		// the records from the first page.
		mWidgetUnderLineThreeSelect.setCurrentIndex(flag);
		mWidgetUnderLineThreeSelect.setOnWidgetUnderLineThreeSelectListener(new WidgetUnderLineThreeSelect.WidgetUnderLineThreeSelectListener() {
			public void onWidgetUnderLineThreeSelected(int _tabIndex) {
				flag=_tabIndex;
				proCmdGetcouriermoneyrecList();
			}
		});
		
		moneybillinfolist=new ArrayList<CmdRespMetadata_moneybillinfo>();
		adapter=new ManagerMoney_list_Adapter(ManagerMoneyActivity.this, moneybillinfolist);
		mZListView = (ZListView) findViewById(R.id.mZListView);
		mZListView.setAdapter(adapter);
		// Load-more starts off and is turned on only by the records handler once enough rows have
		// arrived.
		mZListView.setPullLoadEnable(false);
		mZListView.setDivider(null);
		mZListView.setDividerHeight(0);
		mZListView.setXListViewListener(new ZListView.IXListViewListener() {
			public void onRefresh() {
				proCmdGetcouriermoneyrecList();
				// The indicator is stopped right after the request is sent, not when the response
				// arrives.
				mZListView.stopRefresh();
			}

			public void onLoadMore() {
				proCmdGetcouriermoneyrecNextpage();
				mZListView.stopLoadMore();
			}
		});
		mZListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(flag==0){
					Intent intent=new Intent(ManagerMoneyActivity.this,WithdrawCashDetailActivity.class);
					// List positions run one past list indices here: position 1 reads element 0.
					intent.putExtra("moneybillinfo", moneybillinfolist.get(position-1));
					startActivity(intent);
				}
			}
		});
	}
	/**
	 * Fills the three balance views from totalmoney, untakemoney and lockmoney, each formatted by
	 * CommonUtils.MoneyFenToYuan with the same arguments; it does nothing before the totals
	 * arrive.
	 */
	private void setShow(){
		if(moneydatainfo!=null){
			TextView tvBankCash=((TextView)this.findViewById(R.id.tvBankCash));
			tvBankCash.setText(CommonUtils.MoneyFenToYuan(moneydatainfo.totalmoney, 0, 2, false));
			TextView tvBankUncount=((TextView)this.findViewById(R.id.tvBankUncount));
			tvBankUncount.setText(CommonUtils.MoneyFenToYuan(moneydatainfo.untakemoney, 0, 2, false));
			TextView tvBankLocked=((TextView)this.findViewById(R.id.tvBankLocked));
			tvBankLocked.setText(CommonUtils.MoneyFenToYuan(moneydatainfo.lockmoney, 0, 2, false));
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v==navBtnLeft){
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
		}else if(v==navBtnRight){
			// 资金信息尚未返回
			if(moneydatainfo==null){
				return;
			}
			Intent intent=new Intent(ManagerMoneyActivity.this,WithdrawCashActivity.class);
			// A pwdflag of 0 sends flags 3 and no amount; any other value sends flags 0 plus
			// totalmoney under the "money" extra.
			if(moneydatainfo.pwdflag==0){
				intent.setFlags(3);
			}else{
				intent.setFlags(0);
				intent.putExtra("money", moneydatainfo.totalmoney);
			}
			ManagerMoneyActivity.this.startActivityForResult(intent, WITHDRAWCASH);
		}
	}
	
	/**
	 * 第一次请求刷新
	 */
	private void proCmdGetcouriermoneyrecList(){
		// The old rows are dropped before the fresh request, so the records handler's appends
		// start from an empty list.
		if(moneybillinfolist!=null){
			moneybillinfolist.clear();
		}
		// The progress view is built once and then kept; its refresh button runs this first-page
		// request again.
		if(myProgressView == null){
			myProgressView = new MyProgressView(this, fatherView, mZListView) {
				@Override
				public void onClickRefresh() {
					proCmdGetcouriermoneyrecList();
				}
				@Override
				public void onClickCancel() {
				}
			};
		}
		myProgressView.show(MyProgressView.VIEW, MyProgressView.LOADING, MyProgressView.ORDERLIST, true);
		isFirstLoading = true;
		// The request carries the user id and the current tab index, so switching tabs changes
		// which records come back.
		mCmdGetcouriermoneyrec.setCmdRequestParam(getDataServiceInvocation().getUserBaseInfo().userid,flag, 1);
		getDataServiceInvocation().procCmdSend(mCmdGetcouriermoneyrec, false, -1L, -1L, false, false);
	}
 	/**
 	 * 处理客户端请求命令 >> 下一页
 	 */
 	private void proCmdGetcouriermoneyrecNextpage(){
 		if(getDataServiceInvocation() != null){
 			// When no next page can be requested, load-more is turned off and a toast names the
 			// page that was wanted: with getCurrPage() at 3 it says 4.
 			if(mCmdGetcouriermoneyrec.setCmdRequestNextpage()){
 				isFirstLoading = false;
 				long tempRuntime = getDataServiceInvocation().getAppRuntime();
	 	 		// Unlike the first-page send, this one passes the current app runtime and two true
	 	 		// flags.
	 	 		getDataServiceInvocation().procCmdSend(mCmdGetcouriermoneyrec, false, -1L, tempRuntime, true, true);
 			}else{
 				mZListView.setPullLoadEnable(false);
 				Toast.makeText(ManagerMoneyActivity.this, "暂时不能获取 "+(mCmdGetcouriermoneyrec.getCurrPage()+1)+"页数据", Toast.LENGTH_SHORT).show();
 			}
 		}
 	}
	 /**
	  * Claims a response only when checkMsgCmdResp matches it to the records command, and then
	  * returns true whatever the outcome; any other response gets false, so the next handler can
	  * try it.
	  */
	 private boolean procCmdGetcouriermoneyrecListResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isHasShowError){
		if(mCmdGetcouriermoneyrec.checkMsgCmdResp(_msgCmdNetdataResp)){
			getDataServiceInvocation().procCmdParserResponse(mCmdGetcouriermoneyrec, _cmdRespCommon, _jbCmdRespData);
			if(mCmdGetcouriermoneyrec.getRespdataObj().respcode == Cmd_Constant.CMD_SUCCESS){
				//把list新增到adapter
				if(mCmdGetcouriermoneyrec.getRespdataObj().moneybillinfolist != null && 
						mCmdGetcouriermoneyrec.getRespdataObj().moneybillinfolist.size() > 0){
					// Rows are appended to the shared list, so each later page adds to the rows
					// already shown.
					for(int i=0;i<mCmdGetcouriermoneyrec.getRespdataObj().moneybillinfolist.size();i++){
						moneybillinfolist.add(mCmdGetcouriermoneyrec.getRespdataObj().moneybillinfolist.get(i));
					}
					// The check uses the accumulated list, not the page just received: a first
					// page of 20 rows turns load-more on, and one of 15 turns it off.
					if(moneybillinfolist != null && moneybillinfolist.size() >= 20){
						mZListView.setPullLoadEnable(true);
					}else{
						mZListView.setPullLoadEnable(false);
					}
					
					// The page counter moves forward only when rows arrived.
					mCmdGetcouriermoneyrec.addCurrPage();
					myProgressView.dismiss();
				}else{
					// An empty first page shows the click-to-refresh state; an empty later page
					// only ends load-more.
					if(isFirstLoading){
						myProgressView.show(MyProgressView.VIEW, MyProgressView.CLICK_REFRESH, MyProgressView.ORDERLIST, true);
					}else{
						mZListView.setPullLoadEnable(false);
					}
				}
				adapter.notifyDataSetChanged();
			}else{
				// If the caller has already shown an error, nothing more is shown; otherwise the
				// retry state and an error dialog appear.
				if(!_isHasShowError){
					myProgressView.show(MyProgressView.VIEW, MyProgressView.CLICK_RETRY, MyProgressView.ORDERLIST, true);
					CmdUtils.showErrorDialog(this, mCmdGetcouriermoneyrec);
				}
			}
			return true;
		}
		return false;
	}
	 
	 /**
		 * 发送获取总资金信息的网络请求
		 */
		private void procCmdGetcouriermoneyinfo(){
			mCmdGetcouriermoneyinfo.setCmdRequestParam(getDataServiceInvocation().getUserBaseInfo().userid);
			getDataServiceInvocation().procCmdSend(mCmdGetcouriermoneyinfo, false, -1L, -1L, false, false);
		}
		/**
		 * Uses the same claim rule as the records handler. On success it stores moneydatainfo only
		 * when the response carries one, then redraws the balances.
		 */
		private boolean procCmdGetcouriermoneyinfoResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isHasShowError){
			if(mCmdGetcouriermoneyinfo.checkMsgCmdResp(_msgCmdNetdataResp)){
				getDataServiceInvocation().procCmdParserResponse(mCmdGetcouriermoneyinfo, _cmdRespCommon, _jbCmdRespData);
				if(mCmdGetcouriermoneyinfo.getRespdataObj().respcode == Cmd_Constant.CMD_SUCCESS){
					if(mCmdGetcouriermoneyinfo.getRespdataObj().moneydatainfo != null){
						moneydatainfo=mCmdGetcouriermoneyinfo.getRespdataObj().moneydatainfo;
						setShow();
					}
				}else{
					if(!_isHasShowError){
						CmdUtils.showErrorDialog(this, mCmdGetcouriermoneyinfo);
					}
				}
				return true;
			}
			return false;
		}

		/**
		 * Activity收到 处理Cmd命令的返回
		 */
		@Override
		public boolean procCmdResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isHasShowError) {
			// The base class sees each response first; the totals handler is then tried before the
			// records handler.
			super.procCmdResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError);
			if(procCmdGetcouriermoneyinfoResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError)){
				return true;
			}else if(procCmdGetcouriermoneyrecListResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError)){
				return true;
			}
			return false;
		}

		/**
		 * 处理Activity收到 处理Image获取的返回
		 */
		@Override
		public boolean procImageResp(MsgImgNetdataResp _msgImgNetdataResp, boolean _isHasShowError) {
			return false;
		}

		/**
		 * 处理Activity收到 处理File获取的返回
		 */
		@Override
		public boolean procFileResp(MsgFileDownloadResp _msgFileDownloadResp, boolean _isHasShowError) {
			return false;
		}

		@Override
		public void onProcAuthCallback(int _procSteps,
				int _errorCode,
				String _errorCause,
				boolean _isProcLogin, 
				int _loginErrorCode,
				String _loginErrorCause){
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Result code 100 refreshes only the totals; 200 refreshes the totals and, on tab 0,
			// reloads the list from the first page; any other result is ignored.
			if(requestCode==WITHDRAWCASH&&resultCode==100){
				procCmdGetcouriermoneyinfo();
			}else if(requestCode==WITHDRAWCASH&&resultCode==200){
				procCmdGetcouriermoneyinfo();
				if(flag==0){
					proCmdGetcouriermoneyrecList();
				}
			}
		}

}
