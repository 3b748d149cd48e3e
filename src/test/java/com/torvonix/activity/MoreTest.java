/*
 * Drives the courier app's gesture lock, user-centre pages, message centre and share entries under
 * Robolectric, after logging in through AppTestBase. Gestures are built as MotionEvents aimed at
 * view coordinates, so Lock9View's own hit testing decides which nodes are drawn. Results are read
 * from the default SharedPreferences key gesturelock, from screen texts and toasts, and from the
 * feedback the backend stored. setPattern runs the set-up flow once and returns to the profile,
 * and the later lock tests build on it through the launch and background-return paths. The message
 * tests add rows with GlobalDBOper, the way the home screen's poll stores them.
 */
package com.torvonix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.takwolf.android.lock9.Lock9View;
import com.torvonix.AppTestBase;
import com.torvonix.R;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_cfginfo;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_pushmsginfo;
import com.torvonix.global.GlobalDBOper;
import com.torvonix.service.CmdDataService;
import com.torvonix.service.DataServiceInvocation;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


/** Gesture lock, feedback, about pages and web view, message centre, share. */
public class MoreTest extends AppTestBase {

	private String lockPref() {
		// Null means no pattern is stored, which the tests treat as the lock being off.
		return PreferenceManager.getDefaultSharedPreferences(app()).getString("gesturelock", null);
	}

