/*
 * Walks a logged-in courier through the user centre and the screens it opens. Each test checks
 * what a screen shows against the stub backend's data and, after a submit, against what
 * server.courier and server.moneyRecords hold. The private helpers chain: userCentre logs in and
 * opens the centre, and profile and wallet build on it and wait until their screen's data has
 * arrived. The money-row helpers read the wallet list's adapter after idling the main looper.
 * Amounts are stored in hundredths, so 56800 shows as 568. Tests that leave a screen and return
 * keep the base's controller for each screen and go back with backTo.
 */
package com.torvonix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvonix.AppTestBase;
import com.torvonix.MediaStoreStandIn;
import com.torvonix.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** User centre, profile, wallet, withdrawal, passwords and log out (jobs of issue 8). */
public class UserCenterTest extends AppTestBase {

	/** From the home screen's title-left button to the user centre, once the courier's name shows. */
	private UserCenterActivity userCentre(String phone, String name) {
		// Every courier in these tests logs in with the same password.
		login(phone, "123456");
		click(R.id.navBtnLeft);
		UserCenterActivity centre = waitForActivity(UserCenterActivity.class);
		// The title fills in only once the courier's info has loaded, so waiting for the name
		// keeps later reads off an empty screen.
		waitFor(() -> name.equals(text(R.id.navTitle)));
		return centre;
	}

	/**
	 * Waits for the money info as well as the screen, so tests that tap the password entries get
	 * the screen's real routing.
	 */
	private UserInfoActivity profile(String phone, String name) {
		userCentre(phone, name);
		click(R.id.layUserInfo);
		UserInfoActivity info = waitForActivity(UserInfoActivity.class);
		// the screen keeps the money info (pwdflag) to itself; its entries need it
		waitFor(() -> ReflectionHelpers.getField(current(), "moneydatainfo") != null);
		return info;
	}

	/**
	 * Always opens the first courier's wallet; waiting on the cash balance makes sure the money
	 * info has loaded before balances or the list are read.
	 */
	private ManagerMoneyActivity wallet() {
		userCentre("13800000001", "王小明");
		click(R.id.layManagerMoney);
		ManagerMoneyActivity wallet = waitForActivity(ManagerMoneyActivity.class);
		waitFor(() -> "568".equals(text(R.id.tvBankCash)));
		return wallet;
	}

