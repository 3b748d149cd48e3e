/*
 * Shows one return-delivery order and lets the courier sign it off with a confirmation code.
 * loadData reads the order id from the Intent, binds the views, builds both dialogs' content and
 * then sends the order-info command. The order-info reply fills the screen through setShow.
 * Signing off opens a bottom dialog with two routes: the scanner activity, whose result comes back
 * in onActivityResult, or a typed number confirmed in a second dialog. Both routes end in
 * proCmdSignorder using qrCode. A successful sign-off re-fetches the order and sets isChange, so
 * leaving through the back button returns result code 100.
 */
package com.torvonix.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.R;
import com.torvonix.cmd.Cmd_Constant;
import com.torvonix.cmd.CmdF_GetOrderinfo;
import com.torvonix.cmd.CmdF_Signorder;
import com.torvonix.cmd.CmdUtils;
import com.torvonix.cmd.resp.CmdRespF_GetOrderinfo;
import com.torvonix.cmd.resp.CmdResp_Common;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_orderinfo;
import com.torvonix.global.MyCommanFunc;
import com.torvonix.ui.CircleImageView;
import com.torvonix.ui.ClearEditText;
import com.torvonix.ui.MyCustomDialogTwoBtn;
import com.torvonix.ui.MyProgressView;
import com.torvonix.ui.TouchOutSideDialog;
import com.rennenex.sdk.dataservice.msg.MsgCmdNetdataResp;
import com.rennenex.sdk.dataservice.msg.MsgFileDownloadResp;
import com.rennenex.sdk.dataservice.msg.MsgImgNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.MyLoger;

import org.json.JSONObject;

/**
 * 订单详情
 */
