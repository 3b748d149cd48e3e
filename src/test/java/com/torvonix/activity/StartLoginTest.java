/*
 * Drives the app's first screens through the test base. Each test starts StartActivity or logs in,
 * then waits for the next activity, dialog or toast that the stub backend's replies lead to. The
 * tests share the base's server and current activity. A step that changes either, such as stopping
 * the server or opening a screen, must come before the waits that depend on it.
 */
package com.torvonix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.torvonix.AppTestBase;
import com.torvonix.R;

import android.app.AlertDialog;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubBackend;
import org.robolectric.shadows.ShadowToast;

/** Start-up, log in, exit: jobs of the start and login screens. */
public class StartLoginTest extends AppTestBase {

	@Test
	public void firstStartShowsGuideThenLogin() {
		// Without notFirstStart, the start screen treats this as a first run and opens the guide
		// instead of login.
		start(StartActivity.class);
		GuideActivity guide = waitForActivity(GuideActivity.class);
		android.support.v4.view.ViewPager pager = view(R.id.mViewPager);
		assertEquals(3, pager.getAdapter().getCount());
		// The adapter has three pages, so index 2 is the last one.
		pager.setCurrentItem(2);
		// a tap on the last page opens login
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		// The last attached child is taken as the page to tap; performClick returns true only when
		// a click listener handled it.
		android.view.View last = pager.getChildAt(pager.getChildCount() - 1);
		assertTrue(last.performClick());
		waitForActivity(LoginActivity.class);
	}

	@Test
	public void backendDownOffersRetry() throws Exception {
		// The port is kept so the backend can return at the same address the app already uses,
		// once stop has made its requests fail.
		int port = server.getPort();
		server.stop();
		// Skipping the guide sends the start screen straight to its backend call, which fails and
		// shows the error dialog.
		notFirstStart();
		start(StartActivity.class);
		waitForDialog();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("出错了！", shadowOf(dialog).getTitle().toString());
		assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		server = StubBackend.start(port);
		// The positive button retries against the restarted backend; reaching login proves the
		// retry went through.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForActivity(LoginActivity.class);
	}

	@Test
	public void loginKeepsTheCourierLoggedIn() {
		login();
		// the next start goes straight to the home screen
		start(StartActivity.class);
		waitForActivity(MainActivity.class);
	}

	@Test
	public void wrongPasswordShowsServerError() {
		startToLogin();
		type(R.id.etLoginName, "13800000001");
		type(R.id.etLoginPwd, "000000");
		click(R.id.tvLogin);
		assertEquals("登录密码错误", waitForDialog());
	}

	@Test
	public void emptyPasswordIsRefused() {
		startToLogin();
		type(R.id.etLoginName, "13800000001");
		click(R.id.tvLogin);
		assertEquals("登录密码不能为空!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backOnceAsksForASecondPress() {
		startToLogin();
		current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A single back press only warns; the activity stays open.
		assertEquals("再按一次退出！", ShadowToast.getTextOfLatestToast());
		// the volume keys are left to the system
		assertFalse(current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}
}
