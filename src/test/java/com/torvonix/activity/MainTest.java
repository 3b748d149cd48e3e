/*
 * Drives the courier app's home screen end to end under Robolectric against a backend reached over
 * HTTP. Each test logs in through the helpers inherited from AppTestBase, then polls with waitFor
 * until the screens or the backend's stored state reach the expected values. Small private helpers
 * read the order list, the offer pool's pages, icons and the main looper's pending messages, so
 * tests can assert on what is shown. pullDown and swaps of the static
 * DataServiceInvocation.serverUrl simulate gestures and outages; a test that swaps the URL
 * restores it before checking recovery. The last helpers act as a second courier by speaking the
 * backend's wire format directly.
 */
package com.torvonix.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rennenex.sdk.utils.MD5;
import com.torvonix.AppTestBase;
import com.torvonix.R;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_myserviceinfo;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_pushmsginfo;
import com.torvonix.global.MsdadApplication;
import com.torvonix.service.CmdDataService;
import com.torvonix.service.DataServiceInvocation;
import com.torvonix.service.UpdataLocalService;
import com.torvonix.ui.HorizontalInnerViewPager;
import com.torvonix.ui.ZListView.widget.ZListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.List;

/** Home screen: counters, current orders, work status, location upload, grabbing offers, push messages. */
public class MainTest extends AppTestBase {

	/**
	 * Casts app() to Application so shadowOf gives the application shadow, which records started
	 * activities and services and granted permissions.
	 */
	private android.app.Application application() {
		return (android.app.Application) app();
	}

	private ZListView list() {
		return view(R.id.mZListView);
	}

	/** The order rows (without ZListView's header and footer). */
	private int rows() {
		// Returns -1 instead of throwing when the list view is absent, so waitFor conditions such
		// as rows() == 11 stay false while a panel is showing.
		if (list() == null) {
			return -1; // the loading panel stands in its place
		}
		ListAdapter a = list().getAdapter();
		// The adapter's count includes the ZListView's header and footer views, so both are
		// subtracted; for example, 13 adapter items with one header and one footer give 11 order
		// rows.
		return a.getCount() - list().getHeaderViewsCount() - list().getFooterViewsCount();
	}

