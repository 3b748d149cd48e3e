/*
 * Covers the user-centre list screens: the order list by status tab, the service-request lists,
 * and the review screen for a single request. Intent flags choose the mode: `OrderListActivity`
 * takes 0, 1, 3 or 5, and `LostAndSafeListActivity` takes 1 or 2. The list shows a header and a
 * footer around its rows, so counts subtract 2 and positions add the header count. Under
 * Robolectric no layout happens on its own, so `rows`, `drag` and `moreShown` lay the list out by
 * hand before reading children or heights. Returning from a detail screen uses `backTo` with the
 * list's saved controller, and tests then wait for the list to reload.
 */
package com.torvonix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvonix.AppTestBase;
import com.torvonix.R;
import com.torvonix.service.DataServiceInvocation;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** My orders by status, my service applications and one application's review (user-centre entries). */
public class OrderListTest extends AppTestBase {

	/** The intent UserCenterActivity sends for its order entries (flags 0, 1, 3, 5). */
	private OrderListActivity orderList(int flags) {
		// The mode travels in the intent's flags, not in an extra, which is why the history-flag
		// test can add a system flag to it.
		return start(new Intent(app(), OrderListActivity.class).setFlags(flags));
	}

	/** The intent UserCenterActivity sends for "中止配送" (1) and "出险服务" (2). */
	private LostAndSafeListActivity reqList(int flags) {
		return start(new Intent(app(), LostAndSafeListActivity.class).setFlags(flags));
	}

	/** The list; null while the loading, empty or error panel takes its place. */
	private ListView list() {
		return view(R.id.mZListView);
	}

	/** A layout pass, as a frame does; the list is tall enough for every row. */
	private static void layOut(ListView list) {
		// With no window, a list has no size and creates no children. A fixed 480x8000 pass makes
		// room for every row of a 21-row page.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 8000);
	}

	/** Lays the list out tall enough for every row and returns the rows (without header and footer). */
	private List<View> rows() {
		ListView list = list();
		layOut(list);
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			int pos = list.getFirstVisiblePosition() + i;
			// Only positions past the headers and before the footers count as rows. With one
			// header, child 0 is the header and child 1 is row 0.
			if (pos >= list.getHeaderViewsCount() && pos < list.getCount() - list.getFooterViewsCount()) {
				rows.add(list.getChildAt(i));
			}
		}
		return rows;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private List<String> column(int id) {
		List<String> l = new ArrayList<>();
		for (View row : rows()) {
			l.add(text(row, id));
		}
		return l;
	}

	private void waitForRows(int n) {
		// The adapter count includes the header and the footer, so 22 items mean 21 rows. `list()`
		// is null while a panel covers the list, which keeps the wait going.
		waitFor(() -> list() != null && list().getAdapter().getCount() - 2 == n);
	}

