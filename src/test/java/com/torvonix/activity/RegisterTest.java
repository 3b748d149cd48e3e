/*
 * Runs courier registration and password reset on `RegisterActivity` against the test backend.
 * Flag 0 registers and flag 1 resets, reached through the login screen's register and
 * forgot-password links. Step 0 sends an SMS code, reads it back from `server.lastSmsCode`, and
 * checks phone, code and passwords. The details step then takes a personal or company profile with
 * photos from the camera or the album, which are written as JPEGs of one solid colour through
 * `MediaStoreStandIn`. After upload, each stored image is fetched from the backend and its centre
 * colour compared, which shows which photo went to which field.
 */
package com.torvonix.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvonix.AppTestBase;
import com.torvonix.MediaStoreStandIn;
import com.torvonix.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

/** Register as a courier and reset a forgotten password: RegisterActivity, flags 0 and 1. */
public class RegisterTest extends AppTestBase {
	private static final String NEW_PHONE = "13900000009";
	/**
	 * Three colours that differ in every channel by far more than `assertColour`'s tolerance, so a
	 * swapped photo can't pass.
	 */
	private static final int BLUE = 0x3366cc, ORANGE = 0xcc6633, GREEN = 0x33aa44;

	/** Taps option index of the bottom sheet with the given id. */
	private void pickOption(int sheetId, int index) {
		View sheet = view(sheetId);
		assertEquals(View.VISIBLE, sheet.getVisibility());
		LinearLayout options = sheet.findViewById(R.id.layForOptions);
		// Only even children of `layForOptions` are options, so option 1 is child 2.
		click(options.getChildAt(index * 2));
	}

