/*
 * Drives the order detail screen through its user jobs against the test backend held in `server`,
 * then reads the backend's stored order to check what each action changed. Most tests go through
 * `openOrder`, which logs in and taps the order's row in Main's list, then wait until `tvOrderId`
 * shows the id, because the page hides behind a loading panel until the order arrives. Dialog
 * steps use `inDialog`, which always reads the latest dialog and fails if it is no longer showing.
 * `tap` idles the main looper after each click so that posted work finishes before the next
 * assertion. Screens started for a result are closed and their result is handed back through
 * `returnTo`, which swaps the shared `controller`.
 */
package com.torvonix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.hardware.Camera;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.MarkerOptions;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torvonix.AppTestBase;
import com.torvonix.R;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_orderinfo;
import com.torvonix.ui.ZListView.widget.ZListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import in.srain.cube.views.ptr.PtrFrameLayout;

/** Order detail: view, confirm pickup, services, sign off, return delivery, navigate, call. */
public class OrderDetailTest extends AppTestBase {

	/** Logs in; from Main's order list (a tap on the order's row), the order's detail once it has loaded. */
	private OrderDetailActivity openOrder(long orderid) {
		login();
		return openFromList(orderid);
	}

	/**
	 * Works from whatever list screen is current and needs no login, so tests that log in as
	 * another account or come back to Main reuse it. Both waits are needed: the row appears only
	 * after the list loads, and the detail's fields stay hidden until its own load completes.
	 */
	private OrderDetailActivity openFromList(long orderid) {
		waitFor(() -> rowOf(view(R.id.mZListView), orderid) >= 0);
		ZListView list = view(R.id.mZListView);
		list.performItemClick(null, rowOf(list, orderid), 0);
		OrderDetailActivity detail = waitForActivity(OrderDetailActivity.class);
		waitFor(() -> String.valueOf(orderid).equals(shownText(R.id.tvOrderId)));
		return detail;
	}