	/** The money rows the wallet's list shows (the list's first row is its pull header). */
	private ListView moneyList() {
		ListView list = view(R.id.mZListView);
		// Idling runs pending layout and adapter updates, so the count reflects the latest reply.
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	/** Rows shown, -1 while the loading panel stands in the list's place. */
	private int moneyRows() {
		ListView list = moneyList();
		// Two adapter rows are not records: an adapter of 5 rows gives 3.
		return list == null ? -1 : list.getAdapter().getCount() - 2;
	}

	private TextView moneyRowText(int row, int id) {
		ListView list = moneyList();
		// Adding one steps over the pull header, so record 0 is adapter position 1. A fresh row
		// view is built from the adapter rather than taken from the screen.
		View v = list.getAdapter().getView(row + 1, null, list);
		return v.findViewById(id);
	}

	// ---- jobs ----

	@Test
	public void userCentreShowsCourierAndCountsAndOpensEntries() {
		userCentre("13800000001", "王小明");
		// Waiting for this count to become visible marks the counts as loaded before any of them
		// is read.
		waitFor(() -> view(R.id.tvLostAndSafeNum).getVisibility() == View.VISIBLE);
		assertEquals("1", text(R.id.tvWaitGetNum));
		assertEquals("8", text(R.id.tvOntheWayNum));
		assertEquals("1", text(R.id.tvOntheBackWayNum));
		assertEquals("1", text(R.id.tvStopNum));
		assertEquals("2", text(R.id.tvLostAndSafeNum));
		waitFor(() -> ((ImageView) view(R.id.mCustomImageView)).getDrawable() != null);
		// The level badge is checked by the resource its drawable was created from.
		assertEquals(R.mipmap.psry_zt4, shadowOf(((ImageView) view(R.id.imgLevel)).getDrawable()).getCreatedFromResId());

		// Each pair holds an entry's layout and the intent flags the order list is opened with, so
		// one list screen serves four entries.
		int[][] orderEntries = {{R.id.layServiceOrder, 0}, {R.id.layWaitGet, 1}, {R.id.layOntheWay, 3}, {R.id.layOntheBackWay, 5}};
		for (int[] e : orderEntries) {
			click(e[0]);
			// The centre stays current, so each click is checked against the next started intent
			// alone.
			Intent i = nextScreen();
			assertEquals(OrderListActivity.class.getName(), i.getComponent().getClassName());
			assertEquals(e[1], i.getFlags());
		}
		int[][] reqEntries = {{R.id.layStop, 1}, {R.id.layLostAndSafe, 2}};
		for (int[] e : reqEntries) {
			click(e[0]);
			Intent i = nextScreen();
			assertEquals(LostAndSafeListActivity.class.getName(), i.getComponent().getClassName());
			assertEquals(e[1], i.getFlags());
		}
		// These entries open fixed screens; the photo and the profile row both lead to the
		// profile.
		Object[][] others = {{R.id.layManagerMoney, ManagerMoneyActivity.class}, {R.id.layUserInfo, UserInfoActivity.class},
				{R.id.mCustomImageView, UserInfoActivity.class}, {R.id.layShare, ShareActivity.class},
				{R.id.layFeedBack, FeedBackActivity.class}, {R.id.layAboutUs, AboutUsActivity.class}};
		for (Object[] e : others) {
			click((Integer) e[0]);
			Intent i = nextScreen();
			assertEquals(((Class<?>) e[1]).getName(), i.getComponent().getClassName());
		}
	}

	@Test
	public void profileShowsCourierAndOpensItsEntries() {
		profile("13800000001", "王小明");
		assertEquals("王小明", text(R.id.tvName));
		assertEquals("13800000001", text(R.id.tvPhone));
		assertEquals("中国工商银行广州分行", text(R.id.tvBank));
		assertEquals("6222020200001234567", text(R.id.tvBankNum));
		assertNotNull(view(R.id.mSlideSwitch));

		click(R.id.laySetLoginPwd);
		Intent i = nextScreen();
		assertEquals(WithdrawCashActivity.class.getName(), i.getComponent().getClassName());
		// Flag 1 opens the withdraw screen to change the login password. The same activity also
		// takes withdrawals and sets the withdrawal password.
		assertEquals(1, i.getFlags());
		// a withdrawal password is set: the entry changes it
		click(R.id.laySetManagerPwd);
		i = nextScreen();
		assertEquals(WithdrawCashActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(2, i.getFlags());
		click(R.id.navBtnRight);
		i = nextScreen();
		assertEquals(UpdateUserInfoActivity.class.getName(), i.getComponent().getClassName());
		// The photo extra carries the path of the current photo, which ends in the stub backend's
		// image.
		assertTrue(i.getStringExtra("photo").endsWith("/img/courier1.png"));
	}

	@Test
	public void updateProfileSendsCameraPhotoPhoneAndBank() throws Exception {
		login();
		// Each screen's controller is kept as it becomes current, so the test can later return to
		// exactly those instances.
		ActivityController<? extends Activity> main = controller;
		click(R.id.navBtnLeft);
		waitForActivity(UserCenterActivity.class);
		ActivityController<? extends Activity> centre = controller;
		waitFor(() -> "王小明".equals(text(R.id.navTitle)));
		click(R.id.layUserInfo);
		waitForActivity(UserInfoActivity.class);
		ActivityController<? extends Activity> profile = controller;
		click(R.id.navBtnRight);
		UpdateUserInfoActivity update = waitForActivity(UpdateUserInfoActivity.class);
		click(R.id.layPhoto);
		// Tapping the photo row shows the source sheet, and the options can only be tapped once it
		// is visible.
		assertEquals(View.VISIBLE, view(R.id.mySelectOptionView).getVisibility());
		clickOption("拍照");
		// The camera is started for a result, and its output location comes from the intent's
		// EXTRA_OUTPUT.
		Intent camera = nextForResult(update).intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera writes its photo where the media store put the output
		MediaStoreStandIn.writeJpeg(MediaStoreStandIn.file(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), 40, 40, 0x3366cc);
		// RESULT_OK with no data makes the screen read the photo from the output location it chose
		// itself.
		shadowOf(update).receiveResult(camera, Activity.RESULT_OK, null);

		type(R.id.etPhone, "13911112222");
		type(R.id.etBankName, "招商银行");
		type(R.id.etBankNum, "6225880000000001");
		// The right title button submits the form.
		click(R.id.navBtnRight);
		waitForToast("提交成功,请耐心等候审核");
		// A successful submit closes the update screen.
		assertTrue(update.isFinishing());
		JsonObject c = server.courier("13800000001");
		assertEquals("13911112222", c.get("rz_phone").getAsString());
		assertEquals("招商银行", c.get("rz_bank_khname").getAsString());
		assertEquals("6225880000000001", c.get("rz_bank_account").getAsString());
		assertEquals("up1.jpg", c.get("rz_photo").getAsString());

		// back to the home screen; the next load of the profile shows them
		backTo(profile);
		click(R.id.navBtnLeft);
		backTo(centre);
		click(R.id.navBtnLeft);
		backTo(main);
		click(R.id.navBtnLeft);
		waitForActivity(UserCenterActivity.class);
		waitFor(() -> "王小明".equals(text(R.id.navTitle)));
		click(R.id.layUserInfo);
		waitForActivity(UserInfoActivity.class);
		// The fresh profile load reads the new values back from the backend.
		assertEquals("13911112222", text(R.id.tvPhone));
		assertEquals("招商银行", text(R.id.tvBank));
		assertEquals("6225880000000001", text(R.id.tvBankNum));
	}

	@Test
	public void walletShowsBalancesAndRecordsAndWithdrawalDetail() {
		wallet();
		assertEquals("120", text(R.id.tvBankUncount));
		// The locked balance, 50 here, becomes 150 after the 100 withdrawal in the next test.
		assertEquals("50", text(R.id.tvBankLocked));
		// withdrawals, newest first
		waitFor(() -> moneyRows() == 3);
		assertEquals("-50.00", moneyRowText(0, R.id.tvMoney).getText().toString());
		assertEquals("账户现金提现到银行卡", moneyRowText(0, R.id.tvMoneyDesc).getText().toString());
		// income
		view(R.id.widgetUnderLineButton1).findViewById(R.id.layForButton).performClick();
		waitFor(() -> moneyRows() == 2);
		assertEquals("+16.00", moneyRowText(0, R.id.tvMoney).getText().toString());
		// settlements, with their fee
		view(R.id.widgetUnderLineButton2).findViewById(R.id.layForButton).performClick();
		waitFor(() -> moneyRows() == 1);
		assertEquals("+285.00", moneyRowText(0, R.id.tvMoney).getText().toString());
		// Settlement rows also show their service fee.
		assertEquals("结算服务费:15.00 元", moneyRowText(0, R.id.tvServiceMoney).getText().toString());

		// a withdrawal opens its detail: the paid one (third row) with the bank
		view(R.id.widgetUnderLineButton0).findViewById(R.id.layForButton).performClick();
		waitFor(() -> moneyRows() == 3);
		ListView list = moneyList();
		// Position 3 is the third record because the pull header sits at position 0.
		list.performItemClick(null, 3, 0);
		waitForActivity(WithdrawCashDetailActivity.class);
		assertEquals("-200.00", text(R.id.tvMoney));
		assertEquals("提现成功", text(R.id.tvStatus));
		assertEquals("中国工商银行广州分行", text(R.id.tvBankName));
		assertEquals("6222020200001234567", text(R.id.tvBankCareNum));
		assertEquals("已转账", text(R.id.tvFail));
	}

	@Test
	public void withdrawCashMovesMoneyToLockedAndAddsRecord() {
		wallet();
		ActivityController<? extends Activity> wallet = controller;
		click(R.id.navBtnRight);
		waitForActivity(WithdrawCashActivity.class);
		assertEquals("提现申请", text(R.id.navTitle));
		// The hint names the whole cash balance, 568.00, as the most that can be withdrawn.
		assertEquals("本次最多提现568.00元", ((TextView) view(R.id.etInputMoney)).getHint().toString());
		type(R.id.etInputMoney, "100");
		// This is the withdrawal password the first courier has set; the backend checks it.
		type(R.id.etInputPwd, "888888");
		click(R.id.navBtnRight);
		waitForToast("提现成功");
		JsonObject c = server.courier("13800000001");
		// The 100 moves from total to locked, in hundredths: 56800 - 10000 = 46800, and 5000 +
		// 10000 = 15000.
		assertEquals(46800, c.get("totalmoney").getAsLong());
		assertEquals(15000, c.get("lockmoney").getAsLong());
		JsonArray recs = server.moneyRecords(1);
		// The newest record is the withdrawal just made, with flag 0 and 10000 as its amount.
		JsonObject last = recs.get(recs.size() - 1).getAsJsonObject();
		assertEquals(0, last.get("flag").getAsInt());
		assertEquals(10000, last.get("opmoney").getAsLong());

		backTo(wallet);
		waitFor(() -> "468".equals(text(R.id.tvBankCash)));
		assertEquals("150", text(R.id.tvBankLocked));
		// The wallet reloads on return: one more withdrawal row, with the new one first.
		waitFor(() -> moneyRows() == 4);
		assertEquals("-100.00", moneyRowText(0, R.id.tvMoney).getText().toString());
	}

	@Test
	public void changeLoginPassword() {
		profile("13800000001", "王小明");
		ActivityController<? extends Activity> info = controller;
		click(R.id.laySetLoginPwd);
		waitForActivity(WithdrawCashActivity.class);
		assertEquals("修改密码", text(R.id.navTitle));
		// On this screen, etInputMoney takes the old password, etInputPwd the new one and etCheck
		// its repeat.
		type(R.id.etInputMoney, "123456");
		type(R.id.etInputPwd, "654321");
		type(R.id.etCheck, "654321");
		click(R.id.navBtnRight);
		waitForToast("设置成功");
		assertEquals("654321", server.courier("13800000001").get("loginpw").getAsString());

		// log out; the old password no longer logs in, the new one does
		backTo(info);
		click(R.id.layOut);
		waitForActivity(LoginActivity.class);
		oldPasswordRefusedNewOneLogsIn("13800000001", "123456", "654321");
	}

	@Test
	public void setWithdrawalPasswordWhenNoneIsSet() {
		// The second courier has no withdrawal password, so the entry opens the screen in setting
		// mode.
		profile("13800000002", "快达配送有限公司");
		click(R.id.laySetManagerPwd);
		waitForActivity(WithdrawCashActivity.class);
		assertEquals("设置密码", text(R.id.navTitle));
		// Setting takes the password twice, in etInputMoney and etInputPwd; etCheck is left
		// untouched.
		type(R.id.etInputMoney, "666666");
		type(R.id.etInputPwd, "666666");
		click(R.id.navBtnRight);
		waitForToast("设置成功");
		assertEquals("666666", server.courier("13800000002").get("moneypw").getAsString());
	}

	@Test
	public void changeWithdrawalPassword() {
		profile("13800000001", "王小明");
		click(R.id.laySetManagerPwd);
		waitForActivity(WithdrawCashActivity.class);
		// Changing takes the old withdrawal password first, then the new one.
		type(R.id.etInputMoney, "888888");
		type(R.id.etInputPwd, "777777");
		click(R.id.navBtnRight);
		waitForToast("设置成功");
		assertEquals("777777", server.courier("13800000001").get("moneypw").getAsString());
	}

	@Test
	public void logOutOpensLoginAndNextStartStopsThere() {
		MainActivity main = login();
		click(R.id.navBtnLeft);
		waitForActivity(UserCenterActivity.class);
		click(R.id.layUserInfo);
		waitForActivity(UserInfoActivity.class);
		// As in profile, logging out waits until the money info has loaded.
		waitFor(() -> ReflectionHelpers.getField(current(), "moneydatainfo") != null);
		click(R.id.layOut);
		waitForActivity(LoginActivity.class);
		// the closed home screen polls no more
		assertTrue(main.isDestroyed());
		assertFalse(main.handler.hasMessages(1));
		// The next start finds no saved login and stops at the login screen.
		start(StartActivity.class);
		waitForActivity(LoginActivity.class);
	}

	// ---- rules the jobs rest on ----

	@Test
	public void updateProfileRefusesShortPhoneAndSendsAlbumPhotoAlone() throws Exception {
		profile("13800000001", "王小明");
		click(R.id.navBtnRight);
		UpdateUserInfoActivity update = waitForActivity(UpdateUserInfoActivity.class);
		// Seven digits are refused on the device, so the stored phone stays as it was.
		type(R.id.etPhone, "1391111");
		click(R.id.navBtnRight);
		waitForToast("请输入正确的电话号码");
		assertEquals("13800000001", server.courier("13800000001").get("rz_phone").getAsString());

		// a photo from the album; untouched fields leave the stored ones as they are
		type(R.id.etPhone, "");
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
		MediaStoreStandIn.writeJpeg(picked, 40, 40, 0x3366cc);
		click(R.id.layPhoto);
		clickOption("从相册选择");
		Intent album = nextForResult(update).intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());
		// The album reply carries a content Uri for the picked file, as a real pick would.
		shadowOf(update).receiveResult(album, Activity.RESULT_OK, new Intent().setData(MediaStoreStandIn.add(picked.getPath())));
		click(R.id.navBtnRight);
		waitForToast("提交成功,请耐心等候审核");
		JsonObject c = server.courier("13800000001");
		assertEquals("up1.jpg", c.get("rz_photo").getAsString());
		assertEquals("13800000001", c.get("rz_phone").getAsString());
		assertEquals("中国工商银行广州分行", c.get("rz_bank_khname").getAsString());
	}

	@Test
	public void withdrawalPasswordEntryWaitsForTheMoneyInfo() {
		userCentre("13800000001", "王小明");
		click(R.id.layUserInfo);
		waitForActivity(UserInfoActivity.class);
		// tapped before the money info has come
		assertNull(ReflectionHelpers.getField(current(), "moneydatainfo"));
		click(R.id.laySetManagerPwd);
		// A tap before the money info arrives starts nothing, because the entry can only route
		// once the screen has that info.
		assertNull(nextScreen());
		waitFor(() -> ReflectionHelpers.getField(current(), "moneydatainfo") != null);
		click(R.id.laySetManagerPwd);
		// Once loaded, this courier's set password makes the entry open with flag 2.
		assertEquals(2, nextScreen().getFlags());
	}

	@Test
	public void updateProfileKeepsAPhotoTakenWhileTheScreenWasRecreated() throws Exception {
		profile("13800000001", "王小明");
		click(R.id.navBtnRight);
		waitForActivity(UpdateUserInfoActivity.class);
		click(R.id.layPhoto);
		clickOption("拍照");
		Intent camera = nextForResult(current()).intent;
		// the system recreates the screen while the camera is open
		controller.recreate();
		MediaStoreStandIn.writeJpeg(MediaStoreStandIn.file(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), 40, 40, 0x3366cc);
		shadowOf(current()).receiveResult(camera, Activity.RESULT_OK, null);
		click(R.id.navBtnRight);
		waitForToast("提交成功,请耐心等候审核");
		assertEquals("up1.jpg", server.courier("13800000001").get("rz_photo").getAsString());
	}

	@Test
	public void updateProfileWhosePhotoWasDeletedSendsTheRest() throws Exception {
		// as on a phone, a file that is gone decodes to nothing
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		profile("13800000001", "王小明");
		click(R.id.navBtnRight);
		UpdateUserInfoActivity update = waitForActivity(UpdateUserInfoActivity.class);
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
		MediaStoreStandIn.writeJpeg(picked, 40, 40, 0x3366cc);
		click(R.id.layPhoto);
		clickOption("从相册选择");
		Intent album = nextForResult(update).intent;
		shadowOf(update).receiveResult(album, Activity.RESULT_OK, new Intent().setData(MediaStoreStandIn.add(picked.getPath())));
		// the photo is deleted before the courier submits
		assertTrue(picked.delete());
		type(R.id.etPhone, "13911112222");
		click(R.id.navBtnRight);
		waitForToast("提交成功,请耐心等候审核");
		JsonObject c = server.courier("13800000001");
		assertEquals("13911112222", c.get("rz_phone").getAsString());
		// The unreadable photo leaves the stored one unchanged, while the phone is still updated.
		assertEquals("courier1.png", c.get("rz_photo").getAsString());
	}

	@Test
	public void withdrawChecksAmountAndPassword() {
		wallet();
		click(R.id.navBtnRight);
		waitForActivity(WithdrawCashActivity.class);
		click(R.id.navBtnRight);
		// The device checks these in order: empty amount, empty password, more than the balance
		// (569 against 568), and zero. Each refusal is a toast.
		waitForToast("请输入提现金额!");
		type(R.id.etInputMoney, "100");
		click(R.id.navBtnRight);
		waitForToast("请输入提现密码!");
		type(R.id.etInputPwd, "888888");
		type(R.id.etInputMoney, "569");
		click(R.id.navBtnRight);
		waitForToast("超出可提现金额");
		type(R.id.etInputMoney, "0");
		click(R.id.navBtnRight);
		waitForToast("请输入正确提现金额");
		// the server checks the password
		type(R.id.etInputMoney, "100");
		type(R.id.etInputPwd, "123456");
		click(R.id.navBtnRight);
		// The wrong password comes back as a server dialog, and the balance stays untouched.
		assertEquals("提现密码错误", waitForDialog());
		assertEquals(56800, server.courier("13800000001").get("totalmoney").getAsLong());
	}

	@Test
	public void walletWithoutWithdrawalPasswordAsksToSetOne() {
		userCentre("13800000002", "快达配送有限公司");
		click(R.id.layManagerMoney);
		waitForActivity(ManagerMoneyActivity.class);
		waitFor(() -> "0".equals(text(R.id.tvBankCash)));
		click(R.id.navBtnRight);
		waitForActivity(WithdrawCashActivity.class);
		assertEquals("设置密码", text(R.id.navTitle));
	}

	@Test
	public void passwordScreensCheckTheirFields() {
		profile("13800000001", "王小明");
		click(R.id.laySetLoginPwd);
		waitForActivity(WithdrawCashActivity.class);
		click(R.id.navBtnRight);
		// The device checks the old password, the new one and a matching repeat, in that order.
		waitForToast("请输输入原密码!");
		type(R.id.etInputMoney, "123456");
		click(R.id.navBtnRight);
		waitForToast("请输入新密码!");
		type(R.id.etInputPwd, "654321");
		type(R.id.etCheck, "654322");
		click(R.id.navBtnRight);
		waitForToast("两次输入密码不一致!");
		// the server checks the old one
		type(R.id.etInputMoney, "111111");
		type(R.id.etCheck, "654321");
		click(R.id.navBtnRight);
		// Only the backend checks the old password, and on refusal the stored one stays.
		assertEquals("原密码错误", waitForDialog());
		assertEquals("123456", server.courier("13800000001").get("loginpw").getAsString());
	}

	@Test
	public void setWithdrawalPasswordChecksBothEntries() {
		profile("13800000002", "快达配送有限公司");
		click(R.id.laySetManagerPwd);
		waitForActivity(WithdrawCashActivity.class);
		click(R.id.navBtnRight);
		waitForToast("请输入密码!");
		type(R.id.etInputMoney, "666666");
		click(R.id.navBtnRight);
		waitForToast("请再次输入密码!");
		// The repeat differs from the first entry by one digit, so the device refuses it before
		// anything is sent.
		type(R.id.etInputPwd, "666667");
		click(R.id.navBtnRight);
		waitForToast("两次输入密码不一致!");
		assertEquals("", server.courier("13800000002").get("moneypw").getAsString());
	}

	// ---- helpers for the photo ----

	/** Taps an option of the photo-source sheet by its label. */
	private void clickOption(String label) {
		// Options are matched as the sheet's direct TextView children, on their whole label.
		LinearLayout options = view(R.id.layForOptions);
		for (int i = 0; i < options.getChildCount(); i++) {
			View v = options.getChildAt(i);
			if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
				assertTrue(v.performClick());
				// Idling lets the option's effect, such as a started intent, happen before the
				// caller checks it.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// Fails the test when no option carries the label.
		throw new AssertionError("no option " + label);
	}
}