	/** A finger drags the list by dy pixels and lets go. */
	private void drag(int dy) {
		rows();
		long t = SystemClock.uptimeMillis();
		ListView list = list();
		// One down event, ten moves of dy/10 each with a layout between them, and an up event. For
		// dy -400 the finger goes from y 1000 to 600, a drag upward that loads the next page; a
		// positive dy pulls down to refresh.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 1000, 0));
		for (int i = 1; i <= 10; i++) {
			list.onTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 200, 1000 + dy * i / 10f, 0));
			// The list uses the new header and footer sizes only after a layout, so each move is
			// laid out before the next one.
			layOut(list);
		}
		list.onTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 200, 1000 + dy, 0));
	}

	private void tab(int id) {
		// Each tab is a compound view, and only its inner `layForButton` has the click listener.
		assertTrue(view(id).findViewById(R.id.layForButton).performClick());
	}

	private String emptyPanelText() {
		TextView prompt = view(R.id.textViewPrompt);
		return prompt == null || !prompt.isShown() ? null : prompt.getText().toString();
	}

	/** The footer "查看更多" (load-more) shows under the rows. */
	private boolean moreShown() {
		rows();
		// The footer keeps its view when load-more is off but lays it out with zero height, so
		// height and not visibility tells the two states apart.
		return view(R.id.xlistview_footer_content).getHeight() > 0;
	}

	private String title() {
		return ((TextView) view(R.id.navTitle)).getText().toString();
	}

	/** The text of a view on screen; null while a panel hides it. */
	private String textOf(int id) {
		TextView v = view(id);
		return v == null ? null : v.getText().toString();
	}

	private LostAndSafeOrderActivity openReview(int row) {
		// Clicks through the list's own item-click path, so the position must include the header
		// count.
		list().performItemClick(rows().get(row), list().getHeaderViewsCount() + row, 0);
		LostAndSafeOrderActivity review = waitForActivity(LostAndSafeOrderActivity.class);
		// The review's title is filled in only after its data loads, so an empty title means it is
		// not ready yet.
		waitFor(() -> !title().isEmpty());
		return review;
	}

	// ---- job 1: my orders by status ----

	@Test
	public void ordersByStatusTabsAndRowOpensDetail() {
		login();
		orderList(0);
		assertEquals("服务订单", title());
		waitForRows(20);
		assertEquals("7014", text(rows().get(0), R.id.tvOrderId));
		// Tab 0 lists every order, and a row with a pending service request shows that request's
		// state instead of the order's status.
		assertEquals("中止配送审核中", text(rows().get(1), R.id.tvOrderStatus));
		// tab "配送中": orders in delivery, without their service state
		tab(R.id.widgetUnderLineButton3);
		waitForRows(8);
		assertEquals(List.of("配送中"), column(R.id.tvOrderStatus).stream().distinct().toList());
		// tab "待取件": only the order waiting for pickup
		tab(R.id.widgetUnderLineButton1);
		// The selected tab shows its underline as soon as it is tapped, before the reload
		// finishes.
		assertEquals(View.VISIBLE, view(R.id.widgetUnderLineButton1).findViewById(R.id.viewUnderLine).getVisibility());
		waitForRows(1);
		assertEquals(List.of("7001"), column(R.id.tvOrderId));
		assertEquals(List.of("待取件"), column(R.id.tvOrderStatus));
		rows().get(0).findViewById(R.id.layOrder).performClick();
		OrderDetailActivity detail = waitForActivity(OrderDetailActivity.class);
		// The row passes the order id to the detail screen as a long extra.
		assertEquals(7001, detail.getIntent().getLongExtra("orderid", 0));
	}

	@Test
	public void pullUpLoadsTheNextPageAndPullDownStartsAgain() {
		login();
		orderList(0);
		waitForRows(20);
		assertTrue(moreShown());
		drag(-400);
		// Page 2 holds a single order, 6001, so the list grows to 21 rows.
		waitForRows(21);
		assertEquals("6001", text(rows().get(20), R.id.tvOrderId));
		// page 3 is empty: load-more switches off
		drag(-400);
		// An empty page 3 switches load-more off, and the row count stays at 21.
		waitFor(() -> !moreShown());
		assertEquals(21, rows().size());
		drag(400);
		waitForRows(20);
		// Pulling down starts again from page 1, so the list drops back to 20 rows with 7014
		// first.
		assertEquals("7014", text(rows().get(0), R.id.tvOrderId));
	}

	@Test
	public void pickupInTheDetailReloadsTheList() {
		login();
		orderList(1);
		ActivityController<? extends Activity> listScreen = controller;
		waitForRows(1);
		rows().get(0).findViewById(R.id.layOrder).performClick();
		waitForActivity(OrderDetailActivity.class);
		waitFor(() -> "确认取件".equals(textOf(R.id.tvBtnTwo)));
		click(R.id.tvBtnTwo);
		ShadowDialog.getLatestDialog().findViewById(R.id.tvBtnPayAndPay).performClick();
		waitForToast("取件成功");
		click(R.id.navBtnLeft);
		// The list reloads on return, and the picked-up order no longer belongs to the "待取件" tab,
		// so the empty panel shows.
		backTo(listScreen);
		// the order left "待取件"
		waitFor(() -> "暂无相关订单信息".equals(emptyPanelText()));
		assertEquals(1, server.order(7001).get("orderstatus").getAsInt());
	}

	@Test
	public void returnDeliveriesListAndSignOffReloadsIt() {
		login();
		orderList(5);
		ActivityController<? extends Activity> listScreen = controller;
		waitForRows(1);
		// Mode 5 lists only return legs and hides the four-tab selector; its rows use their own
		// `tvBack*` views.
		assertEquals(View.GONE, view(R.id.mWidgetUnderLineFourSelect).getVisibility());
		View row = rows().get(0);
		assertEquals("7006", text(row, R.id.tvBackOrderId));
		assertEquals("返回配送途中", text(row, R.id.tvBackOrderStatus));
		assertEquals("广州市天河区体育西路100号", text(row, R.id.tvBackSendAddr));
		row.findViewById(R.id.layBackOrder).performClick();
		waitForActivity(GoBackOrderDetailActivity.class);
		waitFor(() -> "7006".equals(textOf(R.id.tvOrderId)));
		click(R.id.layBtnTwo);
		ShadowDialog.getLatestDialog().findViewById(R.id.layInput).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		((TextView) input.findViewById(R.id.etInput)).setText("731006");
		input.findViewById(R.id.imgQr).performClick();
		waitForToast("签收成功");
		click(R.id.navBtnLeft);
		backTo(listScreen);
		// The row is reread after the reload, since the old row views are replaced.
		waitFor(() -> list() != null && "返回配送完成".equals(text(rows().get(0), R.id.tvBackOrderStatus)));
		assertEquals(4, server.order(7006).get("orderstatus").getAsInt());
	}

	@Test
	public void returnDeliveriesAndOrdersEachGetTheirOwnNextPage() {
		// 20 more return legs, so that the return list has a second page too
		JsonArray orders = ReflectionHelpers.getField(server, "orders");
		for (int k = 1; k <= 20; k++) {
			JsonObject leg = server.order(7006);
			leg.addProperty("orderid", 7500 + k);
			orders.add(leg);
		}
		login();
		orderList(5);
		waitForRows(20);
		drag(-400);
		waitForRows(21);
		assertEquals("7006", text(rows().get(20), R.id.tvBackOrderId));
		// Opened right after paging the return list, so the order list must start from its own
		// page 1 and reach 6001 on page 2, not carry on from the return list's page.
		orderList(0);
		waitForRows(20);
		drag(-400);
		waitForRows(21);
		assertEquals("6001", text(rows().get(20), R.id.tvOrderId));
	}

	@Test
	public void failedLoadShowsTheErrorAndRetryReloads() {
		login();
		orderList(0);
		waitForRows(20);
		// the network goes away
		DataServiceInvocation.serverUrl = "http://127.0.0.1:1/api/";
		drag(400);
		assertEquals("Connection refused", waitForDialog());
		waitFor(() -> "网络异常,请检测网络是否正确;".equals(emptyPanelText()));
		DataServiceInvocation.serverUrl = server.getBaseUrl();
		// Held before the retry, since the loading view is replaced by the rows once the list
		// reloads.
		ImageView frames = view(R.id.progressBlock);
		click(R.id.layRefresh);
		waitForRows(20);
		// the loading animation stops with the rows in place
		Drawable frame = frames.getDrawable();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// If the frame animation kept running, a second of idle time would move it to another
		// drawable.
		assertSame(frame, frames.getDrawable());
	}

	// ---- job 2: my service applications ----

	@Test
	public void stopDeliveryApplicationsAndRowOpensReview() {
		login();
		reqList(1);
		assertEquals("中止配送", title());
		waitForRows(3);
		// The three stop-delivery requests, newest first, each with its own result state.
		assertEquals(List.of("7014", "7013", "7005"), column(R.id.tvOrderid));
		assertEquals(List.of("中止配送失败", "中止配送审核中", "中止配送成功"), column(R.id.tvOrderStatus));
		assertEquals("广州市天河区体育西路100号", text(rows().get(2), R.id.tvFrom));
		assertEquals("文件", text(rows().get(2), R.id.tvGoodType));
		LostAndSafeOrderActivity review = openReview(2);
		// The row opens the review with the request's id as a long "reqid" extra.
		assertEquals(9001, review.getIntent().getLongExtra("reqid", 0));
		// reopened from the recent apps, with the system's launch flag added: the same list
		reqList(1 | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		assertEquals("中止配送", title());
		waitForRows(3);
	}

	@Test
	public void lostAndInsuranceListShowsARequestMadeInTheDetail() {
		login();
		orderList(3);
		waitForRows(8);
		View row = rows().get(7);
		assertEquals("7003", text(row, R.id.tvOrderId));
		row.findViewById(R.id.layOrder).performClick();
		waitForActivity(OrderDetailActivity.class);
		// The detail's service button is null or hidden until the order loads, so the wait checks
		// both.
		waitFor(() -> view(R.id.layBtnOne) != null && view(R.id.layBtnOne).isShown());
		click(R.id.layBtnOne);
		ShadowDialog.getLatestDialog().findViewById(R.id.layLost).performClick();
		// Waits on the backend rather than the screen, since the request's type is what the list
		// of mode 2 reads.
		waitFor(() -> server.order(7003).get("ordersvtype").getAsInt() == 2);
		reqList(2);
		assertEquals("出险服务", title());
		waitForRows(7);
		// The new request for 7003 is listed first, ahead of the six older lost-goods and
		// insurance requests.
		assertEquals(List.of("7003", "7012", "7011", "7010", "7009", "7008", "7007"), column(R.id.tvOrderid));
		assertEquals(List.of("丢件审核中", "保险申请失败", "保险申请成功", "保险审核中", "丢件申请失败", "丢件申请成功", "丢件审核中"),
				column(R.id.tvOrderStatus));
	}

	// ---- job 3: one application's review ----

	@Test
	public void stopDeliveryReviewShowsResultNoteAndReason() {
		login();
		reqList(1);
		waitForRows(3);
		openReview(2);
		assertEquals("中止配送审核信息", title());
		assertEquals("7005", textOf(R.id.tvOrderId));
		assertEquals("配送终止申请", textOf(R.id.tvSafeName));
		assertEquals("中止配送申请成功", textOf(R.id.tvOrderStatus));
		assertEquals("2025-06-09 15:20:00", textOf(R.id.tvStartTime));
		assertEquals("申请成功", textOf(R.id.tvStatus));
		assertEquals("已核实,请返回配送", textOf(R.id.tvFail));
		assertEquals("2025-06-09 16:00:00", textOf(R.id.tvEndTime));
		assertEquals("收件人拒收", textOf(R.id.tvWhy));
		// The "order status at request" row is hidden for stop-delivery reviews, and the reason
		// row is shown.
		assertEquals(View.GONE, view(R.id.layOrderStatus).getVisibility());
		assertEquals("广州市白云区白云大道北9号", textOf(R.id.tvOrderAddr));
		assertEquals("文件", textOf(R.id.tvOrderGood));
		assertEquals("拼线配送", textOf(R.id.tvOrderWay));
	}

	@Test
	public void lostAndInsuranceReviewsShowTheOrderStatusAtRequest() {
		login();
		reqList(2);
		ActivityController<? extends Activity> listScreen = controller;
		// Six requests: the data as seeded, before any test adds one.
		waitForRows(6);
		// lost goods, rejected
		openReview(3);
		assertEquals("丢件审核信息", title());
		assertEquals("申请失败", textOf(R.id.tvStatus));
		assertEquals("物品已找到,请继续配送", textOf(R.id.tvFail));
		assertEquals("配送中", textOf(R.id.tvYOrderStatus));
		// Lost-goods and insurance reviews hide the reason row and show the order's status at the
		// time of the request.
		assertEquals(View.GONE, view(R.id.layWhy).getVisibility());
		click(R.id.navBtnLeft);
		backTo(listScreen);
		// insurance, still under review
		openReview(2);
		assertEquals("保险审核信息", title());
		assertEquals("保险申请审核中", textOf(R.id.tvOrderStatus));
		// While the request is still under review there is no result note, so `tvFail` is gone.
		assertEquals(View.GONE, view(R.id.tvFail).getVisibility());
		assertEquals("配送中", textOf(R.id.tvYOrderStatus));
	}

	@Test
	public void reviewCallsCustomerServiceAfterConfirming() {
		login();
		reqList(2);
		waitForRows(6);
		openReview(0);
		assertEquals("客服电话", textOf(R.id.txtBtnRight));
		click(R.id.navBtnRight);
		// `dialsAfterAsking` answers the confirm dialog and checks the dialled number.
		dialsAfterAsking("是否拨打客服电话?", "tel:020-88886666");
	}
}