public class GoBackOrderDetailActivity extends BaseActivity implements
		OnClickListener {

	private RelativeLayout navBtnRight, navBtnLeft;
	private ImageView imgBtnRight, imgBtnLeft, imgStatus, imgCall, imgAddr,
			imgTheSend, imgSendUserPhoto, imgTheArrvice, imgSuccess;
	private ImageView imgQr, imgLineOne, imgLineTwo;
	private TextView navTitle, txtBtnRight, tvOrderId, tvOrderStatus, tvSend,
			tvGet, tvStatus, tvSendName, tvGetName, tvGetTime, tvGoodType,
			tvSafeType, tvWay, tvArriveAddr, tvCompliteTime, txtBtnLeft;
	private TextView tvBtnOne, tvBtnTwo, tvBtnThree;
	private LinearLayout layBtnOne, layBtnTwo, layBtnThree, layCao,
			fatherView, layScan, layInput;
	/**
	 * Dialog for typing the confirmation number by hand; its imgQr button confirms, and it is
	 * dismissed only by cancel or by a successful sign-off.
	 */
	private Dialog inputQrDialog;
	private View inputQrCodeView;
	/**
	 * Created lazily by finishOrder, so it stays null until the first sign-off click; every
	 * handler that dismisses it is reached only from dialog content that exists after that click.
	 */
	private TouchOutSideDialog finishOrderDialog;
	private View finishOrderView;
	private MyProgressView myProgressView;
	private ScrollView childView;
	private ClearEditText etInput;
	private RelativeLayout layCancel, laySuccess;
	/**
	 * Code sent by proCmdSignorder, taken either from the scanner result or from the typed text.
	 */
	private String qrCode;
	/**
	 * Set only after a successful sign-off so the back button reports result 100 to the caller.
	 */
	private boolean isChange = false;
	private CmdF_GetOrderinfo mCmdGetOrderinfo;
	private CmdF_Signorder mSignorder;
	private CircleImageView sendUserPhoto, arriveUserPhoto;

	/**
	 * Decimal text of the Intent's long extra, e.g. 12345 gives "12345"; a missing extra gives
	 * "0", while a null Intent leaves it null and procCmdGetOrderinfo sends nothing.
	 */
	private String orderid;
	/**
	 * Null until the first successful fetch; setShow does nothing while it is null, and the call
	 * and sign-off paths read it directly.
	 */
	private CmdRespMetadata_orderinfo orderinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set here because loadData's init methods look up views from it.
		setContentView(R.layout.activity_gobackorderdetail);
	}

	@Override
	public void readUserdata() {
	}

	@Override
	public void createCmdList() {
		super.createCmdList();

		mCmdGetOrderinfo = new CmdF_GetOrderinfo();
		mCmdGetOrderinfo.setSeqidRange(65537, 131071);
		mCmdGetOrderinfo.setRespdataObj(new CmdRespF_GetOrderinfo());

		mSignorder = new CmdF_Signorder();
		mSignorder.setSeqidRange(65537, 131071);
		mSignorder.setRespdataObj(new CmdResp_Common());
	}

	@Override
	public void loadData() {
		getOutOfBundle();
		initTitleBar();
		initUI();
		initFinishOrderDialog();
		initImputQrCodeDialog();
		procCmdGetOrderinfo();
	}

	private void getOutOfBundle() {
		Intent intent = getIntent();
		if (intent != null) {
			orderid = String.valueOf(intent.getLongExtra("orderid", 0));
		}
	}

	/**
	 * Clearing the text on cancel makes the next opening start empty; imgQr goes through the
	 * shared onClick to onClickImgQr.
	 */
	private void initImputQrCodeDialog() {
		inputQrDialog = new Dialog(this, R.style.dialog);
		inputQrCodeView = LayoutInflater.from(this).inflate(
				R.layout.dialog_inputqucode, null);
		etInput = (ClearEditText) inputQrCodeView.findViewById(R.id.etInput);
		imgQr = (ImageView) inputQrCodeView.findViewById(R.id.imgQr);
		layCancel = (RelativeLayout) inputQrCodeView
				.findViewById(R.id.layCancel);
		imgQr.setOnClickListener(this);
		layCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				inputQrDialog.dismiss();
				etInput.setText(null);
			}
		});
		inputQrDialog.setContentView(inputQrCodeView);
	}

	/**
	 * Only the content view is built here; finishOrder wraps it in a dialog. laySuccess and
	 * imgSuccess come from the activity layout, not the dialog, and tapping the image hides the
	 * success overlay again.
	 */
	private void initFinishOrderDialog() {
		finishOrderView = LayoutInflater.from(this).inflate(
				R.layout.dialog_service_finishorder, null);
		TextView dialogTitle = (TextView) finishOrderView.findViewById(R.id.navTitle);
		dialogTitle.setText(R.string.orderlist_dialogservice_back);
		RelativeLayout dialogBtnLeft = (RelativeLayout) finishOrderView
				.findViewById(R.id.navBtnLeft);
		dialogBtnLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishOrderDialog.dismiss();
			}
		});
		TextView dialogTxtBtnLeft = (TextView) finishOrderView.findViewById(R.id.txtBtnLeft);
		dialogTxtBtnLeft.setVisibility(View.GONE);
		ImageView dialogImgBtnLeft = (ImageView) finishOrderView.findViewById(R.id.imgBtnLeft);
		dialogImgBtnLeft.setImageResource(R.mipmap.icon_qx);
		RelativeLayout dialogBtnRight = (RelativeLayout) finishOrderView
				.findViewById(R.id.navBtnRight);
		dialogBtnRight.setVisibility(View.GONE);
		layScan = (LinearLayout) finishOrderView.findViewById(R.id.layScan);
		layInput = (LinearLayout) finishOrderView.findViewById(R.id.layInput);
		layScan.setOnClickListener(this);
		layInput.setOnClickListener(this);

		laySuccess = (RelativeLayout) findViewById(R.id.laySuccess);
		imgSuccess = (ImageView) findViewById(R.id.imgSuccess);
		imgSuccess.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				laySuccess.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * The right-hand text is set, but its container navBtnRight is hidden here and also in
	 * setShow.
	 */
	private void initTitleBar() {
		navTitle = (TextView) findViewById(R.id.navTitle);
		navTitle.setText("返回配送详情");
		navBtnLeft = (RelativeLayout) findViewById(R.id.navBtnLeft);
		navBtnLeft.setOnClickListener(this);
		navBtnRight = (RelativeLayout) findViewById(R.id.navBtnRight);
		navBtnRight.setVisibility(View.GONE);
		navBtnRight.setOnClickListener(this);
		imgBtnRight = (ImageView) findViewById(R.id.imgBtnRight);
		imgBtnRight.setVisibility(View.GONE);
		txtBtnRight = (TextView) findViewById(R.id.txtBtnRight);
		txtBtnRight.setVisibility(View.VISIBLE);
		txtBtnRight.setText("配送签收");
	}

	/**
	 * myProgressView swaps childView inside fatherView for loading and retry states; its refresh
	 * action re-runs the order fetch and its cancel does nothing.
	 */
	private void initUI() {
		childView = (ScrollView) findViewById(R.id.childView);
		fatherView = (LinearLayout) findViewById(R.id.fatherView);
		myProgressView = new MyProgressView(GoBackOrderDetailActivity.this,
				fatherView, childView) {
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
		tvArriveAddr = (TextView) findViewById(R.id.tvArriveAddr);
		tvCompliteTime = (TextView) findViewById(R.id.tvCompliteTime);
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
		imgTheArrvice = (ImageView) findViewById(R.id.imgTheArrvice);
		imgLineOne = (ImageView) findViewById(R.id.imgLineOne);
		imgLineTwo = (ImageView) findViewById(R.id.imgLineTwo);
		sendUserPhoto = (CircleImageView) findViewById(R.id.sendUserPhoto);
		imgSendUserPhoto = (ImageView) findViewById(R.id.imgSendUserPhoto);
		imgSendUserPhoto.setVisibility(View.INVISIBLE);
		arriveUserPhoto = (CircleImageView) findViewById(R.id.arriveUserPhoto);

		imgCall.setOnClickListener(this);
		layBtnTwo.setOnClickListener(this);
		layBtnThree.setOnClickListener(this);

		TextView tvGetTimeDesc = (TextView) findViewById(R.id.tvGetTimeDesc);
		tvGetTimeDesc.setText("返回配送申请时间");
		TextView tvGoodTypeDesc = (TextView) findViewById(R.id.tvGoodTypeDesc);
		tvGoodTypeDesc.setText("返回配送签收时间");
		TextView tvSafeTypeDesc = (TextView) findViewById(R.id.tvSafeTypeDesc);
		tvSafeTypeDesc.setText("配送物品");
		TextView tvWayDesc = (TextView) findViewById(R.id.tvWayDesc);
		tvWayDesc.setText("返回配送费用");
		TextView tvYuan = (TextView) findViewById(R.id.tvYuan);
		tvYuan.setVisibility(View.VISIBLE);
		tvWay.setTextColor(getResources().getColor(R.color.orange_dark_bg));
		sendUserPhoto.setImageResource(R.mipmap.icon_fhps);
		// A square of my_margin_45 on each side, pinned to the right edge of imgSendUserPhoto;
		// that image is INVISIBLE rather than GONE, so it still takes space and can serve as the
		// anchor.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) getResources().getDimension(R.dimen.my_margin_45),
				(int) getResources().getDimension(R.dimen.my_margin_45));
		params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.imgSendUserPhoto);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		sendUserPhoto.setLayoutParams(params);

		tvSend.setVisibility(View.GONE);
		layBtnOne.setVisibility(View.GONE);
		tvBtnTwo.setText("配送签收");
		imgAddr.setImageResource(R.mipmap.icon_list_dz);
	}

	/**
	 * A status of 4 or more counts as finished: the screen shows completion, hides the call
	 * button, the action bar layCao and navBtnRight, and shows the completion time. Anything
	 * lower, e.g. 3, shows the in-transit state with the unsigned text. The order id, name,
	 * address, time, item type and fee are filled in either case.
	 */
	private void setShow() {
		if (orderinfo != null) {
			if (orderinfo.orderstatus >= 4) {
				tvOrderStatus.setText("配送完成");
				tvOrderStatus.setTextColor(getResources().getColor(
						R.color.gray_88));

				tvStatus.setText("配送完成");
				tvStatus.setTextColor(getResources().getColor(R.color.red_8));
				imgStatus.setImageResource(R.mipmap.icon_list_pswc);

				imgLineTwo.setImageResource(R.mipmap.pic_hongseyd);
				tvGoodType.setText(orderinfo.orderstatustime);

				imgCall.setVisibility(View.GONE);
				layCao.setVisibility(View.GONE);
				navBtnRight.setVisibility(View.GONE);

				tvCompliteTime.setText(orderinfo.orderstatustime);
				tvCompliteTime.setVisibility(View.VISIBLE);
			} else {
				tvOrderStatus.setText("配送途中");
				tvOrderStatus.setTextColor(getResources().getColor(
						R.color.orange_dark_bg));

				tvStatus.setText("配送途中");
				tvStatus.setTextColor(getResources().getColor(R.color.red_8));
				imgStatus.setImageResource(R.mipmap.icon_list_pstz3);

				tvGoodType.setText("未签收");

			}

			tvOrderId.setText(String.valueOf(orderinfo.orderid));
			tvGetName.setText(orderinfo.username);
			tvArriveAddr.setText(orderinfo.myaddr);
			tvGetTime.setText(orderinfo.paytime1);
			tvSafeType.setText(orderinfo.wptypename);
			tvWay.setText(CommonUtils.MoneyFenToYuan(orderinfo.svprice,
					0, 2, true));

		}

	}

	@Override
	public void onClick(View v) {
		if (v == navBtnLeft) {
			if (isChange) {
				setResult(100);
			}
			finish();
		} else if (v == imgCall) {
			doOnClickImgCall();
		} else if (v == layBtnTwo || v == navBtnRight) {
			finishOrder();
		} else if (v == layScan) {
			gotoSelectQrCode();
		} else if (v == layInput) {
			inputQrCode();
		} else if (v == imgQr) {
			onClickImgQr();
		} else if (v == layBtnThree) {
			// Uses the customer-service number from the data service configuration rather than the
			// order.
			doImageCallClicked(getDataServiceInvocation().getCfgInfo().servicetel,
					"是否拨打客服电话？");
		}
	}

	/**
	 *  去二维码扫描界面
	 */
	private void gotoSelectQrCode() {
		// The bottom dialog is closed before the scanner opens; the scan result returns to
		// onActivityResult under GOTOSCANQRCODE.
		finishOrderDialog.dismiss();
		Intent intent = new Intent(this, CaptureActivity.class);
		startActivityForResult(intent, GOTOSCANQRCODE);

	}

	/**
	 * Request code that onActivityResult checks to recognise the scanner's result.
	 */
	private final int GOTOSCANQRCODE = 153682;

	/**
	 * 确认二维码
	 */
	private Boolean onClickImgQr() {
		finishOrderDialog.dismiss();
		if (TextUtils.isEmpty(etInput.getText().toString())) {
			return CommonUtils.commToast(GoBackOrderDetailActivity.this, "确认号不能为空!",
					Toast.LENGTH_LONG);
		}
		qrCode = etInput.getText().toString();
		proCmdSignorder();
		return true;

	}

	/**
	 * 手动填写二维码
	 */
	private void inputQrCode() {
		inputQrDialog.show();
	}

	/**
	 * 确认签收
	 */
	private void finishOrder() {
		if (finishOrderDialog == null) {
			finishOrderDialog = new TouchOutSideDialog(this);
			finishOrderDialog.setContentView(finishOrderView);
			finishOrderDialog.setStyle(R.style.dialog_bottom_style);
			finishOrderDialog
					.setOnTouchOutSideListener(new TouchOutSideDialog.OnTouchOutSideListener() {
						@Override
						public void touchOutSide() {
							MyLoger.v("finishOrderDialog", "touchOutSide");
						}
					});
		}
		if (!this.isFinishing())
			finishOrderDialog.show();
	}

	private void doOnClickImgCall() {
		// Reads the receiver's mobile number from the loaded order.
		doImageCallClicked(orderinfo.recvmobile, "是否拨打收件人电话？");
	}

	/**
	 * 拨打电话
	 */
	private void doImageCallClicked(final String _phoneNumber, final String msg) {
		final MyCustomDialogTwoBtn.Builder builder = new MyCustomDialogTwoBtn.Builder(
				this); // 自定义对话框
		builder.setTitle("提示");
		builder.setMessage(msg);

		builder.setPositiveButton("确    定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						MyCommanFunc.gotoCallNumber(getApplicationContext(),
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

	/**
	 * 获取订单详情
	 */
	private void procCmdGetOrderinfo() {

		myProgressView.show(MyProgressView.VIEW, MyProgressView.LOADING, MyProgressView.ORDERLIST, true);
		if (!TextUtils.isEmpty(orderid)) {
			mCmdGetOrderinfo.setCmdRequestParam(getDataServiceInvocation()
					.getUserBaseInfo().userid, orderid);
			getDataServiceInvocation().procCmdSend(mCmdGetOrderinfo, false,
					-1L, -1L, false, false);
		}
	}

	/**
	 * Returns true whenever the reply belongs to mCmdGetOrderinfo, whatever its outcome, so
	 * procCmdResp stops looking further.
	 */
	private boolean procCmdGetGetOrderinfoResp(MsgCmdNetdataResp _msgCmdNetdataResp,
			CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData,
			boolean _isHasShowError) {
		boolean isRet = false;
		if (mCmdGetOrderinfo.checkMsgCmdResp(_msgCmdNetdataResp)) {
			getDataServiceInvocation().procCmdParserResponse(mCmdGetOrderinfo,
					_cmdRespCommon, _jbCmdRespData);
			// A respcode of 0 means success. A successful reply with no orderinfo falls to the
			// CLICK_REFRESH branch instead of being displayed.
			if (mCmdGetOrderinfo.getRespdataObj().respcode == Cmd_Constant.CMD_SUCCESS) {
				if (mCmdGetOrderinfo.getRespdataObj().orderinfo != null) {
					orderinfo = ((CmdRespF_GetOrderinfo) mCmdGetOrderinfo
							.getRespdataObj()).orderinfo;
					setShow();
					myProgressView.dismiss();
				} else {
					myProgressView.show(MyProgressView.VIEW, MyProgressView.CLICK_REFRESH, MyProgressView.ORDERLIST, true);
				}
			} else {
				// The CLICK_RETRY view always shows; the error dialog is skipped if the framework has
				// already shown the error.
				myProgressView.show(MyProgressView.VIEW, MyProgressView.CLICK_RETRY, MyProgressView.ORDERLIST, true);
				if (!_isHasShowError) {
					CmdUtils.showErrorDialog(GoBackOrderDetailActivity.this,
							mCmdGetOrderinfo);
				}
			}
			isRet = true;
		}

		return isRet;
	}

	/**
	 * 扫码签收返回物品接口
	 */
	private void proCmdSignorder() {
		mSignorder.setCmdRequestParam(getDataServiceInvocation()
				.getUserBaseInfo().userid, orderinfo.orderid, qrCode);
		getDataServiceInvocation().procCmdSend(mSignorder, false, -1L, -1L,
				false, true);
	}

	/**
	 * Claims only replies to mSignorder. On failure both dialogs stay as they are and the error
	 * dialog appears unless the framework has already shown it.
	 */
	private boolean proCmdSignorderResp(MsgCmdNetdataResp _msgCmdNetdataResp,
			CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData,
			boolean _isHasShowError) {
		boolean isRet = false;
		if (mSignorder.checkMsgCmdResp(_msgCmdNetdataResp)) {
			getDataServiceInvocation().procCmdParserResponse(mSignorder,
					_cmdRespCommon, _jbCmdRespData);
			if (mSignorder.getRespdataObj().respcode == Cmd_Constant.CMD_SUCCESS) {
				Toast.makeText(this, "签收成功", Toast.LENGTH_LONG).show();
				// On success the number dialog closes, the overlay is shown and isChange makes the
				// back button return 100.
				// The details are fetched again, and once the status is 4 or higher setShow hides
				// the sign-off controls.
				inputQrDialog.dismiss();
				laySuccess.setVisibility(View.VISIBLE);
				isChange = true;
				procCmdGetOrderinfo();
			} else {
				if (!_isHasShowError) {
					CmdUtils.showErrorDialog(GoBackOrderDetailActivity.this,
							mSignorder);
				}
			}
			isRet = true;
		}

		return isRet;
	}

	@Override
	public boolean procCmdResp(MsgCmdNetdataResp _msgCmdNetdataResp,
			CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData,
			boolean _isHasShowError) {
		super.procCmdResp(_msgCmdNetdataResp, _cmdRespCommon, _jbCmdRespData,
				_isHasShowError);

		return procCmdGetGetOrderinfoResp(_msgCmdNetdataResp, _cmdRespCommon,
				_jbCmdRespData, _isHasShowError) // 获取详情
				|| proCmdSignorderResp(_msgCmdNetdataResp, _cmdRespCommon,
						_jbCmdRespData, _isHasShowError); // 返回物品接口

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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == GOTOSCANQRCODE) {
			if (resultCode == CaptureActivity.RESULT_QRCODE) {
				if (data != null) {
					qrCode = data.getStringExtra("qrCode");
					MyLoger.v("qrCode", "===" + qrCode);
					if (TextUtils.isEmpty(qrCode)) {
						CommonUtils.commToast(this, "没有获取到二维码信息,请重试",
								Toast.LENGTH_LONG);
					} else {
						proCmdSignorder();
					}
				}
			}

		}
	}
}
