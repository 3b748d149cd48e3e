/*
 * Drives the data service layer without any screens. bind builds a DataServiceInvocation whose
 * main-looper handler passes every message back to it. A Listener stores each callback in a field
 * that the tests poll with waitFor. A reply field is cleared before the request it belongs to, so
 * an older reply can't end the wait. The download test instead binds CmdDataService directly and
 * sends its request through the binder.
 */
package com.torvonix.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.rennenex.sdk.dataservice.msg.MsgCmdNetdataResp;
import com.rennenex.sdk.dataservice.msg.MsgFileDownloadResp;
import com.rennenex.sdk.dataservice.msg.MsgImgNetdataResp;
import com.rennenex.sdk.download.DBDownloadOper;
import com.rennenex.sdk.download.DBdataDownload;
import com.rennenex.sdk.utils.MD5;
import com.torvonix.AppTestBase;
import com.torvonix.cmd.CmdA_Login;
import com.torvonix.cmd.req.metadata.CmdReqMetadataA_login;
import com.torvonix.cmd.resp.CmdRespA_Login;
import com.torvonix.cmd.resp.CmdResp_Common;
import com.torvonix.download.DownloadMgr;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * gettoken and login go from com.torvonix.cmd through DataServiceInvocation, the binder and
 * CmdDataService's threads to the stub backend, and the parsed replies come back.
 */
public class CmdDataServiceTest extends AppTestBase {
	private DataServiceInvocation inv;
	private Handler handler;
	private boolean loaded;
	private int[] auth; // procSteps, errorCode
	private MsgCmdNetdataResp resp;
	private CmdResp_Common common;
	private JSONObject json;
	private MsgFileDownloadResp file;

