/*
 * Shows an invite-friends screen with four share targets and sends a webpage share through
 * ShareSDK to Sina Weibo, QQ, WeChat friends or WeChat Moments. onClick maps each target view to
 * an index 0..3 for doShare. doShare initialises the SDK, builds the title, text, image and link,
 * picks the platform by index and calls share. The SDK is stopped in onDestroy, and this screen
 * handles no command, image or file responses.
 */
package com.torvonix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.torvonix.R;
import com.torvonix.cmd.resp.CmdResp_Common;
import com.torvonix.ui.MyShareSdkFunc;
import com.rennenex.sdk.dataservice.msg.MsgCmdNetdataResp;
import com.rennenex.sdk.dataservice.msg.MsgFileDownloadResp;
import com.rennenex.sdk.dataservice.msg.MsgImgNetdataResp;

import org.json.JSONObject;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout navBtnLeft;
	private ImageView imgBtnLeft;
	private TextView txtBtnLeft;
	private RelativeLayout navBtnRight;
	private ImageView imgBtnRight;
	private TextView txtBtnRight;
	private TextView navTitle;

	private TextView tvWeiBo;
	private TextView tvQQ;
	private TextView tvWechatFriend;
	private TextView tvWechatMoments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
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
		init();
	}

	private void init() {
		initTitleBar();
		initShareMation();
	}

	private void initTitleBar() {
		navTitle = (TextView) findViewById(R.id.navTitle);
		navTitle.setText("邀请好友");

		navBtnLeft = (RelativeLayout) findViewById(R.id.navBtnLeft);
		navBtnLeft.setOnClickListener(this);

		navBtnRight = (RelativeLayout) findViewById(R.id.navBtnRight);
		navBtnRight.setVisibility(View.GONE);

	}

	private void initShareMation() {
		tvWeiBo = (TextView) findViewById(R.id.tvWeiBo);
		tvQQ = (TextView) findViewById(R.id.tvQQ);
		tvWechatFriend = (TextView) findViewById(R.id.tvWechatFriend);
		tvWechatMoments = (TextView) findViewById(R.id.tvWechatMoments);

		tvWeiBo.setOnClickListener(this);
		tvQQ.setOnClickListener(this);
		tvWechatFriend.setOnClickListener(this);
		tvWechatMoments.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		if (view == navBtnLeft) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
		} else if (view == tvWeiBo) {
			// Index mapping: 0 Weibo, 1 QQ, 2 WeChat friends, 3 WeChat Moments; the switch in
			// doShare must use the same order.
			doShare(0);
		} else if (view == tvQQ) {
			doShare(1);
		} else if (view == tvWechatFriend) {
			doShare(2);
		} else if (view == tvWechatMoments) {
			doShare(3);
		}

	}

	// ///////////////////////////////////////////////////////////////////
	// 分享功能
	// ///////////////////////////////////////////////////////////////////
	/**
	 * 分享功能
	 * 
	 * @param _shareType
	 *            -1=系统分享功能，其余为各个平台的分享功能
	 */
	private void doShare(int _shareType) {
		if (_shareType == -1) {
			// 系统分享功能待实现
			Toast.makeText(this, "分享", Toast.LENGTH_LONG).show();
		} else {

			// Initialised with the application context on each share; onDestroy stops it once.
			ShareSDK.initSDK(getApplicationContext());
			Platform.ShareParams shareParams = new Platform.ShareParams();
			shareParams.setTitle(getResources().getString(R.string.share_title_string));
			shareParams.setTitleUrl("http://www.buidu.com");
			// Only the Weibo share (index 0) gets the long text: title, two dashes, app name, a
			// colon and the link. Every other platform gets just the app name.
			if (_shareType == 0) {
				shareParams.setText(getResources().getString(R.string.share_title_string) + "--"
						+ getResources().getString(R.string.app_name) + ":" + "http://www.buidu.com");
			} else {
				shareParams.setText(getResources().getString(R.string.app_name));
			}
			// Sent as a webpage, with the default image path from MyShareSdkFunc and the same link
			// used as both title URL and URL.
			shareParams.setShareType(Platform.SHARE_WEBPAGE);
			shareParams.setImagePath(MyShareSdkFunc.getShareSdkDefaultShareImagePath(getApplicationContext()));
			shareParams.setUrl("http://www.buidu.com");

			Platform platform = null;
			// Each index picks its platform by that platform's NAME constant from ShareSDK.
			switch (_shareType) {
			case 0:
				platform = ShareSDK.getPlatform(SinaWeibo.NAME);
				break;
			case 1:
				platform = ShareSDK.getPlatform(QQ.NAME);
				break;
			case 2:
				platform = ShareSDK.getPlatform(Wechat.NAME);
				break;
			case 3:
				platform = ShareSDK.getPlatform(WechatMoments.NAME);
				break;
			}

			platform.share(shareParams);
		}

	}

	// ///////////////////////////////////////////////////////////////////
	// 数据处理
	// ///////////////////////////////////////////////////////////////////
	@Override
	public boolean procCmdResp(MsgCmdNetdataResp _msgCmdNetdataResp, CmdResp_Common _cmdRespCommon,
			JSONObject _jbCmdRespData, boolean _isHasShowError) {
		super.procCmdResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData, _isHasShowError);
		// No command belongs to this screen, so after the base handler runs it always reports
		// false.
		boolean isProced = false;

		return isProced;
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
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy and pairs with the initSDK calls made in doShare.
		ShareSDK.stopSDK();
	}
}