	/** Row n (1 = first order) as the list shows it. */
	private View row(int n) {
		// n is an adapter position, so the header sits before the orders. A fresh view is built on
		// each call because convertView is null, so it reflects the adapter's current data rather
		// than what is laid out.
		return list().getAdapter().getView(n, null, list());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private int icon(int id) {
		// getCreatedFromResId gives the resource id the drawable was loaded from, which lets the
		// tests compare the icon against R.mipmap ids.
		return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
	}

	/** Drags the list down from its top, as a finger pulls to refresh (laid out after each move). */
	private void pullDown() {
		// All events share downTime t, and each move's eventTime advances 50 ms while y goes 10,
		// 200, 400. The looper is idled 50 ms after each move, so the list's layout catches up
		// before the next event arrives.
		long t = SystemClock.uptimeMillis();
		int[] ys = { 10, 200, 400 };
		list().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, ys[0], 0));
		for (int i = 1; i < ys.length; i++) {
			list().dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, 10, ys[i], 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// The UP comes at the last move's y, 200 ms after the DOWN, and releases the drag.
		list().dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	/** The page of the offer pool screen at the given index. */
	private View page(int index) {
		HorizontalInnerViewPager pager = view(R.id.myViewPager);
		// The fragment's view is null until it has been created, so callers wait for page(i) !=
		// null before reading a page.
		Fragment f = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(index);
		return f.getView();
	}

	/** The handler's messages of this kind waiting in the main looper (each poll tick posts the next). */
	private static int pending(Handler handler, int what) {
		int n = 0;
		// Walks the MessageQueue's private linked list by reflection, starting at its head
		// mMessages and following each Message's next. Delayed messages that are not yet due are
		// in the list and are counted too.
		Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
		for (; m != null; m = ReflectionHelpers.getField(m, "next")) {
			// Matching both target and what keeps other handlers' messages and this handler's
			// other kinds out. A result of 1 means exactly one poll tick is queued, so repeated
			// visits have not started parallel loops.
			if (m.getTarget() == handler && m.what == what) {
				n++;
			}
		}
		return n;
	}

	private int pages() {
		// The number of offers currently paged in the pool screen, which the tests treat as the
		// open offers shown.
		return ((HorizontalInnerViewPager) view(R.id.myViewPager)).getAdapter().getCount();
	}

	@Test
	public void dashboardShowsCountersAndCurrentOrders() {
		login();
		// Waits for both the rows and a counter, so neither is read before it has been filled.
		waitFor(() -> rows() == 11 && "1".equals(text(R.id.tvMainWaitPick)));
		// counters from the backend's orders and offers of courier 1
		assertEquals("2", text(R.id.tvMainTopWaitServiceNum)); // open offers
		assertEquals("1", text(R.id.tvMainWaitPick)); // status 0
		assertEquals("10", text(R.id.tvMainWaitAnswer)); // status 1 and 2
		assertEquals("0", text(R.id.tvMainTodayPick));
		// the courier's 11 orders in progress, newest first
		View first = row(1);
		assertEquals("7014", text(first, R.id.tvOrderId));
		assertEquals("配送中", text(first, R.id.tvOrderStatus));
		assertEquals(server.order(7014).get("recvaddr").getAsString(), text(first, R.id.tvArriveAddr));
		assertEquals("拼线配送", text(first, R.id.tvWay));

		// Position 1 matches row(1), the first order. The orderid extra on OrderDetailActivity's
		// intent is then compared with that row's id, 7014.
		list().performItemClick(first, 1, 1);
		OrderDetailActivity detail = waitForActivity(OrderDetailActivity.class);
		assertEquals(7014, detail.getIntent().getLongExtra("orderid", 0));
	}

	@Test
	public void titleButtonsOpenUserCenterAndMessages() {
		login("13800000002", "123456"); // off duty: no offer screen comes up in between
		click(R.id.navBtnLeft);
		// getNextStartedActivity consumes the recorded intent, so the second check sees only what
		// the right button started.
		assertEquals(UserCenterActivity.class.getName(), shadowOf(application()).getNextStartedActivity().getComponent().getClassName());
		click(R.id.navBtnRight);
		assertEquals(MessageCenter.class.getName(), shadowOf(application()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void userCenterAnswersAfterTheHomeScreenPolledAWhile() {
		login("13800000004", "123456");
		ActivityController<? extends Activity> main = controller;
		// the phone's clock moves on while the poll's requests are answered in real time
		for (long realMillis : new long[] { 3000, 1500 }) {
			// Each round advances the shadow main looper 5 s, which fires the timed poll ticks,
			// and then waits real time (3 s, then 1.5 s) so the requests those ticks sent can be
			// answered. In that wait, waitFor only runs until the deadline passes.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			long end = System.currentTimeMillis() + realMillis;
			waitFor(() -> System.currentTimeMillis() > end);
		}
		click(R.id.navBtnRight);
		waitForActivity(MessageCenter.class);
		click(R.id.navBtnLeft);
		// The home screen's controller was saved before the round trip, so this click goes to
		// Main's title bar and opens the user centre, whose title must then show the courier's
		// name.
		backTo(main);
		click(R.id.navBtnLeft);
		waitForActivity(UserCenterActivity.class);
		waitFor(() -> "赵忙".equals(text(R.id.navTitle)));
	}

	@Test
	public void comingBackToTheHomeScreenKeepsOnePoll() {
		MainActivity home = login("13800000002", "123456");
		waitForToast("累了是应该休息的");
		ActivityController<? extends Activity> main = controller;
		// Three round trips to the message centre each pause and resume Main. If resuming started
		// another poll without dropping the old one, pending would count more than one message
		// with what 1.
		for (int i = 0; i < 3; i++) {
			click(R.id.navBtnRight);
			waitForActivity(MessageCenter.class);
			click(R.id.navBtnLeft);
			backTo(main);
		}
		assertEquals(1, pending(home.handler, 1));
	}

	@Test
	public void failedLoadOffersRetryAndPullDownReloads() {
		login();
		waitFor(() -> rows() == 11);
		// the network drops
		String url = DataServiceInvocation.serverUrl;
		// Every request now goes to an address where it fails. serverUrl is static and shared, so
		// it is put back as soon as the failure shows and before the retry.
		DataServiceInvocation.serverUrl = "http://127.0.0.1:1/api/";
		pullDown();
		// Both the panel and its prompt text are checked, because the same panel also appears with
		// other text for an empty list.
		waitFor(() -> view(R.id.layRefresh) != null && view(R.id.layRefresh).isShown()
				&& "网络异常,请检测网络是否正确;".equals(text(R.id.textViewPrompt)));
		assertNull(list()); // the panel stands in the list's place
		DataServiceInvocation.serverUrl = url;
		// The failed request also leaves an alert dialog open, which is dismissed before tapping
		// the panel.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		click(R.id.layRefresh);
		waitFor(() -> rows() == 11);
		// After a successful reload the panel has left the view hierarchy, not only become hidden,
		// so view() finds nothing.
		assertNull(view(R.id.layRefresh));
	}

	@Test
	public void emptyListShowsEmptyPanel() {
		login("13800000003", "123456");
		// Courier 13800000003 has no orders, so the panel shows the empty-state texts instead of
		// the network error.
		waitFor(() -> view(R.id.layRefresh) != null && "暂无相关订单信息".equals(text(R.id.textViewPrompt)));
		assertEquals("服务就在你周边", text(R.id.textViewPromptss));
	}

	@Test
	public void pullUpLoadsNextPage() {
		login("13800000004", "123456");
		// This courier has 21 orders in progress: the first page shows 20, and the footer click
		// loads the one left.
		waitFor(() -> rows() == 20);
		// the footer ("load more") of a full page
		View footer = list().getAdapter().getView(list().getAdapter().getCount() - 1, null, list());
		footer.performClick();
		waitFor(() -> rows() == 21);
	}

	@Test
	public void workStatusTogglesAndStays() {
		login();
		waitForToast("开启接单，生意滚滚来");
		assertEquals(R.mipmap.button_gzzt_jd_1, icon(R.id.imgBtnWorkStatus));
		// a tap while the network is down changes nothing
		String url = DataServiceInvocation.serverUrl;
		DataServiceInvocation.serverUrl = "http://127.0.0.1:1/api/";
		click(R.id.imgBtnWorkStatus);
		waitForDialog();
		DataServiceInvocation.serverUrl = url;
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// The failed tap leaves the same icon resource. Only the second tap, which the backend
		// accepts, switches it and stores svrstatus 0 for courier 1.
		assertEquals(R.mipmap.button_gzzt_jd_1, icon(R.id.imgBtnWorkStatus));
		click(R.id.imgBtnWorkStatus);
		waitForToast("累了是应该休息的");
		assertEquals(R.mipmap.button_gzzt_jd_2, icon(R.id.imgBtnWorkStatus));
		assertEquals(0, server.courier("13800000001").get("svrstatus").getAsInt());
		// the next start reads it back from the backend
		ShadowToast.reset();
		start(StartActivity.class);
		waitForActivity(MainActivity.class);
		waitForToast("累了是应该休息的");
		assertEquals(R.mipmap.button_gzzt_jd_2, icon(R.id.imgBtnWorkStatus));
	}

	@Test
	public void locationIsUploaded() {
		// Granted before login, so the permissions are already there when the home screen starts.
		shadowOf(application()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		login();
		waitForToast("开启接单，生意滚滚来");
		Intent service;
		// Other services may have been started first, so the recorded queue is drained until
		// UpdataLocalService. The assert fails the test if the queue runs out first.
		do {
			service = shadowOf(application()).getNextStartedService();
			assertNotNull(service);
		} while (!service.getComponent().getClassName().equals(UpdataLocalService.class.getName()));
		// Robolectric only records started services, so the recorded intent is used to build the
		// service and run its lifecycle by hand.
		ServiceController<UpdataLocalService> locating = Robolectric.buildService(UpdataLocalService.class, service);
		locating.create().startCommand(0, 1);

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(23.1200);
		fix.setLongitude(113.3300);
		fix.setTime(System.currentTimeMillis());
		Bundle extras = new Bundle();
		extras.putString("citycode", "4401");
		extras.putString("address", "广州市天河区珠江新城");
		fix.setExtras(extras);
		// The address extra is what the backend must end up storing as curraddr for courier 1. The
		// test waits for it, then compares the latitude and longitude to within 1e-6.
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

		waitFor(() -> server.courier("13800000001").get("curraddr").getAsString().equals("广州市天河区珠江新城"));
		JsonObject c = server.courier("13800000001");
		assertEquals(23.12, c.get("currlat").getAsDouble(), 1e-6);
		assertEquals(113.33, c.get("currlng").getAsDouble(), 1e-6);
		// Ends the hand-built service's lifecycle.
		locating.destroy();
	}

	@Test
	public void grabOfferedOrder() {
		login();
		ActivityController<? extends Activity> main = controller;
		// Main's first look at the pool finds new offers and opens them
		waitForActivity(WaitServiceReqActivity.class);
		// The backend's offers 5001 and 5002 fill the two pages; page(0) != null waits until the
		// first page's fragment has its view.
		waitFor(() -> pages() == 2 && page(0) != null);
		View p = page(0);
		assertEquals("陈先生", text(p, R.id.tvUserName));
		assertEquals("广州市天河区体育西路100号", text(p, R.id.tvSendAddr));
		assertEquals("广州市海珠区江南西路50号", text(p, R.id.tvGetAddr));
		assertEquals("文件", text(p, R.id.tvGoodType));
		assertEquals("拼线配送", text(p, R.id.tvWay));
		assertEquals("2025-06-10 15:00:00", text(p, R.id.tvGetTime));
		// the offer keeps its sender's user id
		assertEquals(1001, ReflectionHelpers.<List<CmdRespMetadata_myserviceinfo>>getField(current(), "myserviceinfolist").get(0).userid);
		// the countdown to the offer's end runs by the second
		int left = Integer.parseInt(text(p, R.id.tvTime));
		assertEquals(true, left > 3500 && left <= 3600);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(String.valueOf(left - 1), text(p, R.id.tvTime));
		// The picture is filled in later than the texts, so it is awaited before the grab tap
		// changes the pages.
		waitFor(() -> ((ImageView) page(0).findViewById(R.id.mCustomImageView)).getDrawable() != null);

		// performClick returns true only when a click listener ran, so this also checks that the
		// button is wired.
		assertEquals(true, p.findViewById(R.id.layBtn).performClick());
		waitForToast("您已成功抢单，请火速前往取件!");
		JsonObject offer = server.offer(5001);
		assertEquals(1, offer.get("svstatus").getAsInt());
		// The grabbed offer is linked to a new order. Its orderid is a string in the backend's
		// JSON, so it is parsed here.
		long orderid = Long.parseLong(offer.get("orderid").getAsString());
		JsonObject order = server.order(orderid);
		assertEquals(1, order.get("courierid").getAsInt());
		assertEquals(0, order.get("orderstatus").getAsInt());
		// the pool is fetched again: the taken offer has left it
		waitFor(() -> pages() == 1 && page(0) != null);
		assertEquals("林女士", text(page(0), R.id.tvUserName));
		// one poll asks again every 3 s
		assertEquals(1, pending(((WaitServiceReqActivity) current()).mHandler, 1));

		click(R.id.navBtnLeft);
		backTo(main);
		// Back on Main, the grabbed order comes first and raises the rows from 11 to 12.
		waitFor(() -> rows() == 12);
		assertEquals(String.valueOf(orderid), text(row(1), R.id.tvOrderId));
	}

	@Test
	public void offerPoolIsRecreatedWithItsOffers() {
		login();
		waitForActivity(WaitServiceReqActivity.class);
		waitFor(() -> pages() == 2 && page(0) != null);
		// a configuration change: the system re-creates the screen, and its pages
		controller.recreate();
		// the pool's next poll fills the pages again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor(() -> pages() == 2 && page(0) != null);
		assertEquals("陈先生", text(page(0), R.id.tvUserName));
	}

	@Test
	public void grabbingTheLastOfferClosesThePool() {
		login();
		ActivityController<? extends Activity> main = controller;
		waitForActivity(WaitServiceReqActivity.class);
		waitFor(() -> pages() == 2 && page(1) != null);
		// Grabbing the second page first leaves one offer, and grabbing that one empties the pool.
		page(1).findViewById(R.id.layBtn).performClick();
		waitFor(() -> pages() == 1 && page(0) != null);
		assertEquals(1, server.offer(5002).get("svstatus").getAsInt());
		page(0).findViewById(R.id.layBtn).performClick();
		// the pool is empty now: the screen closes and tells Main to reload
		waitFor(() -> current().isFinishing());
		// Result code 100 is what Main answers by reloading: 11 orders plus the two grabbed ones
		// give 13 rows.
		assertEquals(100, shadowOf(current()).getResultCode());
		backTo(main);
		waitFor(() -> rows() == 13);
	}

	@Test
	public void offerTakenByAnotherCourierIsTooSlow() throws IOException {
		login();
		waitForActivity(WaitServiceReqActivity.class);
		waitFor(() -> pages() == 2 && page(0) != null);
		// The other courier takes 5001 through the backend before the tap, so the app's grab
		// arrives second and is refused.
		otherCourierAccepts(5001);
		page(0).findViewById(R.id.layBtn).performClick();
		assertEquals("您下手太慢了", waitForDialog());
		assertEquals(2, server.offer(5001).get("svcourierid").getAsInt());
		// Confirming the dialog refetches the pool, which then holds only the remaining offer.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> pages() == 1 && page(0) != null);
		assertEquals("林女士", text(page(0), R.id.tvUserName));
		// back from another app: with no pattern stored, the pool asks for none
		awayAndBack(controller);
		// Drains every activity start recorded since, and fails if any of them is the gesture lock
		// screen.
		for (Intent i; (i = shadowOf(application()).getNextStartedActivity()) != null;) {
			assertNotEquals(GestureLockActivity.class.getName(), i.getComponent().getClassName());
		}
	}

	@Test
	public void tapOnCountersOpensThePoolOrSaysThereIsNone() {
		login("13800000002", "123456");
		waitForToast("累了是应该休息的");
		// off duty: no offers
		click(R.id.layCurrentDataInfo);
		// Off duty, the tap only toasts. Once the toggle turns duty on, the same tap opens the
		// pool with both offers.
		waitForToast("暂时没有可抢订单");
		click(R.id.imgBtnWorkStatus);
		waitForToast("开启接单，生意滚滚来");
		click(R.id.layCurrentDataInfo);
		waitForActivity(WaitServiceReqActivity.class);
		waitFor(() -> pages() == 2);
	}

	/** What the system starts when the new-order message's notification is tapped. */
	private Intent newOrderNotificationTap() {
		// Scans the three notifications the poll posts for the one whose pushmsginfo has t1 == 1
		// and checks its title; any other t1 is skipped.
		login();
		for (Notification n : pushedNotifications(3)) {
			Intent tap = shadowOf(n.contentIntent).getSavedIntent();
			if (((CmdRespMetadata_pushmsginfo) tap.getSerializableExtra("pushmsginfo")).t1 == 1) {
				assertEquals("新订单", shadowOf(n).getContentTitle());
				return tap;
			}
		}
		// Reached only when no notification matched.
		throw new AssertionError("no new-order notification");
	}

	@Test
	public void newOrderPushOpensThePool() {
		login();
		pushedNotifications(3);
		// the new-order message tells the screen on top: it fetches the offers, vibrates and opens the pool
		Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
		waitFor(() -> shadowOf(vibrator).getPattern() != null);
		// The pattern is compared exactly, so any change to the alert's timings fails here.
		assertArrayEquals(new long[] { 100, 400, 100, 400 }, shadowOf(vibrator).getPattern());
		waitForActivity(WaitServiceReqActivity.class);
		waitFor(() -> pages() == 2);
	}

	@Test
	public void notificationOpensMainWhichFetchesTheOffers() {
		Intent tap = newOrderNotificationTap();
		// The tap targets NotifyActivity; Main and the pool must follow, and the push info held on
		// MsdadApplication must be cleared once acted on.
		assertEquals(NotifyActivity.class.getName(), tap.getComponent().getClassName());
		start(tap);
		waitForActivity(MainActivity.class);
		waitForActivity(WaitServiceReqActivity.class);
		assertNull(MsdadApplication.getInstance().getPushmsginfo());
	}

	@Test
	public void notificationAfterTheAppEndedStartsItFirst() {
		Intent tap = newOrderNotificationTap();
		// the process ends: its screens and data service are gone
		closeScreens();
		controller = null;
		app().stopService(new Intent(app(), CmdDataService.class));
		start(tap);
		waitForActivity(StartActivity.class);
		waitForActivity(MainActivity.class);
		waitForActivity(WaitServiceReqActivity.class);
		assertNull(MsdadApplication.getInstance().getPushmsginfo());
	}

	/** Another courier's phone logs in and grabs the offer first. */
	private void otherCourierAccepts(long myserviceid) throws IOException {
		// Logs in as courier 2 with loginflag 1 and the password passed through MD5.toMD5. The
		// returned tokeninfo's uid and sid are then used to accept the offer, and respcode 0 is
		// asserted.
		JsonObject token = send("cs2_sso/gettoken", "", "",
				"{\"loginflag\":1,\"loginid\":\"13800000002\",\"loginpw\":\"" + MD5.toMD5("123456") + "\"}");
		JsonObject t = token.getAsJsonObject("tokeninfo");
		JsonObject r = send("cs2_myservice/acceptmyservice", t.get("uid").getAsString(), t.get("sid").getAsString(),
				"{\"courierid\":2,\"myserviceid\":" + myserviceid + "}");
		assertEquals(0, r.get("respcode").getAsInt());
	}

	private JsonObject send(String cmd, String uid, String sid, String json) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + cmd + "?uid=" + uid + "&sid=" + sid)
				.openConnection();
		c.setDoOutput(true);
		// uid and sid travel as query parameters, while the JSON goes in the body wrapped in REQ
		// tags.
		c.getOutputStream().write(("<REQ>" + json + "</REQ>").getBytes(StandardCharsets.UTF_8));
		String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The reply's payload sits between the DATA tags as Base64 of UTF-8 JSON, and +6 skips the
		// six characters of the opening tag. Without those tags, indexOf returns -1 and substring
		// throws.
		String data = body.substring(body.indexOf("<DATA>") + 6, body.indexOf("</DATA>"));
		return JsonParser.parseString(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8))
				.getAsJsonObject();
	}
}
