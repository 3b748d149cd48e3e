/*
 * Lets the user set a gesture pattern on a nine-dot view and saves it in default shared
 * preferences under the key gesturelock. Each finished drawing goes to setResult(String), which
 * counts steps in setCurrent. With launch flags 0, the first drawing is checked against the stored
 * pattern, the second becomes the new one and the third confirms it. With any other flags, the
 * first is the new one and the second confirms it. A match stores the pattern and returns result
 * 100 with status 1; the back key returns 100 with status 0.
 */
package com.torvonix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.R;
import com.torvonix.cmd.resp.CmdResp_Common;
import com.torvonix.ui.CircleImageView;
import com.rennenex.sdk.dataservice.msg.MsgCmdNetdataResp;
import com.rennenex.sdk.dataservice.msg.MsgFileDownloadResp;
import com.rennenex.sdk.dataservice.msg.MsgImgNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;
import com.takwolf.android.lock9.Lock9View;

import org.json.JSONObject;

public class SetGestureLockActivity extends BaseActivity {

	private CircleImageView sendUserPhoto;
	TextView tvDesc;
	private ImageView imgGG;
	private Lock9View mLock9View;
	// 第一次设置本地手势密码
	private String setFirstGestureLock;
	// 设置次数1和2的统计
	private int setCurrent = 0;
	/**
	 * Raw launch flags; 0 asks for the stored pattern first, any other value goes straight to
	 * drawing a new one.
	 */
	private int FLAG = 0;

	/**
	 * Read once in initUI, so it is not refreshed after a save in this screen.
	 */
	String myGestureLock;
    private String commGetstureLock;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesturelock);
	}

	@Override
	public void readUserdata() {
	}

	@Override
    public void createCmdList() {

	}

	@Override
	public void loadData() {
		getOutOfBundle();
		initUI();
	}

	private void getOutOfBundle() {
		Intent intent = getIntent();
		if (intent != null) {
			FLAG = intent.getFlags();
		}
	}

	private void initUI() {
		mLock9View = (Lock9View) findViewById(R.id.lock_9_view);
		sendUserPhoto = (CircleImageView) findViewById(R.id.sendUserPhoto);
		sendUserPhoto.setVisibility(View.INVISIBLE);
		imgGG = (ImageView) findViewById(R.id.imgGG);
		imgGG.setVisibility(View.INVISIBLE);
		tvDesc = (TextView) findViewById(R.id.tvDesc);
		if (FLAG == 0) {
			tvDesc.setText("绘制原手势锁密码");
		} else {
			tvDesc.setText("绘制手势锁密码");
		}
		mLock9View.setErrorCount(5);
		mLock9View.setIsOpenLock(false);
		mLock9View.setSharedPreferencesName("gesturelock");
		mLock9View.setCallBack(new Lock9View.CallBack() {
			@Override
			public void onFinish(String password, boolean error, int errorCount) {
				// A drawing flagged as an error only shows a toast and does not advance
				// setCurrent.
				if (error) {
					CommonUtils.commToast(SetGestureLockActivity.this,
							"少于3个点,请重试", 1);
				} else {
					setResult(password);
				}
			}
		});

		SharedPreferences sprfs = PreferenceManager.getDefaultSharedPreferences(this);
		myGestureLock = sprfs.getString("gesturelock", null);

	}

	/**
	 * 处理一次手势绘制的结果
	 * 
	 * @param password
	 */
	private void setResult(String password) {
		// Reset to white on each drawing, clearing the red or dark red left by an error prompt.
		tvDesc.setTextColor(getResources().getColor(R.color.white));
		// Trace with FLAG 0: a drawing matching the stored pattern gives 1 and prompts for a new
		// one; the next gives 2 and is kept; the next gives 3 and is confirmed in setLockSuccess.
		// A wrong old pattern resets it to 0.
		setCurrent++;
		if (setCurrent == 1) {
			setFirstGestureLock = password;
			if (FLAG == 0) {
				// With nothing stored, the first drawing passes unchecked and the next one becomes
				// the new pattern.
				if (myGestureLock != null) {
					if (myGestureLock.equals(setFirstGestureLock)) {
						tvDesc.setText("绘制新手势锁密码");
						mLock9View.doClear();
					} else {
						tvDesc.setText("原手势锁密码错误,请重试");
						tvDesc.setTextColor(getResources().getColor(
								R.color.red));
						setCurrent = 0;
					}
				}

			} else {
				// Without FLAG 0, the first drawing is the candidate, and the next one reaches
				// setLockSuccess.
				setFirstGestureLock = password;
				tvDesc.setText("再次绘制手势锁密码");
				mLock9View.doClear();
			}

		} else if (setCurrent == 2) {

			if (FLAG == 0) {
				setFirstGestureLock = null;
				setFirstGestureLock = password;
				tvDesc.setText("再次绘制手势锁密码");
				mLock9View.doClear();
			} else {
				setLockSuccess(password);
			}
		} else {
			// Reached only with FLAG 0, after old and new patterns are in; a failed confirm steps
			// setCurrent back to 2, so the next drawing lands here again.
			setLockSuccess(password);

		}
	}

	/**
	 * 确认手势，与第一次一致时保存
	 * 
	 * @param password
	 */
	private void setLockSuccess(String password) {
		commGetstureLock = password;
		// Compared with the candidate kept by the previous step; on a match the pattern is written
		// with commit before the result is set.
		if (setFirstGestureLock.equals(password)) {
			SharedPreferences defaultSharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			SharedPreferences.Editor edit = defaultSharedPreferences.edit();
			edit.putString("gesturelock", password);
			edit.commit();
			Toast.makeText(this, "设置成功!", Toast.LENGTH_LONG).show();
			Intent intent = new Intent();
			intent.putExtra("status", 1);
			// Calls Activity.setResult(int, Intent), not the private setResult(String) above;
			// status 1 marks success.
			setResult(100, intent);
			finish();
		} else {
			tvDesc.setText("确认手势锁错误,请重试!");
			tvDesc.setTextColor(getResources().getColor(R.color.d80000));
			// Stepping back one keeps the candidate, so the next drawing is again treated as a
			// confirmation rather than a restart.
			setCurrent--;
			commGetstureLock = null;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("status", 0);
			setResult(100, intent);
			finish();
		}
		// Returns true for every key, so all key presses are consumed here; only back finishes,
		// reporting status 0.
		return true;
	}
	
	@Override
	public boolean procCmdResp(MsgCmdNetdataResp _msgCmdNetdataResp,
			CmdResp_Common _cmdRespCommon, JSONObject _jbCmdRespData,
			boolean _isHasShowError) {
		return false;
	}

	@Override
	public boolean procImageResp(MsgImgNetdataResp _msgImgNetdataResp,
			boolean _isHasShowError) {
		return false;
	}

	@Override
	public boolean procFileResp(MsgFileDownloadResp _msgFileDownloadResp,
			boolean _isHasShowError) {
		return false;
	}

	@Override
	public void onProcAuthCallback(int _procSteps, int _errorCode,
			String _errorCause, boolean _isProcLogin, int _loginErrorCode,
			String _loginErrorCause) {
		
	}
}