	/** Draws a pattern on the screen's Lock9View: a finger through the centres of the nodes (1-9, row by row). */
	private void draw(String pattern) {
		Lock9View lock = view(R.id.lock_9_view);
		// Each node gets a square cell, a third of the view's shorter side, and the 3x3 grid is
		// centred in the view. A zero size means layout has not run, so the assert stops the test
		// before any events go to (0,0).
		float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
		assertTrue(cell > 0);
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i < pattern.length(); i++) {
			// Digit '1' is node 0, top-left. For '6', node 5 sits in column 5 % 3 = 2 and row 5 /
			// 3 = 1, so on a 300x300 view with cell 100 it lands at x 250, y 150.
			int node = pattern.charAt(i) - '1';
			float x = (lock.getWidth() - 3 * cell) / 2 + cell * (node % 3 + 0.5f);
			float y = (lock.getHeight() - 3 * cell) / 2 + cell * (node / 3 + 0.5f);
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			// All events share down as their downTime, and eventTime advances one ms per node; the
			// first event is a DOWN and the later ones are MOVEs through each centre.
			lock.dispatchTouchEvent(MotionEvent.obtain(down, down + i, action, x, y, 0));
			if (i == pattern.length() - 1) {
				// The UP at the last node ends the pattern; a one-digit pattern gets only DOWN and
				// UP.
				lock.dispatchTouchEvent(MotionEvent.obtain(down, down + i, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		// Runs what the finished pattern posted, such as toasts or screen starts, before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tap on the view (down and up in its middle). */
	private void tap(int id) {
		View v = view(id);
		long t = SystemClock.uptimeMillis();
		// Sends real touch events at the view's centre instead of calling performClick, so a view
		// that handles the gesture in its touch code receives it.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private UserInfoActivity openUserInfo() {
		login();
		click(R.id.navBtnLeft);
		waitForActivity(UserCenterActivity.class);
		click(R.id.layUserInfo);
		return waitForActivity(UserInfoActivity.class);
	}

	/** Profile: the gesture switch on opens the set-up screen. */
	private ActivityController<? extends Activity> switchLockOn() {
		openUserInfo();
		// Saved before the tap, so callers can return to the profile after the set-up screen.
		ActivityController<? extends Activity> userInfo = controller;
		tap(R.id.mSlideSwitch);
		waitForActivity(SetGestureLockActivity.class);
		assertEquals("绘制手势锁密码", text(R.id.tvDesc));
		return userInfo;
	}

	/** Sets the pattern through the profile screen, as the courier does. */
	private void setPattern(String pattern) {
		ActivityController<? extends Activity> userInfo = switchLockOn();
		// The first drawing is the pattern and the second confirms it.
		draw(pattern);
		draw(pattern);
		backTo(userInfo);
		assertEquals(pattern, lockPref());
	}

	@Test
	public void gestureLockIsSetFromProfile() {
		ActivityController<? extends Activity> userInfo = switchLockOn();
		draw("12369");
		assertEquals("再次绘制手势锁密码", text(R.id.tvDesc));
		draw("12369");
		assertEquals("设置成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("12369", lockPref());
		backTo(userInfo);
		assertEquals(View.VISIBLE, view(R.id.layResetLockPwd).getVisibility());
	}

	@Test
	public void setupRefusesShortAndDifferentPatterns() {
		switchLockOn();
		// Two nodes are too few: a toast appears and the prompt stays at the first step.
		draw("12");
		assertEquals("少于3个点,请重试", ShadowToast.getTextOfLatestToast());
		assertEquals("绘制手势锁密码", text(R.id.tvDesc));
		draw("1235");
		// A mismatched confirmation stores nothing, and 1235 is kept as the first drawing, so
		// drawing 1235 again completes the set-up.
		draw("1236");
		assertEquals("确认手势锁错误,请重试!", text(R.id.tvDesc));
		assertNull(lockPref());
		// the next drawing is another confirmation of the first one
		draw("1235");
		assertEquals("1235", lockPref());
	}

	@Test
	public void patternIsChangedAfterTheOldOneAndSwitchedOff() {
		setPattern("12369");
		click(R.id.layResetLockPwd);
		ActivityController<? extends Activity> userInfo = controller;
		waitForActivity(SetGestureLockActivity.class);
		assertEquals("绘制原手势锁密码", text(R.id.tvDesc));
		// A change first asks for the old pattern. The wrong 7415 is refused, while 12369 leads on
		// to drawing and confirming the new pattern, which replaces the stored one.
		draw("7415");
		assertEquals("原手势锁密码错误,请重试", text(R.id.tvDesc));
		draw("12369");
		assertEquals("绘制新手势锁密码", text(R.id.tvDesc));
		draw("74123");
		assertEquals("再次绘制手势锁密码", text(R.id.tvDesc));
		draw("74123");
		assertEquals("74123", lockPref());
		backTo(userInfo);
		// switching off removes it
		tap(R.id.mSlideSwitch);
		assertNull(lockPref());
		assertEquals(View.GONE, view(R.id.layResetLockPwd).getVisibility());
	}

	@Test
	public void nextStartAsksForThePattern() {
		setPattern("12369");
		start(StartActivity.class);
		waitForActivity(GestureLockActivity.class);
		// The lock opened on launch carries no intent flags, unlike the one opened on return from
		// the background.
		assertEquals(0, current().getIntent().getFlags());
		draw("12369");
		waitForActivity(MainActivity.class);
	}

	@Test
	public void comingBackFromTheBackgroundAsksForThePattern() {
		setPattern("12369");
		ActivityController<? extends Activity> userInfo = controller;
		awayAndBack(userInfo);
		GestureLockActivity lock = waitForActivity(GestureLockActivity.class);
		// Returning from another app opens the lock with flags equal to 1.
		assertEquals(1, lock.getIntent().getFlags());
		// Back doesn't show the screen below without the pattern
		lock.onBackPressed();
		assertFalse(lock.isFinishing());
		draw("12369");
		// the right pattern goes back to where the courier was
		backTo(userInfo);
		assertEquals(UserInfoActivity.class, current().getClass());
	}

	@Test
	public void wrongPatternsCountDownAndTheLastLogsOut() {
		setPattern("12369");
		start(StartActivity.class);
		waitForActivity(GestureLockActivity.class);
		// Four wrong drawings each show the chances left, from 4 down to 1; the fifth wrong
		// drawing logs out to LoginActivity.
		for (int left = 4; left > 0; left--) {
			draw("7415");
			assertEquals("手势错误,还剩余" + left + "次输入机会", text(R.id.tvError));
		}
		draw("7415");
		waitForActivity(LoginActivity.class);
		// the next courier on this phone gets no lock (nor the last one's photo)
		assertNull(lockPref());
		assertNull(PreferenceManager.getDefaultSharedPreferences(app()).getString("photo", null));
		// Another courier can then log in normally.
		type(R.id.etLoginName, "13800000002");
		type(R.id.etLoginPwd, "123456");
		click(R.id.tvLogin);
		waitForActivity(MainActivity.class);
	}

	@Test
	public void lockScreenOffersPasswordResetAndPasswordLogin() {
		setPattern("12369");
		start(StartActivity.class);
		waitForActivity(GestureLockActivity.class);
		ActivityController<? extends Activity> lock = controller;
		click(R.id.tvSearchPwd);
		RegisterActivity reset = waitForActivity(RegisterActivity.class);
		assertEquals(app().getString(R.string.resetpwd), text(R.id.navTitle));
		// Finishing the reset screen directly returns to the lock, whose controller was saved
		// before the click.
		reset.finish();
		backTo(lock);
		click(R.id.tvPwdLogin);
		waitForActivity(LoginActivity.class);
	}

	/**
	 * Every user-centre entry starts from a fresh login and the left title button.
	 */
	private void openFromUserCenter(int entry) {
		login();
		click(R.id.navBtnLeft);
		waitForActivity(UserCenterActivity.class);
		click(entry);
	}

	@Test
	public void feedbackIsSent() {
		openFromUserCenter(R.id.layFeedBack);
		waitForActivity(FeedBackActivity.class);
		assertEquals(app().getString(R.string.feedback), text(R.id.navTitle));
		type(R.id.etContactName, "王小明");
		type(R.id.etContactPhone, "13800000001");
		type(R.id.etFeedBackContent, "地图定位偏了");
		click(R.id.tvBtn);
		waitForToast("提交成功");
		assertTrue(current().isFinishing());
		// The first stored feedback must carry the typed fields and the logged-in courier's id, 1.
		JsonObject f = server.feedbacks().get(0).getAsJsonObject();
		assertEquals("地图定位偏了", f.get("content").getAsString());
		assertEquals("王小明", f.get("name").getAsString());
		assertEquals("13800000001", f.get("mobile").getAsString());
		assertEquals(1, f.get("courierid").getAsLong());
	}

	@Test
	public void emptyFeedbackIsRefused() {
		openFromUserCenter(R.id.layFeedBack);
		waitForActivity(FeedBackActivity.class);
		// An empty field is stopped before any request, so only a toast appears.
		click(R.id.tvBtn);
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		// blanks pass the screen's check; the server refuses them
		type(R.id.etFeedBackContent, "   ");
		click(R.id.tvBtn);
		assertEquals("内容不能为空", waitForDialog());
		assertEquals(0, server.feedbacks().size());
		assertFalse(current().isFinishing());
	}

	@Test
	public void aboutPagesOpenTheConfiguredUrlsInTheWebView() {
		openFromUserCenter(R.id.layAboutUs);
		waitForActivity(AboutUsActivity.class);
		ActivityController<? extends Activity> about = controller;
		String[][] pages = { { "tvUserAgreement", "服务协议", "servicerule.html" },
				{ "tvMoney", "配送费率说明", "rates.html" }, { "tvSafe", "保险说明", "insurance.html" } };
		for (String[] page : pages) {
			// Each row gives a view id name looked up at run time, the expected title and the page
			// file the configured URL must end with.
			click(app().getResources().getIdentifier(page[0], "id", app().getPackageName()));
			waitForActivity(MyWebView.class);
			assertEquals(page[1], text(R.id.navTitle));
			WebView web = view(R.id.myWebView);
			assertEquals("http://www.example.com/courier/" + page[2], shadowOf(web).getLastLoadedUrl());
			click(R.id.navBtnLeft);
			backTo(about);
		}
	}

	@Test
	public void webViewButtonsActOnThePage() {
		openFromUserCenter(R.id.layAboutUs);
		waitForActivity(AboutUsActivity.class);
		click(R.id.tvUserAgreement);
		waitForActivity(MyWebView.class);
		WebView web = view(R.id.myWebView);
		// a link in the page opens the next one in the same view (the engine keeps both in its history)
		shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.com/courier/faq.html");
		assertEquals("http://www.example.com/courier/faq.html", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).pushEntryToHistory("http://www.example.com/courier/faq.html");
		// Each bottom button is checked through the shadow's invocation counters, and each count
		// must be exactly one.
		click(R.id.imgBottomBack);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		click(R.id.imgBottomForward);
		assertEquals(1, shadowOf(web).getGoForwardInvocations());
		click(R.id.imgBottomRefresh);
		assertEquals(1, shadowOf(web).getReloadInvocations());
		// share: the system's chooser gets the page's title and URL
		click(R.id.imgBottomShare);
		// The shared text is the first page's title and URL, not the link followed afterwards.
		Intent send = nextStarted(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(app().getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("服务协议\nhttp://www.example.com/courier/servicerule.html", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aPageOpensWithoutAServiceRuleAndRunsAgainAfterAPause() {
		openFromUserCenter(R.id.layAboutUs);
		AboutUsActivity about = waitForActivity(AboutUsActivity.class);
		// the server's settings name no service-rule page
		DataServiceInvocation service = about.getDataServiceInvocation();
		CmdRespMetadata_cfginfo cfg = service.getCfgInfo();
		cfg.servicerule = null;
		((CmdDataService.CmdDataBinder) ReflectionHelpers.getField(service, "mBinder")).setCfgInfo(cfg);
		click(R.id.tvMoney);
		waitForActivity(MyWebView.class);
		WebView web = view(R.id.myWebView);
		assertEquals("http://www.example.com/courier/rates.html", shadowOf(web).getLastLoadedUrl());
		// Pausing and resuming the web view screen must also resume the WebView.
		controller.pause().resume();
		assertTrue(shadowOf(web).wasOnResumeCalled());
	}

	@Test
	public void phoneEntryCallsCustomerService() {
		openFromUserCenter(R.id.layAboutUs);
		waitForActivity(AboutUsActivity.class);
		click(R.id.tvPhone);
		// A confirmation must come first, then a dial of the customer service number.
		dialsAfterAsking("是否拨打客服电话", "tel:020-88886666");
	}

	/** Row i of the message list (after the list's header): read mark, text. */
	private String row(int i) {
		// getChildAt works on laid-out children, so i + 1 skips the header at child 0; the read
		// mark and the text are joined by a space.
		View row = ((ListView) view(R.id.mZListView)).getChildAt(i + 1);
		return ((TextView) row.findViewById(R.id.isRead)).getText() + " "
				+ ((TextView) row.findViewById(R.id.tvContent)).getText();
	}

	/** Logs in, lets Main's poll fetch the courier's push messages, and opens the message centre. */
	private void messageCentreAfterFetch(String phone, int messages) {
		login(phone, "123456");
		// Waiting for the notifications means Main's poll has stored the messages before the
		// centre reads them.
		pushedNotifications(messages);
		click(R.id.navBtnRight);
		waitForActivity(MessageCenter.class);
	}

	@Test
	public void messageCentreListsThisCouriersMessages() {
		messageCentreAfterFetch("13800000001", 3);
		ListView list = view(R.id.mZListView);
		assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals("未读 附近有新的预约单，快去抢单吧", row(0));
		assertEquals("未读 新活动上线，接单有奖", row(1));
		assertEquals("未读 系统将于今晚23点维护一小时", row(2));
		// Only the second message shows the arrow. Child 2 counts the header, so it is row(1), and
		// that is the row tapped next.
		assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.imgJT).getVisibility());
		// a tap opens the link and marks it read
		assertTrue(list.performItemClick(list.getChildAt(2), 2, 0));
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = nextStarted(Intent.ACTION_VIEW);
		assertEquals("http://www.example.com/act.html", open.getDataString());
		// Read after the idle, the same row now shows it as read.
		assertEquals("已读 新活动上线，接单有奖", row(1));
	}

	@Test
	public void emptyMessageCentreSaysSo() {
		messageCentreAfterFetch("13800000003", 0);
		assertEquals("消息中心空空的", text(R.id.textViewPrompt));
	}

	/** A message the home screen's poll fetched meanwhile, stored for this courier as it stores them. */
	private void messageArrives(String text, String pushtime) {
		CmdRespMetadata_pushmsginfo msg = new CmdRespMetadata_pushmsginfo();
		msg.msgtitle = "系统通知";
		msg.msgtext = text;
		msg.pushtime = pushtime;
		msg.u = "";
		// Stored under the logged-in courier's userid with an empty u, so the centre's query for
		// this courier finds it.
		GlobalDBOper.addPushmsg(app().getContentResolver(),
				((MessageCenter) current()).getDataServiceInvocation().getUserBaseInfo().userid, msg);
	}

	@Test
	public void messageCentreRefreshShowsMessagesThatCameMeanwhile() {
		messageCentreAfterFetch("13800000003", 0);
		// the empty panel's refresh shows the message come since
		messageArrives("今日订单较多，请注意安全", "2025-06-10 09:00:00");
		click(R.id.layRefresh);
		// The panel's refresh rereads storage at once, so the row is there without idling.
		assertEquals("未读 今日订单较多，请注意安全", row(0));
		// pulling the list down shows the next one too
		messageArrives("明日有雨，请备好雨具", "2025-06-10 10:00:00");
		ListView list = view(R.id.mZListView);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Moves at y 200 and 400, at t+50 and t+100, idling 50 ms after each so the header follows
		// the drag; the release comes at t+150.
		for (int y = 200; y <= 400; y += 200) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y / 4, MotionEvent.ACTION_MOVE, 10, y, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, 400, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// The newer pushtime comes first, so the 10:00 message sits above the 09:00 one.
		assertEquals("未读 明日有雨，请备好雨具", row(0));
		assertEquals("未读 今日订单较多，请注意安全", row(1));
	}

	@Test
	public void shareEntriesHandOnToTheSystemShare() {
		openFromUserCenter(R.id.layShare);
		waitForActivity(ShareActivity.class);
		String title = app().getString(R.string.share_title_string);
		String name = app().getString(R.string.app_name);
		int[] entries = { R.id.tvWeiBo, R.id.tvQQ, R.id.tvWechatFriend, R.id.tvWechatMoments };
		for (int i = 0; i < entries.length; i++) {
			// Each entry must open the system chooser wrapping an ACTION_SEND intent whose subject
			// is the share title.
			click(entries[i]);
			Intent chooser = nextStarted(Intent.ACTION_CHOOSER);
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT));
			// Weibo's text carries the title and the link itself; the others get the link after the app's name
			assertEquals(i == 0 ? title + "--" + name + ":http://www.buidu.com" : name + "\nhttp://www.buidu.com",
					send.getStringExtra(Intent.EXTRA_TEXT));
		}
	}
}