	/**
	 * Scans `list.getAdapter()`, the same positions that `performItemClick` takes, for the first
	 * item whose `orderid` matches. It returns -1 when the list or its adapter is null or no row
	 * matches, so `openFromList` keeps waiting until the row exists.
	 */
	private static int rowOf(ListView list, long orderid) {
		ListAdapter a = list == null ? null : list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			Object o = a.getItem(i);
			if (o instanceof CmdRespMetadata_orderinfo && ((CmdRespMetadata_orderinfo) o).orderid == orderid)
				return i;
		}
		return -1;
	}

	/** The text of a view on screen ("" while the loading panel stands in for the page). */
	private String shownText(int id) {
		TextView v = view(id);
		// An `isShown` check, not just a null check, is what makes the pull-to-refresh test able
		// to see the page disappear while it reloads.
		return v == null || !v.isShown() ? "" : v.getText().toString();
	}

	/** A view of the dialog on top. */
	private <V extends View> V inDialog(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Fails at once if the last dialog was dismissed, instead of finding views in a dialog
		// that is no longer there.
		assertTrue(d.isShowing());
		return d.findViewById(id);
	}

	private void tap(View v) {
		// `performClick` returns false when no click listener is attached, so a tap on a dead view
		// fails the test instead of passing silently.
		assertTrue(v.performClick());
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Row i of a list in a dialog (the dialog lays the list out). */
	private View row(ListView list, int i) {
		// The dialog's list creates its children only after a layout pass, so asking for row i
		// before then would give null.
		waitFor(() -> list.getChildCount() > i);
		return list.getChildAt(i);
	}

	/** Picks goods type i in the picker the confirm dialog opens (once the page's goods types are there). */
	private void pickGoodsType(Dialog confirm, int i) {
		// The goods-type picker opens only after the page's goods types have loaded, so the tap is
		// repeated until a new dialog replaces `confirm` as the latest one. Each try idles the
		// looper through `tap`.
		waitFor(() -> {
			tap(confirm.findViewById(R.id.layGoodsType));
			return ShadowDialog.getLatestDialog() != confirm;
		});
		tap(row(inDialog(R.id.mListView), i).findViewById(R.id.laySelect));
	}

	/** The service sheet's sign-off entry, then "输入确认号" with this number. */
	private void signByNumber(String number) {
		// `layBtnOne` opens the service sheet, `layBack` its sign-off entry, and `layInput` the
		// number dialog. `imgQr` in that dialog submits what `etInput` holds, including an empty
		// string.
		click(R.id.layBtnOne);
		tap(inDialog(R.id.layBack));
		tap(inDialog(R.id.layInput));
		this.<TextView>inDialog(R.id.etInput).setText(number);
		tap(inDialog(R.id.imgQr));
	}

	/** The screen started for a result closes with its result; the caller comes back and gets it. */
	private void returnTo(ActivityController<? extends Activity> caller) {
		// The finishing screen's shadow is taken before it is destroyed, because its result code
		// and intent are read from it afterwards.
		ShadowActivity shadow = shadowOf(current());
		// The caller's pending start-for-result request supplies the intent that `receiveResult`
		// matches against; without it the result would not reach the caller's `onActivityResult`.
		ShadowActivity.IntentForResult request = nextForResult(caller.get());
		controller.pause().stop().destroy();
		controller = caller;
		setTopActivity(caller.get().getClass());
		// The result is delivered between restart and resume, which is the order Android uses:
		// `onActivityResult` runs before the caller's `onResume`.
		caller.restart();
		shadowOf(caller.get()).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
		caller.resume();
	}

	/** An NV21 preview frame of the camera's preview size showing this text as a QR code. */
	private static byte[] qrFrame(String text, int width, int height) throws Exception {
		// NV21 holds a full-size luma plane of width*height bytes followed by interleaved chroma
		// at a quarter of that size, giving width*height*3/2 bytes. Filling everything with 128
		// leaves the chroma neutral, and only luma is drawn: 0 for dark modules, 255 elsewhere.
		// For a 640x480 preview, side is 240, the code sits at left 200 and top 120, and the frame
		// is 460800 bytes.
		int side = Math.min(width, height) / 2;
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		byte[] frame = new byte[width * height * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 128);
		int left = (width - side) / 2, top = (height - side) / 2;
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++) {
				boolean dark = x >= left && x < left + side && y >= top && y < top + side && m.get(x - left, y - top);
				frame[y * width + x] = (byte) (dark ? 0 : 255);
			}
		return frame;
	}

	// ---- jobs ----

	@Test
	public void viewOrderShowsItsStatusAndPullReloads() {
		// Order 7003 is in delivery, which is why the sign-off, stop, call and map tests all start
		// from it.
		openOrder(7003);
		assertEquals("配送中", shownText(R.id.tvOrderStatus));
		assertEquals("陈先生", shownText(R.id.tvSendName));
		assertEquals("梁先生", shownText(R.id.tvGetName));
		assertEquals("广州市荔湾区上下九路12号", shownText(R.id.tvArriveAddr));
		assertEquals("文件", shownText(R.id.tvGoodType));
		assertEquals("拼线配送", shownText(R.id.tvWay));
		assertEquals("19.00", shownText(R.id.tvAllMoney));
		assertEquals("预计到达时间", shownText(R.id.tvGetTimeDesc));
		assertEquals("2025-06-10 10:00:00", shownText(R.id.tvGetTime));
		// the order keeps its courier's id
		assertEquals(1, ReflectionHelpers.<CmdRespMetadata_orderinfo>getField(current(), "orderinfo").courierid);
		// The service button shows only while no service request is pending. The stop-delivery
		// test checks the opposite case.
		assertTrue(view(R.id.layBtnOne).isShown());
		// pull down: the page loads again
		PtrFrameLayout frame = view(R.id.mFrameLayout);
		frame.autoRefresh();
		// task by task, so that the reply can't come before the page is seen to hide
		for (int i = 0; i < 1000 && !shownText(R.id.tvOrderId).isEmpty(); i++) {
			// `idle()` would also run the reload's reply and show the page again within the same
			// step. Running one task at a time catches the moment the page is hidden; the cap of
			// 1000 stops the loop if it never hides.
			shadowOf(android.os.Looper.getMainLooper()).runOneTask();
		}
		// Proves the refresh really hid the page before the reload came back, so the next wait is
		// not satisfied by the old content.
		assertEquals("", shownText(R.id.tvOrderId));
		waitFor(() -> "7003".equals(shownText(R.id.tvOrderId)));
	}

	@Test
	public void confirmPickupRepricesAndPicksUp() {
		openOrder(7001);
		assertEquals("确认取件", shownText(R.id.tvBtnTwo));
		click(R.id.tvBtnTwo);
		// Before any type is picked, the confirm dialog shows the order's current price for its
		// 5.3 km distance.
		assertEquals("广州市越秀区中山五路30号", this.<TextView>inDialog(R.id.tvAddr).getText().toString());
		assertEquals("5.3 公里", this.<TextView>inDialog(R.id.juli).getText().toString());
		assertEquals("11.00", this.<TextView>inDialog(R.id.tvConfirmMoney).getText().toString());
		Dialog confirm = ShadowDialog.getLatestDialog();
		// 文件, each tier from its own start: 8.00 start + (5 - 3) km x 1.50 + (6 - 5) km x 1.20
		pickGoodsType(confirm, 0);
		// 8.00 + 2 x 1.50 + 1 x 1.20 = 12.20. The 5.3 km is charged as 6 km, and each tier starts
		// where the previous one ends.
		assertEquals("12.20", ((TextView) confirm.findViewById(R.id.tvConfirmMoney)).getText().toString());
		// 小件物品: 10.00 start + (6 - 3) km x 2.00
		pickGoodsType(confirm, 1);
		assertEquals("小件物品", ((TextView) confirm.findViewById(R.id.tvConfirmGoodType)).getText().toString());
		// 10.00 + (6 - 3) x 2.00 = 16.00.
		assertEquals("16.00", ((TextView) confirm.findViewById(R.id.tvConfirmMoney)).getText().toString());
		tap(confirm.findViewById(R.id.tvBtnPayAndPay));
		waitForToast("取件成功");
		JsonObject order = server.order(7001);
		// Status 1 means picked up. The backend keeps the picked type as a string id ("2" for row
		// 1) and the price in cents, so 16.00 is stored as 1600.
		assertEquals(1, order.get("orderstatus").getAsInt());
		assertEquals("2", order.get("wptypeid").getAsString());
		assertEquals(1600, order.get("svprice").getAsInt());
		// After pickup the same button becomes the edit entry that
		// `editGoodsTypeKeepsThePickedUpOrder` uses.
		waitFor(() -> "编辑订单".equals(shownText(R.id.tvBtnTwo)));
		assertEquals("小件物品", shownText(R.id.tvGoodType));
	}

	@Test
	public void stopDeliveryIsRequestedWithAReason() {
		openOrder(7003);
		click(R.id.layBtnOne);
		tap(inDialog(R.id.layStop));
		// the reason shown selected, the first, goes out untapped
		String reason = app().getResources().getStringArray(R.array.cause)[0];
		tap(inDialog(R.id.navBtnRight));
		waitFor(() -> "中止配送审核中".equals(shownText(R.id.tvOrderStatus)));
		JsonObject order = server.order(7003);
		// `ordersvtype` 1 is a stop-delivery request, and `ordersvcheckflag` 0 means it is still
		// under review. `ordersvreqid` links the order to the stored request and its note.
		assertEquals(1, order.get("ordersvtype").getAsInt());
		assertEquals(0, order.get("ordersvcheckflag").getAsInt());
		JsonObject req = server.orderReq(order.get("ordersvreqid").getAsLong());
		assertEquals(reason, req.get("reqnote").getAsString());
		assertFalse(view(R.id.layBtnOne).isShown());
	}

	@Test
	public void signOffByNumberCompletesTheOrder() {
		openOrder(7003);
		// "731003" is the confirmation number the backend accepts for order 7003;
		// `wrongOrEmptyNumberIsRefused` shows that other numbers leave the order unchanged.
		signByNumber("731003");
		waitForToast("签收成功");
		assertTrue(view(R.id.laySuccess).isShown());
		// Status 4 is signed off. The time label then switches from expected arrival to sign-off
		// time.
		assertEquals(4, server.order(7003).get("orderstatus").getAsInt());
		waitFor(() -> "签收时间".equals(shownText(R.id.tvGetTimeDesc)));
		assertFalse(view(R.id.layCao).isShown());
		click(R.id.imgSuccess);
		// Tapping `imgSuccess` dismisses the success overlay.
		assertFalse(view(R.id.laySuccess).isShown());
	}

	@Test
	public void signOffByScanningTheQrCode() throws Exception {
		openOrder(7003);
		// Kept before the capture screen opens, because `returnTo` needs the detail's controller
		// to bring it back.
		ActivityController<? extends Activity> detail = controller;
		click(R.id.layBtnOne);
		tap(inDialog(R.id.layBack));
		tap(inDialog(R.id.layScan));
		CaptureActivity capture = waitForActivity(CaptureActivity.class);
		// The surface callback is invoked by hand because no real surface is created under
		// Robolectric; this is the step that opens the camera in `CaptureActivity`.
		capture.surfaceCreated(((android.view.SurfaceView) view(R.id.preview_view)).getHolder());
		Camera camera = (Camera) field(capture, "camera");
		// The frame must match the preview size the camera reports, since the decoder reads it as
		// NV21 at that size.
		Camera.Size size = camera.getParameters().getPreviewSize();
		shadowOf(camera).invokePreviewCallback(qrFrame("731003", size.width, size.height));
		waitFor(capture::isFinishing);
		// Result code 100 with the decoded text in the "qrCode" extra is what the detail screen
		// expects. `scanWithoutACodeAsksToRetry` sends the same code with an empty text.
		assertEquals(100, shadowOf(capture).getResultCode());
		assertEquals("731003", shadowOf(capture).getResultIntent().getStringExtra("qrCode"));
		returnTo(detail);
		waitForToast("签收成功");
		assertTrue(view(R.id.laySuccess).isShown());
		assertEquals(4, server.order(7003).get("orderstatus").getAsInt());
	}

	@Test
	public void returnDeliveryIsSignedOff() {
		login();
		// as the order list sends it for a return leg
		start(new Intent(app(), GoBackOrderDetailActivity.class).putExtra("orderid", 7006L));
		waitFor(() -> "7006".equals(shownText(R.id.tvOrderId)));
		assertEquals("配送途中", shownText(R.id.tvOrderStatus));
		assertEquals("广州市天河区体育西路100号", shownText(R.id.tvArriveAddr));
		// The return-leg screen reuses `tvWay` for its price.
		assertEquals("8.00", shownText(R.id.tvWay));
		click(R.id.layBtnTwo);
		tap(inDialog(R.id.layInput));
		Dialog number = ShadowDialog.getLatestDialog();
		this.<TextView>inDialog(R.id.etInput).setText("731006");
		tap(inDialog(R.id.imgQr));
		waitForToast("签收成功");
		// The number dialog closes itself on success.
		assertFalse(number.isShowing());
		assertEquals(4, server.order(7006).get("orderstatus").getAsInt());
		// Signing off return leg 7006 also sets order 7005 to status 4 on the backend.
		assertEquals(4, server.order(7005).get("orderstatus").getAsInt());
		waitFor(() -> "配送完成".equals(shownText(R.id.tvOrderStatus)));
		click(R.id.navBtnLeft);
		// Leaving the screen sets result 100, which the order list uses to reload.
		assertEquals(100, shadowOf(current()).getResultCode());
	}

	@Test
	public void addressOpensTheMapWithDestinationAndMyLocation() throws Exception {
		// Granted before the map opens, so the map screen can ask for location updates.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		openOrder(7003);
		click(R.id.tvArriveAddr);
		waitForActivity(NavigationActivity.class);
		assertEquals("收件地址", shownText(R.id.navTitle));
		assertEquals("广州市荔湾区上下九路12号", shownText(R.id.tvAddr));
		AMap map = this.<MapView>view(R.id.mapView).getMap();
		// Reads the map's private marker list and location by reflection; the first marker is the
		// destination.
		MarkerOptions marker = (MarkerOptions) ((List<?>) field(map, "markers")).get(0);
		assertEquals("目的地址", marker.getTitle());
		assertEquals(23.119, marker.getPosition().latitude, 1e-9);
		assertEquals(113.248, marker.getPosition().longitude, 1e-9);
		// the device reports where it is
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(23.13);
		here.setLongitude(113.26);
		// The simulated fix reaches the map only after the main looper idles.
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(23.13, ((Location) field(map, "myLocation")).getLatitude(), 1e-9);
		click(R.id.layNavi);
		// With no map app installed, navigation only shows a toast and starts nothing.
		assertEquals("检测到手机没有安装高德地图", ShadowToast.getTextOfLatestToast());
		// with the map app installed, it opens at the destination
		PackageInfo amap = new PackageInfo();
		amap.packageName = "com.autonavi.minimap";
		shadowOf(app().getPackageManager()).installPackage(amap);
		click(R.id.layNavi);
		// The URI carries the destination's coordinates, the same values as the marker.
		assertEquals("androidamap://viewMap?sourceApplication=&poiname=&lat=23.119&lon=113.248&dev=0",
				nextStarted(Intent.ACTION_VIEW).getDataString());
	}

	@Test
	public void callRecipientAndCustomerService() {
		openOrder(7003);
		// By default the call goes to the recipient; the dialog asks first and dials only on the
		// positive button.
		click(R.id.imgCall);
		assertEquals("是否拨打收件人电话？", this.<TextView>inDialog(R.id.message).getText().toString());
		tap(inDialog(R.id.positiveButton));
		Intent call = nextStarted(Intent.ACTION_CALL);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13700007003", call.getDataString());
		// the sender's avatar switches the call to the sender
		click(R.id.sendUserPhoto);
		click(R.id.imgCall);
		assertEquals("是否拨打寄件人电话？", this.<TextView>inDialog(R.id.message).getText().toString());
		tap(inDialog(R.id.positiveButton));
		assertEquals("tel:13900001001", nextStarted(Intent.ACTION_CALL).getDataString());
		// `tvBtnThree` is the customer-service entry and goes through the same confirm dialog.
		click(R.id.tvBtnThree);
		assertEquals("是否拨打客服电话？", this.<TextView>inDialog(R.id.message).getText().toString());
		tap(inDialog(R.id.positiveButton));
		assertEquals("tel:020-88886666", nextStarted(Intent.ACTION_CALL).getDataString());
	}

	// ---- rules and error paths ----

	@Test
	public void editGoodsTypeKeepsThePickedUpOrder() {
		openOrder(7002);
		// Order 7002 is already picked up, so its second button edits it instead of confirming
		// pickup.
		assertEquals("编辑订单", shownText(R.id.tvBtnTwo));
		click(R.id.tvBtnTwo);
		Dialog confirm = ShadowDialog.getLatestDialog();
		pickGoodsType(confirm, 2);
		tap(confirm.findViewById(R.id.tvBtnPayAndPay));
		waitForToast("编辑成功");
		JsonObject order = server.order(7002);
		assertEquals(1, order.get("orderstatus").getAsInt());
		// Row 2 of the picker stores type "3" and 30.00 as 3000 cents, and the status stays 1.
		assertEquals("3", order.get("wptypeid").getAsString());
		assertEquals(3000, order.get("svprice").getAsInt());
		waitFor(() -> "生鲜食品".equals(shownText(R.id.tvGoodType)));
	}

	@Test
	public void priceWithinTheStartDistanceIsTheStartPrice() {
		// This account is the one that sees order 7015.
		login("13800000002", "123456");
		openFromList(7015);
		click(R.id.tvBtnTwo);
		Dialog confirm = ShadowDialog.getLatestDialog();
		// 0.9 km, within 文件's 3 km: its start price
		pickGoodsType(confirm, 0);
		// Within the start distance no per-km tier applies, so the price is the start price alone.
		assertEquals("8.00", ((TextView) confirm.findViewById(R.id.tvConfirmMoney)).getText().toString());
	}

	@Test
	public void lostGoodsAndInsuranceAreAskedAtOnce() {
		login();
		// Main's controller is kept so that `returnTo` can bring the list back for the second
		// order.
		ActivityController<? extends Activity> main = controller;
		openFromList(7009);
		click(R.id.layBtnOne);
		Dialog sheet = ShadowDialog.getLatestDialog();
		// a reason tapped in a stop dialog that is then cancelled doesn't go out with these
		tap(sheet.findViewById(R.id.layStop));
		tap(row(inDialog(R.id.whyListView), 1).findViewById(R.id.laySelect));
		// `navBtnLeft` cancels the stop dialog; the sheet underneath stays open, so `layLost` can
		// still be tapped on it.
		tap(inDialog(R.id.navBtnLeft));
		tap(sheet.findViewById(R.id.layLost));
		waitFor(() -> "丢件审核中".equals(shownText(R.id.tvOrderStatus)));
		// An empty note proves that the reason tapped in the cancelled dialog was not sent with
		// the lost-goods request.
		assertEquals("", server.orderReq(server.order(7009).get("ordersvreqid").getAsLong()).get("reqnote").getAsString());
		// Type 2 is a lost-goods request and type 3 (below) is insurance. Both start at check flag
		// 0.
		assertEquals(2, server.order(7009).get("ordersvtype").getAsInt());
		assertEquals(0, server.order(7009).get("ordersvcheckflag").getAsInt());
		// Leaving the detail sets a result, which `returnTo` delivers to Main before the next
		// order is opened.
		click(R.id.navBtnLeft);
		returnTo(main);
		openFromList(7012);
		click(R.id.layBtnOne);
		tap(inDialog(R.id.laySafe));
		waitFor(() -> "保险审核中".equals(shownText(R.id.tvOrderStatus)));
		assertEquals(3, server.order(7012).get("ordersvtype").getAsInt());
		assertEquals(0, server.order(7012).get("ordersvcheckflag").getAsInt());
	}

	@Test
	public void wrongOrEmptyNumberIsRefused() {
		openOrder(7003);
		signByNumber("");
		// An empty number is refused on the device with a toast, and the dialog stays open for the
		// next attempt.
		assertEquals("确认号不能为空!", ShadowToast.getTextOfLatestToast());
		this.<TextView>inDialog(R.id.etInput).setText("000000");
		tap(inDialog(R.id.imgQr));
		// A wrong number reaches the backend, which answers with an error dialog; the order stays
		// at status 2.
		assertEquals("确认号错误", waitForDialog());
		assertEquals(2, server.order(7003).get("orderstatus").getAsInt());
	}

	@Test
	public void scanWithoutACodeAsksToRetry() {
		OrderDetailActivity detail = openOrder(7003);
		click(R.id.layBtnOne);
		tap(inDialog(R.id.layBack));
		tap(inDialog(R.id.layScan));
		// The scan screen is never run here: its start-for-result request is answered directly
		// with code 100 and an empty text.
		ShadowActivity.IntentForResult request = nextForResult(detail);
		shadowOf(detail).receiveResult(request.intent, 100, new Intent().putExtra("qrCode", ""));
		assertEquals("没有获取到二维码信息,请重试", ShadowToast.getTextOfLatestToast());
		assertEquals(2, server.order(7003).get("orderstatus").getAsInt());
	}

	/**
	 * `getDeclaredField` looks only at the object's runtime class, so a field declared in a
	 * superclass throws `NoSuchFieldException`.
	 */
	private static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
