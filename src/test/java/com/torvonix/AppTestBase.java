/*
 * Gives each test a new stub server, reset app statics and new content providers. Tests then move
 * between screens with start, waitForActivity and backTo, which build and step Robolectric
 * activity controllers in the order the system uses. controller is the screen on top, and screens
 * keeps every controller built so closeScreens can destroy those left open. Most waits run the
 * main looper repeatedly in real time, since replies arrive from background threads. Several
 * helpers read the queue of started intents and remove what they pass over.
 */
package com.torvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennenex.sdk.cache.FileCache;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.FileEnv;
import com.torvonix.activity.LoginActivity;
import com.torvonix.activity.MainActivity;
import com.torvonix.activity.StartActivity;
import com.torvonix.activity.WaitServiceReqActivity;
import com.torvonix.provider.DBProvider;
import com.torvonix.provider.DBProviderMetaData;
import com.torvonix.service.DataServiceInvocation;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubBackend;

/**
 * Drives the app's real screens the way a user does, against the stub backend on loopback:
 * each screen the app starts is created in turn, as the system would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StubBackend server;
	protected ActivityController<? extends Activity> controller;
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

	@Before
	public void startBackend() throws Exception {
		// Started with port 0; its actual base URL is then written into the static
		// DataServiceInvocation.serverUrl for the whole test.
		server = StubBackend.start(0);
		DataServiceInvocation.serverUrl = server.getBaseUrl();
	}

	@Before
	public void freshPhone() {
		// a fresh process on a phone with its SD card in (the file cache photos go through): no
		// location receiver left registered by an earlier test's home screen, no storage found by it
		ReflectionHelpers.setStaticField(MainActivity.class, "mLocationReceiver", null);
		ReflectionHelpers.setStaticField(FileEnv.class, "s_instance", null);
		ReflectionHelpers.setStaticField(FileCache.class, "s_instance", null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// this test's app has its own database (a data-service thread left from an earlier test
		// may have set up that test's provider again)
		Robolectric.setupContentProvider(DBProvider.class, DBProviderMetaData.AUTHORITIES);
		// MediaStoreStandIn.onCreate empties its file list, so its Uris restart at 1 in each test.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, android.provider.MediaStore.AUTHORITY);
	}

	@After
	public void stopBackend() {
		server.stop();
	}

	/** The process ends: screens still open are destroyed, so their data service and threads stop too. */
	@After
	public void closeScreens() {
		// Includes screens already closed by backTo; those are skipped because they were destroyed
		// there.
		for (ActivityController<? extends Activity> screen : screens) {
			if (!screen.get().isDestroyed()) {
				screen.destroy();
			}
		}
	}

	protected Context app() {
		return RuntimeEnvironment.getApplication();
	}

	protected Activity current() {
		return controller.get();
	}

	/** Starts a screen, as the launcher or another app would. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T start(Intent intent) {
		Class<T> cls;
		try {
			// The intent must name its component explicitly. The class is loaded from that name so
			// the controller can be built for any screen.
			cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		ActivityController<? extends Activity> previous = controller;
		ActivityController<T> next = Robolectric.buildActivity(cls, intent);
		screens.add(next);
		// Marked as on top before setup, so the new screen finds itself there while it is created.
		setTopActivity(cls);
		if (previous != null && !previous.get().isFinishing()) {
			previous.pause();
		}
		// setup runs create, start and resume. The old screen is stopped only afterwards, so the
		// new one is visible first, as on a phone.
		next.setup();
		if (previous != null) {
			previous.stop();
		}
		// the screens below that have finished meanwhile are destroyed with their dialogs, as the system does
		for (ActivityController<? extends Activity> screen : screens) {
			if (screen != next && screen.get().isFinishing() && !screen.get().isDestroyed()) {
				screen.destroy();
				for (Dialog dialog : ShadowDialog.getShownDialogs()) {
					// A dialog's context wraps the screen that showed it, so the base context
					// identifies that screen.
					if (((ContextWrapper) dialog.getContext()).getBaseContext() == screen.get()) {
						dialog.dismiss();
					}
				}
			}
		}
		controller = next;
		return next.get();
	}

	protected <T extends Activity> T start(Class<T> cls) {
		return start(new Intent(app(), cls));
	}

	/** Waits until the current screen starts the given one, and creates it. */
	protected <T extends Activity> T waitForActivity(Class<T> cls) {
		// A one-element array lets the lambda keep the match. Intents for other screens read in
		// the meantime are dropped from the queue.
		Intent[] started = new Intent[1];
		waitFor(() -> {
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent != null && intent.getComponent().getClassName().equals(cls.getName())) {
				started[0] = intent;
			}
			return started[0] != null;
		});
		return start(started[0]);
	}

	/** The next screen started with this action (a screen below may start others meanwhile, as Main its offer pool). */
	protected Intent nextStarted(String action) {
		Intent intent;
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (intent != null && !action.equals(intent.getAction()));
		return intent;
	}

	/** The next screen started, passing over the offer pool (Main or a new-order push may open it meanwhile). */
	protected Intent nextScreen() {
		Intent intent;
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (isPool(intent));
		return intent;
	}

	/** The next screen this one started for a result, passing over the offer pool (a push may open it from the screen on top). */
	protected ShadowActivity.IntentForResult nextForResult(Activity screen) {
		ShadowActivity.IntentForResult next;
		do {
			next = shadowOf(screen).getNextStartedActivityForResult();
		} while (next != null && isPool(next.intent));
		return next;
	}

	private static boolean isPool(Intent intent) {
		// Intents without an explicit component are never treated as the pool screen.
		return intent != null && intent.getComponent() != null
				&& intent.getComponent().getClassName().equals(WaitServiceReqActivity.class.getName());
	}

	/** The system reports this screen as the one on top (the app reads it through getRunningTasks). */
	protected void setTopActivity(Class<?> cls) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new android.content.ComponentName(app(), cls);
		ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
		// Replaces the whole task list with this single task.
		shadowOf(am).setTasks(Collections.singletonList(task));
	}

	/** Another app comes on top for a while (the screen's count-down runs while it is stopped), then this screen again. */
	protected void awayAndBack(ActivityController<? extends Activity> screen) {
		ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
		// With a launcher component on top, the app sees itself in the background.
		home.topActivity = new android.content.ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(home));
		screen.pause().stop();
		// s runs from 0 to 500, so 501 one-second steps move the main looper's clock about 501 s,
		// running what falls due at each step.
		for (int s = 0; s <= 500; s++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		setTopActivity(screen.get().getClass());
		screen.restart().resume();
	}

	/** Main's poll fetches the courier's new push messages; each is posted as a notification. */
	protected Notification[] pushedNotifications(int count) {
		// Five seconds of looper time let Main's poll run before the count starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Waits for exactly count notifications; if more than count are posted, the wait never
		// matches and times out.
		waitFor(() -> shadowOf(nm).getAllNotifications().size() == count);
		return shadowOf(nm).getAllNotifications().toArray(new Notification[0]);
	}

	/** Runs the main looper until the condition holds (replies come from the data service's threads). */
	protected void waitFor(BooleanSupplier condition) {
		// The limit is 20 s of real time, not looper time. The condition is checked before the
		// first idle, so one that is already true returns at once.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// The short sleep gives background threads time to post their replies.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The dialog on screen asks the question; its OK button dials the number. */
	protected void dialsAfterAsking(String question, String number) {
		// Relies on the latest dialog using the app's layout with message and positiveButton
		// views.
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(question, ((TextView) ask.findViewById(R.id.message)).getText().toString());
		ask.findViewById(R.id.positiveButton).performClick();
		// Other started intents are skipped until the call intent is found; if none is found, call
		// is null and the test fails.
		Intent call = nextStarted(Intent.ACTION_CALL);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(number, call.getDataString());
	}

	/** On the login screen: the courier's old password is refused, the new one logs in. */
	protected void oldPasswordRefusedNewOneLogsIn(String phone, String oldPassword, String newPassword) {
		type(R.id.etLoginName, phone);
		type(R.id.etLoginPwd, oldPassword);
		click(R.id.tvLogin);
		// The dialog message must match this text exactly before the new password is typed into
		// the same field.
		assertEquals("登录密码错误", waitForDialog());
		type(R.id.etLoginPwd, newPassword);
		click(R.id.tvLogin);
		waitForActivity(MainActivity.class);
	}

	protected void waitForToast(String text) {
		// Only the latest toast is compared, so a matching toast followed by another one is
		// missed.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The message of the alert dialog on screen, once one shows. */
	protected String waitForDialog() {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Only AlertDialog instances count, and the latest one must be showing, not merely
		// created.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	protected <V extends View> V view(int id) {
		// The cast to V is unchecked, so a wrong type fails where the caller uses the result.
		return current().findViewById(id);
	}

	protected String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	/**
	 * The screen on top has finished: the one below comes back on top and gets its result, if it
	 * set one.
	 */
	protected <T extends Activity> T backTo(ActivityController<T> below) {
		Activity closed = current();
		assertTrue(closed.isFinishing());
		controller.pause();
		setTopActivity(below.get().getClass());
		// RESULT_CANCELED is treated as no result, so a screen that finished without setResult
		// delivers nothing. receiveResult matches the request by the intent the closed screen was
		// started with.
		if (shadowOf(closed).getResultCode() != Activity.RESULT_CANCELED) {
			shadowOf(below.get()).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(),
					shadowOf(closed).getResultIntent());
		}
		// The screen below resumes before the closed one is stopped and destroyed.
		below.restart().resume();
		controller.stop().destroy();
		controller = below;
		// Runs the work the resumed screen posted before returning it.
		shadowOf(Looper.getMainLooper()).idle();
		return below.get();
	}

	/**
	 * Sets the text directly, without key events.
	 */
	protected void type(int id, String text) {
		((EditText) view(id)).setText(text);
	}

	protected void click(int id) {
		// performClick returns false when the view has no click listener, so a click that does
		// nothing fails the test.
		assertTrue(view(id).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** This app version has started before, so start-up goes to login, not the guide. */
	protected void notFirstStart() {
		// commit writes synchronously, so the key is stored before StartActivity starts.
		PreferenceManager.getDefaultSharedPreferences(app()).edit()
				.putInt("version_key", CommonUtils.getVersionCode(app())).commit();
	}

	/** From the launcher to the login screen. */
	protected LoginActivity startToLogin() {
		notFirstStart();
		start(StartActivity.class);
		return waitForActivity(LoginActivity.class);
	}

	/** From the launcher through login to the home screen. */
	protected MainActivity login(String phone, String password) {
		startToLogin();
		type(R.id.etLoginName, phone);
		type(R.id.etLoginPwd, password);
		click(R.id.tvLogin);
		MainActivity main = waitForActivity(MainActivity.class);
		assertEquals(MainActivity.class, current().getClass());
		return main;
	}

	protected MainActivity login() {
		return login("13800000001", "123456");
	}
}
