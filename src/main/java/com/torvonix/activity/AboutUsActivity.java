/*
 * Shows an information screen whose title bar has only a back button and whose rows either open a
 * web page or offer to dial a phone number. The base class sets up the data service, and loadData
 * then connects the rows to the layout that onCreate set. On each click, the row's URL or phone
 * number is read from the configuration held by the data service. An empty URL shows a toast
 * instead of navigating, and the phone row asks for confirmation in a two-button dialog before
 * dialing.
 */
package com.torvonix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.R;
import com.torvonix.cmd.resp.CmdResp_Common;
import com.torvonix.global.MyCommanFunc;
import com.torvonix.ui.MyCustomDialogTwoBtn;
import com.rennenex.sdk.dataservice.msg.MsgCmdNetdataResp;
import com.rennenex.sdk.dataservice.msg.MsgFileDownloadResp;
import com.rennenex.sdk.dataservice.msg.MsgImgNetdataResp;

import org.json.JSONObject;

//关于我们的界面设计

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout layOut;// 布局容器

	private RelativeLayout navBtnLeft; // 起导航栏左侧按钮功能区
	private ImageView imgBtnLeft; // 起导航栏左侧按钮的图标
	private TextView txtBtnLeft;

	private RelativeLayout navBtnRight; // 起导航栏右侧按钮功能区
	private ImageView imgBtnRight; // 起导航栏右侧按钮的图标
	private TextView txtBtnRight;

	private TextView navTitle;// 详细的标题

	private TextView tvUserAgreement;// 服务协议
	private TextView tvPhone;// 客服电话
	private TextView tvMoney;// 收费标准
	private TextView tvLost;// 丢件赔偿
	private TextView tvSafe;// 保险说明

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about_us);

	}

	@Override
	public void readUserdata() {
		
	}

	@Override
	public void createCmdList() {
		super.createCmdList();

	}

	@Override
	public void loadData() {
		// The lookups below need the layout set in onCreate; if an id is missing from it,
		// findViewById returns null and setOnClickListener throws.
		initTitleBar();

		tvUserAgreement = (TextView) findViewById(R.id.tvUserAgreement);
		
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		tvMoney = (TextView) findViewById(R.id.tvMoney);
		tvSafe = (TextView) findViewById(R.id.tvSafe);

		tvUserAgreement.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
		tvMoney.setOnClickListener(this);
		tvSafe.setOnClickListener(this);

	}

	private void initTitleBar() {
		navTitle = (TextView) findViewById(R.id.navTitle);
		navTitle.setText("关于我们");

		// left
		navBtnLeft = (RelativeLayout) findViewById(R.id.navBtnLeft);
		navBtnLeft.setOnClickListener(this);
		imgBtnLeft = (ImageView) findViewById(R.id.imgBtnLeft);
		txtBtnLeft = (TextView) findViewById(R.id.txtBtnLeft);
		txtBtnLeft.setVisibility(View.VISIBLE);
		// right off
		navBtnRight = (RelativeLayout) findViewById(R.id.navBtnRight);
		// The right button is hidden, and onClick has no branch for it.
		navBtnRight.setVisibility(View.GONE);
	}

	@Override
	public boolean procCmdResp(MsgCmdNetdataResp _msgCmdNetdataResp,
			CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData,
			boolean _isHasShowError) {
		// Calling super lets the base class recognise and handle its own service-list response;
		// this screen sends no commands of its own, so it reports false.
		super.procCmdResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData,
				_isHasShowError);

		return false;
	}

	@Override
	public boolean procImageResp(MsgImgNetdataResp _msgImgNetdataResp,
			boolean _isHasShowError) {

		return false;
	}

	@Override
	public boolean procFileResp(MsgFileDownloadResp _msgFileDownloadResp,
			boolean _isHasShowError) {

		return false;
	}

	@Override
	public void onProcAuthCallback(int _procSteps, int _errorCode,
			String _errorCause, boolean _isProcLogin, int _loginErrorCode,
			String _loginErrorCause) {

	}

	@Override
	public void onClick(View view) {
		// Views are matched by identity against the fields filled in loadData and initTitleBar.
		if (view == navBtnLeft)
			finish();
		else if (view == tvUserAgreement) {// 服务协议 
			// The URL is read from the configuration at click time, so a configuration change made
			// after the screen opened is still picked up.
			gotoFlsm(getDataServiceInvocation().getCfgInfo().servicerule, "服务协议");
		} 
		else if(view==tvPhone){
			doOnClickImgCall();
		}
		else if (view == tvMoney) {//费率说明
			gotoFlsm(getDataServiceInvocation().getCfgInfo().flsmurl, "配送费率说明");
		} 
		
		else if (view == tvLost) {// 丢件赔偿
			gotoFlsm(getDataServiceInvocation().getCfgInfo().shxyurl, "丢件说明");
		} else if (view == tvSafe) {// 保险说明
			gotoFlsm(getDataServiceInvocation().getCfgInfo().bxsmurl, "保险说明");
		}
	}

	private void gotoFlsm(String url, String name) {
		// TextUtils.isEmpty treats null and "" alike, so an unset configuration entry leads to the
		// toast rather than to an empty web page.
		if (!TextUtils.isEmpty(url)) {

			Intent intent = new Intent();
			intent.setClass(this, MyWebView.class);
			intent.putExtra("url", url);
			intent.putExtra("title", name);
			startActivity(intent);
		} else {
			Toast.makeText(AboutUsActivity.this, "暂时没开放", Toast.LENGTH_LONG)
					.show();
		}
	}
	
	  private void doOnClickImgCall(){
	    	doImageCallClicked(getDataServiceInvocation().getCfgInfo().servicetel,"是否拨打客服电话");
	    }
		
		/**
		 * Dialing happens only from the positive button; both buttons dismiss the dialog first.
		 * The anonymous listener captures the number as it was read when the row was clicked.
		 */
		private void doImageCallClicked(String _phoneNumber,String msg){
			MyCustomDialogTwoBtn.Builder builder = new MyCustomDialogTwoBtn.Builder(
					AboutUsActivity.this);
			builder.setTitle("提示");
			builder.setMessage(msg);
			builder.setPositiveButton("确    定",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The number is passed on as read from the configuration; this method
							// does not check it.
							MyCommanFunc.gotoCallNumber(
									getApplicationContext(),
									_phoneNumber);
						}
					});
			builder.setNegativeButton("取    消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}

}
