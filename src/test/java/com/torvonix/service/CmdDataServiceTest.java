package com.torvonix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rennenex.sdk.dataservice.msg.MsgCmdNetdataResp;
import com.rennenex.sdk.dataservice.msg.MsgFileDownloadResp;
import com.rennenex.sdk.dataservice.msg.MsgImgNetdataResp;
import com.rennenex.sdk.utils.MD5;
import com.torvonix.AppTestBase;
import com.torvonix.cmd.CmdA_Login;
import com.torvonix.cmd.req.metadata.CmdReqMetadataA_login;
import com.torvonix.cmd.resp.CmdRespA_Login;
import com.torvonix.cmd.resp.CmdResp_Common;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * gettoken and login go from com.torvonix.cmd through DataServiceInvocation, the binder and
 * CmdDataService's threads to the stub backend, and the parsed replies come back.
 */
public class CmdDataServiceTest extends AppTestBase {
	private DataServiceInvocation inv;
	private boolean loaded;
	private int[] auth; // procSteps, errorCode
	private MsgCmdNetdataResp resp;
	private CmdResp_Common common;
	private JSONObject json;

	@Before
	public void bind() {
		Application app = RuntimeEnvironment.getApplication();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				inv.OnBaseMessageHandler(msg);
			}
		};
		inv = new DataServiceInvocation(app, handler, new Listener());
		waitFor(() -> loaded);
		assertTrue(inv.getIsLoadDataFinsh());
	}

	@After
	public void unbind() {
		inv.destroy();
	}

	@Test
	public void getTokenThenLogin() {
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

	private CmdA_Login sendLogin(String loginid, String password) {
		CmdA_Login login = new CmdA_Login();
		login.setSeqidRange(65537, 131071);
		login.setRespdataObj(new CmdRespA_Login());
		login.setCmdRequestParam("", "", loginData(loginid, password));
		resp = null;
		assertTrue(inv.procCmdSend(login, false, -1, -1, false, false));
		waitFor(() -> resp != null && login.checkMsgCmdResp(resp));
		inv.procCmdParserResponse(login, common, json);
		return login;
	}

	private static CmdReqMetadataA_login loginData(String loginid, String password) {
		CmdReqMetadataA_login d = new CmdReqMetadataA_login();
		d.loginid = loginid;
		d.loginpw = MD5.toMD5(password);
		return d;
	}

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
		public boolean procFileResp(MsgFileDownloadResp r, boolean shown) { return false; }
		public void onProcAuthCallback(int steps, int code, String cause, boolean isLogin, int loginCode, String loginCause) {
			auth = new int[] { steps, code };
		}
		public void exitAppClient() {}
		public void gotoMainActivity() {}
		public void gotoLoginActivity() {}
		public void gotoStartActivity() {}
	}
}