	/**
	 * A local overload for views in a sheet or layout, as opposed to the id-based `click`; it
	 * fails when no listener is attached, then idles the looper.
	 */
	private void click(View v) {
		assertTrue(v.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Takes a photo with the camera for the slot tapped: the camera writes it to EXTRA_OUTPUT. */
	private void photoFromCamera(int slotId, int rgb) throws Exception {
		click(slotId);
		pickOption(R.id.mySelectOptionView, 0);
		// The camera intent names its output file in `EXTRA_OUTPUT`; the picture is written there,
		// and the result carries no data, as a camera app's would.
		Intent camera = shadowOf(current()).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		MediaStoreStandIn.writeJpeg(MediaStoreStandIn.file(out), 1200, 900, rgb);
		shadowOf(current()).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks a photo from the album for the slot tapped. */
	private void photoFromAlbum(int slotId, int rgb) throws Exception {
		click(slotId);
		pickOption(R.id.mySelectOptionView, 1);
		Intent pick = shadowOf(current()).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The file name uses the number of files already registered, so each album photo gets a
		// new file.
		File file = new File(app().getCacheDir(), "album" + MediaStoreStandIn.files.size() + ".jpg");
		MediaStoreStandIn.writeJpeg(file, 640, 480, rgb);
		// The album's answer is a content URI in the result's data, which `MediaStoreStandIn.add`
		// returns for the written file.
		shadowOf(current()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(MediaStoreStandIn.add(file.getPath())));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Step 0: phone, SMS code from the backend, password twice; "下一步" checks the code. */
	private void stepPhoneCodePassword(String phone, String password) {
		type(R.id.etRegisterNum, phone);
		click(R.id.tvSendSmsCode);
		// The code is read from the backend only after the success toast, since it exists only
		// once the send request has completed.
		waitForToast("获取短信验证码成功！");
		type(R.id.etSmsCode, server.lastSmsCode(phone));
		type(R.id.etPwd, password);
		type(R.id.etPwdAgin, password);
		// "下一步" verifies the code with the backend before moving on, or, in reset mode, saves the
		// new password.
		click(R.id.navBtnRight);
	}

	/** Step 0 for the new phone (password abc123), until the details step shows. */
	private void newPhoneToDetails() {
		stepPhoneCodePassword(NEW_PHONE, "abc123");
		// The details step is `layStatus2`; it becomes visible only after the backend accepts the
		// code.
		waitFor(() -> view(R.id.layStatus2).getVisibility() == View.VISIBLE);
	}

	/** The colour in the middle of a picture the backend stored. */
	private int uploaded(JsonObject courier, String field) throws Exception {
		// Stored images are served under "img/" next to "api/", and the courier field holds the
		// path below it.
		String url = server.getBaseUrl().replace("api/", "img/") + courier.get(field).getAsString();
		try (InputStream in = new URL(url).openStream()) {
			BufferedImage img = ImageIO.read(in);
			// Masking drops the alpha byte, so the value compares directly with the 0xRRGGBB
			// constants.
			return img.getRGB(img.getWidth() / 2, img.getHeight() / 2) & 0xffffff;
		}
	}

	private static void assertColour(int expected, int actual) {
		for (int shift = 0; shift < 24; shift += 8) {
			// JPEG compression shifts colours slightly, so each channel may differ by up to 15.
			// For 0x3366cc read back as 0x3a60c8, the differences of 7, 6 and 4 pass.
			assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) < 16);
		}
	}

	@Test
	public void registerPersonalCourierThenLogIn() throws Exception {
		startToLogin();
		click(R.id.tvRegister);
		waitForActivity(RegisterActivity.class);
		newPhoneToDetails();
		click(R.id.tvPersonal);
		type(R.id.etRegisterPersonlName, "张三");
		click(R.id.tvRegisterPersonlSex);
		// Sex option 1 is stored as `rz_sex` 2.
		pickOption(R.id.sexSelectOptionView, 1);
		type(R.id.etRegisterPersonlIDNum, "440101199001011234");
		type(R.id.etRegisterPersonlBank, "工商银行");
		type(R.id.etRegisterPersonlBankCardNum, "6222000011112222");
		photoFromCamera(R.id.layIDForworld, BLUE);
		photoFromAlbum(R.id.layIDBack, ORANGE);
		photoFromAlbum(R.id.layUserPhoto, GREEN);
		// Each slot shows a preview as soon as its photo comes back, before any upload.
		for (int img : new int[] {R.id.imgIDForworld, R.id.imgIDBack, R.id.imgUserPhoto}) {
			assertNotNull(((ImageView) view(img)).getDrawable());
		}
		click(R.id.navBtnRight);
		waitForToast("注册成功,请耐心等候审核");
		// Registration closes the screen, and the new courier can log in at once with the password
		// from step 0.
		assertTrue(current().isFinishing());

		JsonObject c = server.courier(NEW_PHONE);
		assertEquals("张三", c.get("rz_name").getAsString());
		assertEquals(2, c.get("rz_sex").getAsInt());
		// A personal courier has `jobtype` 0 and a company has 1.
		assertEquals(0, c.get("jobtype").getAsInt());
		assertEquals("440101199001011234", c.get("rz_idcard").getAsString());
		assertEquals("6222000011112222", c.get("rz_bank_account").getAsString());
		assertColour(BLUE, uploaded(c, "rz_idcard_img1"));
		assertColour(ORANGE, uploaded(c, "rz_idcard_img2"));
		assertColour(GREEN, uploaded(c, "rz_photo"));
		login(NEW_PHONE, "abc123");
	}

	@Test
	public void aPhotoTakenWhileTheScreenWasRecreatedIsSent() throws Exception {
		startToLogin();
		click(R.id.tvRegister);
		waitForActivity(RegisterActivity.class);
		newPhoneToDetails();
		click(R.id.tvPersonal);
		click(R.id.layUserPhoto);
		pickOption(R.id.mySelectOptionView, 0);
		Intent camera = shadowOf(current()).getNextStartedActivity();
		// the system recreates the screen while the camera is open; it comes back on the first step
		controller.recreate();
		MediaStoreStandIn.writeJpeg(MediaStoreStandIn.file(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), 1200, 900, GREEN);
		// The result reaches the recreated activity, which still needs the camera's output file
		// that the old instance chose.
		shadowOf(current()).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		// Clears the toasts of the first pass before step 0 runs again and waits for the SMS toast
		// a second time.
		ShadowToast.reset();
		newPhoneToDetails();
		click(R.id.tvPersonal);
		// The photo taken across recreation is shown and later uploaded.
		assertNotNull(((ImageView) view(R.id.imgUserPhoto)).getDrawable());
		type(R.id.etRegisterPersonlName, "张三");
		click(R.id.tvRegisterPersonlSex);
		pickOption(R.id.sexSelectOptionView, 0);
		type(R.id.etRegisterPersonlIDNum, "440101199001011234");
		type(R.id.etRegisterPersonlBank, "工商银行");
		type(R.id.etRegisterPersonlBankCardNum, "6222000011112222");
		photoFromAlbum(R.id.layIDForworld, BLUE);
		photoFromAlbum(R.id.layIDBack, ORANGE);
		click(R.id.navBtnRight);
		waitForToast("注册成功,请耐心等候审核");
		assertColour(GREEN, uploaded(server.courier(NEW_PHONE), "rz_photo"));
	}

	@Test
	public void resetPasswordThenOnlyTheNewOneLogsIn() {
		startToLogin();
		click(R.id.imgForgetPwd);
		waitForActivity(RegisterActivity.class);
		assertEquals("重置密码", ((TextView) view(R.id.navTitle)).getText().toString());
		stepPhoneCodePassword("13800000001", "newpw1");
		// In reset mode step 0 is the whole flow: the backend stores the new password, and the
		// screen closes.
		waitForToast("修改成功");
		assertTrue(current().isFinishing());
		assertEquals("newpw1", server.courier("13800000001").get("loginpw").getAsString());

		startToLogin();
		// Checks the old password is refused at login and the new one is accepted.
		oldPasswordRefusedNewOneLogsIn("13800000001", "123456", "newpw1");
	}

	@Test
	public void resetWithAWrongCodeShowsTheServerError() {
		startToLogin();
		click(R.id.imgForgetPwd);
		waitForActivity(RegisterActivity.class);
		type(R.id.etRegisterNum, "13800000001");
		click(R.id.tvSendSmsCode);
		waitForToast("获取短信验证码成功！");
		// A code of the right form but wrong value passes the device's checks and is refused by
		// the backend.
		type(R.id.etSmsCode, "9999999");
		type(R.id.etPwd, "newpw1");
		type(R.id.etPwdAgin, "newpw1");
		click(R.id.navBtnRight);
		assertEquals("验证码错误或已过期", waitForDialog());
		assertEquals("123456", server.courier("13800000001").get("loginpw").getAsString());
	}

	@Test
	public void aRegisteredPhoneGetsNoCode() {
		startToLogin();
		click(R.id.tvRegister);
		waitForActivity(RegisterActivity.class);
		type(R.id.etRegisterNum, "13800000001");
		click(R.id.tvSendSmsCode);
		assertEquals("该手机号已被注册", waitForDialog());
		// The backend refuses a registered phone before it generates a code, so none is stored for
		// it.
		assertNull(server.lastSmsCode("13800000001"));
	}

	private void assertDialogOn(int clickId, String message) {
		click(clickId);
		assertEquals(message, waitForDialog());
		// Dismissed so that the next `waitForDialog` can't read this dialog again.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
	}

	private void assertToastOn(int clickId, String message) {
		click(clickId);
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void stepOneChecksEachField() {
		startToLogin();
		click(R.id.tvRegister);
		waitForActivity(RegisterActivity.class);
		// Checks run in a fixed order and stop at the first failure, so each field is filled only
		// after its own message is seen.
		assertDialogOn(R.id.tvSendSmsCode, "请输入您的手机号码！");
		type(R.id.etRegisterNum, "1390000000");
		assertDialogOn(R.id.tvSendSmsCode, "手机号码必须为11位！");
		type(R.id.etSmsCode, "12345");
		// A five-digit code fails on the device; the six-digit one moves on to the password
		// checks.
		assertToastOn(R.id.navBtnRight, "验证码输入有误!");
		type(R.id.etSmsCode, "123456");
		assertToastOn(R.id.navBtnRight, "请输入密码!");
		type(R.id.etPwd, "abc123");
		assertToastOn(R.id.navBtnRight, "请再次输入密码!");
		type(R.id.etPwdAgin, "abc124");
		assertToastOn(R.id.navBtnRight, "两次输入密码不一致");
		type(R.id.etPwdAgin, "abc123");
		// With every other field valid, "下一步" checks the phone length again.
		assertDialogOn(R.id.navBtnRight, "手机号码必须为11位！");
		// a number the server has not accepted yet
		type(R.id.etRegisterNum, NEW_PHONE);
		// No code was ever sent to this number, so the device refuses it before asking the
		// backend.
		assertToastOn(R.id.navBtnRight, "请输入正确的手机号");
		// Every refusal keeps the form on step 0.
		assertEquals(View.VISIBLE, view(R.id.layStatus1).getVisibility());
	}

	@Test
	public void companyNeedsItsDetailsAndBothPhotos() throws Exception {
		startToLogin();
		click(R.id.tvRegister);
		waitForActivity(RegisterActivity.class);
		newPhoneToDetails();
		click(R.id.tvSeller);
		// The company form checks its fields in order, starting with the company's full name.
		assertToastOn(R.id.navBtnRight, "请输入公司全称");
		type(R.id.etRegisterSellerName, "某某快递有限公司");
		type(R.id.etRegisterSellerNum, "914401010000000000");
		type(R.id.etRegisterSellerBank, "建设银行");
		type(R.id.etRegisterSellerBankCardNum, "4400000000000000");
		photoFromAlbum(R.id.laySellerIDForworld, ORANGE);
		// Read before the upload so it can be compared byte for byte afterwards.
		byte[] album = Files.readAllBytes(Paths.get(MediaStoreStandIn.files.get(0)));
		// The company needs both photos; with only the licence photo, it asks for the rest.
		assertToastOn(R.id.navBtnRight, "请补充完整照片资料");
		photoFromCamera(R.id.laySellerPhoto, GREEN);
		click(R.id.navBtnRight);
		waitForToast("注册成功,请耐心等候审核");
		// the album's own file is left as it was
		assertArrayEquals(album, Files.readAllBytes(Paths.get(MediaStoreStandIn.files.get(0))));

		JsonObject c = server.courier(NEW_PHONE);
		assertEquals(1, c.get("jobtype").getAsInt());
		assertEquals("某某快递有限公司", c.get("rz_name").getAsString());
		assertEquals("914401010000000000", c.get("rz_license_number").getAsString());
		// The album photo went to the licence field and the camera photo to the photo field.
		assertColour(ORANGE, uploaded(c, "rz_license_img"));
		assertColour(GREEN, uploaded(c, "rz_photo"));
	}
}
