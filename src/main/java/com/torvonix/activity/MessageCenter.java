/*
 * Lists push messages read from a local store through GlobalDBOper rather than over the network,
 * and opens them or marks them read when tapped. getPushmsg is the single reload path: it refills
 * the shared list for the logged-in user, or for user id 0 when logged out, and switches the empty
 * state. initUI, pull-to-refresh, the empty state's refresh button and item taps all call it. No
 * commands are created, so the response callbacks claim nothing.
 */
package com.torvonix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvonix.R;
import com.torvonix.adapter.MessageActivity_Adapter;
import com.torvonix.cmd.resp.CmdResp_Common;
import com.torvonix.dbdata.DBdataPushmsg;
import com.torvonix.global.GlobalDBOper;
import com.torvonix.ui.MyProgressView;
import com.torvonix.ui.ZListView.widget.ZListView;
import com.rennenex.sdk.dataservice.msg.MsgCmdNetdataResp;
import com.rennenex.sdk.dataservice.msg.MsgFileDownloadResp;
import com.rennenex.sdk.dataservice.msg.MsgImgNetdataResp;

import java.util.ArrayList;

import org.json.JSONObject;

public class MessageCenter extends BaseActivity implements View.OnClickListener {
	
	private RelativeLayout navBtnLeft;
	private RelativeLayout navBtnRight;
	private TextView navTitle;
	private LinearLayout linerView;
	private ImageView imgBtnLeft;
	private ImageView imgBtnRight;
	private TextView txtBtnLeft;
	private TextView txtBtnRight;
	private boolean isFirstLoadding = true;
	private ZListView mZListView;
	private MessageActivity_Adapter mAdapter;

	private MyProgressView myProgressView;
	/**
	 * One list instance, refilled in place by getPushmsg, is what the adapter displays, so later
	 * reloads reach the list without a new adapter.
	 */
	private ArrayList<DBdataPushmsg> pushmsginfoList;
	private RelativeLayout layOut;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagecenter);
	}

	@Override
	public void readUserdata() {
	}

	@Override
	public void createCmdList() {
	}

	@Override
	public void loadData() {
		//就不用接口 了 直接在数据库里 读
		initTitleBar();
		 
		initUI();
	}
	private void getPushmsg(){
		if (pushmsginfoList == null) {
			pushmsginfoList = new ArrayList<DBdataPushmsg>();
		}else{
			pushmsginfoList.clear();
		}
		if(this.getDataServiceInvocation().isUserLogin()){
			GlobalDBOper.getPushmsgList(this.getContentResolver(),this.getDataServiceInvocation().getUserBaseInfo().userid, pushmsginfoList);
		}
		else{
			GlobalDBOper.getPushmsgList(this.getContentResolver(),0L, pushmsginfoList);//如果没有登录 去出全部为0 的 用户
		}
		
		// A non-empty result takes the empty state down; an empty one switches to it. The list
		// (once the adapter holds it) is told its rows changed.
		if(pushmsginfoList.size()>0){
			myProgressView.dismiss();
		}else{
			myProgressView.show(MyProgressView.VIEW, MyProgressView.CLICK_REFRESH, MyProgressView.MESSAGECENTER, true);
		}
		if(mAdapter!=null){
			mAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * The progress view must exist before the first getPushmsg call, which uses it. The adapter is
	 * created after that call, so the first pass skips the change notice.
	 */
	private void initUI(){
		linerView=(LinearLayout)this.findViewById(R.id.linerView);
		mZListView=(ZListView)this.findViewById(R.id.mZListView);
		myProgressView = new MyProgressView(this, linerView,mZListView) { 
			@Override
			public void onClickRefresh() {
				getPushmsg();
			}

			@Override
			public void onClickCancel() {
			}
		};
		
		getPushmsg();
		mAdapter = new MessageActivity_Adapter(MessageCenter.this, pushmsginfoList);
		
		mZListView.setAdapter(mAdapter);
		mZListView.setPullLoadEnable(false);
		mZListView.setDivider(null);
		mZListView.setDividerHeight(0);
		mZListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onClickItem(position);
			}
		});
		mZListView.setXListViewListener(new ZListView.IXListViewListener() {
			public void onRefresh() {
				getPushmsg();
				mZListView.stopRefresh();
			}

			// Load-more is turned off above, so nothing is paged and this stays empty.
			public void onLoadMore() {
			}
		});
	}
	/**
	 * Positions run one past list indices: position 1 reads element 0. A non-empty u is opened
	 * with ACTION_VIEW. The message is marked read by its _id either way, and then the list is
	 * reloaded.
	 */
	private void onClickItem(int _index){
		if(!TextUtils.isEmpty(pushmsginfoList.get(_index-1).u)){
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW); 
			Uri content_url = Uri.parse(pushmsginfoList.get(_index-1).u);
			intent.setData(content_url);
			startActivity(intent);
		}
		GlobalDBOper.setReadPushmsg(this.getContentResolver(), pushmsginfoList.get(_index-1)._id);
		getPushmsg();
		mAdapter.notifyDataSetChanged();
	}
	private void initTitleBar(){
		navTitle = (TextView) findViewById(R.id.navTitle);
		navTitle.setText("消息中心");
		
		navBtnLeft = (RelativeLayout) findViewById(R.id.navBtnLeft);
		navBtnLeft.setOnClickListener(this);
		
		navBtnRight = (RelativeLayout) findViewById(R.id.navBtnRight);
		navBtnRight.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is wired, because the right button is hidden in initTitleBar.
		if(v==navBtnLeft){
			finish();
		}
	}

	/**
	 * No commands are sent from this screen, so every response is left unclaimed for other
	 * handlers.
	 */
	@Override
	public boolean procCmdResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData, boolean _isHasShowError) {
		return false;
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
	public void onProcAuthCallback(int _procSteps,
								   int _errorCode,
								   String _errorCause,
								   boolean _isProcLogin, 
								   int _loginErrorCode,
								   String _loginErrorCause){
	}

}