	@Before
	public void bind() {
		Application app = RuntimeEnvironment.getApplication();
		// Service messages arrive on the main looper and must be handed to OnBaseMessageHandler,
		// or no listener callback fires.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				inv.OnBaseMessageHandler(msg);
			}
		};
		inv = new DataServiceInvocation(app, handler, new Listener());
		// The invocation loads its data asynchronously, and Listener.loadData sets loaded when
		// that is done.
		waitFor(() -> loaded);
		assertTrue(inv.getIsLoadDataFinsh());
	}

	@After
	public void unbind() {
		// Runs after every test, failing ones too, so no invocation outlives its test.
		inv.destroy();
	}

	@Test
	public void getTokenThenLogin() {
		// This first auth run only fetches the token and config, so it ends at step 1 with error
		// code 0.
		inv.procAuth(true, false, null, true);
		waitFor(() -> auth != null);
		assertEquals(1, auth[0]);
		assertEquals(0, auth[1]);
		assertNotNull(inv.getTokenInfo());
		assertEquals("020-88886666", inv.getCfgInfo().servicetel);

		CmdA_Login login = sendLogin("13800000001", "123456");
		assertEquals(0, login.getRespdataObj().respcode);
		assertEquals(1L, login.getRespdataObj().courierinfo.courierid);

		// the same login through the auth sequence marks the user logged in
		auth = null;
		// Passing login data runs the login step as well, so it ends at step 2 with the user
		// marked logged in.
		inv.procAuth(false, true, loginData("13800000001", "123456"), false);
		waitFor(() -> auth != null);
		assertEquals(2, auth[0]);
		assertEquals(0, auth[1]);
		assertTrue(inv.isUserLogin());
		assertEquals(1L, inv.getUserBaseInfo().userid);
	}

	@Test
	public void wrongPasswordGivesServerError() {
		inv.procAuth(true, false, null, true);
		waitFor(() -> auth != null);

		CmdA_Login login = sendLogin("13800000001", "654321");
		assertEquals(17, login.getRespdataObj().respcode);
		assertEquals("登录密码错误", login.getRespdataObj().errorcause);
	}

	/** The server sends a range in parts of at most 128 bytes: the 221-byte photo is saved whole. */
	@Test
	public void downloadSavesTheWholeFileSentInParts() throws Exception {
		DBdataDownload row = new DBdataDownload();
		row.userid = "1";
		row.type = 1;
		row.dataid = "courier1";
		row.url = "http://127.0.0.1:" + server.getPort() + "/img/courier1.png";
		row.savefilepath = app().getFilesDir().getPath();
		row.savefilename = "courier1.png";
		row.status = 1;
		// The download row must be stored before the request, which carries the same userid, type
		// 1 and dataid.
		assertTrue(DBDownloadOper.setDownloadInfo(app().getContentResolver(), row) > 0);
		// The one-element array lets the anonymous connection hand the binder back to the test.
		CmdDataService.CmdDataBinder[] binder = new CmdDataService.CmdDataBinder[1];
		ServiceConnection conn = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {
				binder[0] = (CmdDataService.CmdDataBinder) service;
			}
			public void onServiceDisconnected(ComponentName name) {}
		};
		app().bindService(new Intent(app(), CmdDataService.class), conn, Context.BIND_AUTO_CREATE);
		waitFor(() -> binder[0] != null);
		DownloadMgr mgr = new DownloadMgr();
		mgr.setUserid("1");
		assertTrue(binder[0].sendFileDownloadRequest(mgr.makeRequestMessage(handler, 0, 0, 0, 1, "courier1")));
		// Waiting ends at status 4 or on any error, so a failure shows up as a failed assertion
		// rather than a timeout.
		waitFor(() -> file != null && (file.status == 4 || file.error != 0));
		app().unbindService(conn);
		assertEquals(0, file.error);
		// The saved file must match the stub's source byte for byte, so a lost or repeated part
		// fails the test.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/img/courier1.png")),
				Files.readAllBytes(new File(row.savefilepath, row.savefilename).toPath()));
	}

	private CmdA_Login sendLogin(String loginid, String password) {
		CmdA_Login login = new CmdA_Login();
		login.setSeqidRange(65537, 131071);
		login.setRespdataObj(new CmdRespA_Login());
		login.setCmdRequestParam("", "", loginData(loginid, password));
		// Cleared first, so the wait cannot end on an earlier reply.
		resp = null;
		assertTrue(inv.procCmdSend(login, false, -1, -1, false, false));
		// The listener sees every reply; checkMsgCmdResp keeps the wait going until this command's
		// own reply arrives.
		waitFor(() -> resp != null && login.checkMsgCmdResp(resp));
		// Parses the stored common header and JSON into the command's response object, which the
		// callers then read.
		inv.procCmdParserResponse(login, common, json);
		return login;
	}

	private static CmdReqMetadataA_login loginData(String loginid, String password) {
		CmdReqMetadataA_login d = new CmdReqMetadataA_login();
		d.loginid = loginid;
		// The password is sent only as its MD5 hash.
		d.loginpw = MD5.toMD5(password);
		return d;
	}

	/**
	 * Only loadData, procCmdResp, procFileResp and onProcAuthCallback record anything; the other
	 * callbacks do nothing.
	 */
	private class Listener implements DataServiceInvocation.IDataServiceLisntener {
		public void createCmdList() {}
		public void readUserdata() {}
		public void loadData() { loaded = true; }
		public boolean procCmdResp(MsgCmdNetdataResp r, CmdResp_Common c, JSONObject j, boolean shown) {
			resp = r;
			common = c;
			json = j;
			return false;
		}
		public boolean procImageResp(MsgImgNetdataResp r, boolean shown) { return false; }
		public boolean procFileResp(MsgFileDownloadResp r, boolean shown) {
			file = r;
			return false;
		}
		public void onProcAuthCallback(int steps, int code, String cause, boolean isLogin, int loginCode, String loginCause) {
			// Keeps only the step count and error code; the login flag, login code and causes are
			// dropped.
			auth = new int[] { steps, code };
		}
		public void exitAppClient() {}
		public void gotoMainActivity() {}
		public void gotoLoginActivity() {}
		public void gotoStartActivity() {}
	}
}
