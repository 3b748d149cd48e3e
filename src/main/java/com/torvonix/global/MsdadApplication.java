/*
 * Application subclass that holds state for the whole process: a static instance set in onCreate,
 * the main activity, a list of other open activities, a push message that can be read once, and
 * device values fetched lazily and cached. Activities register through addActivity and
 * removeActivity, and setMainActivity moves an activity out of that list. closeActivity and
 * exitApp empty the list by polling it and finishing each live activity, and exitApp then ends the
 * process. getInstance returns null until onCreate has run.
 */
package com.torvonix.global;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;

import com.torvonix.activity.MainActivity;
import com.torvonix.cmd.resp.metadata.CmdRespMetadata_pushmsginfo;
import com.torvonix.ui.DesktopLayout;
import com.rennenex.sdk.utils.FileEnv;
import com.rennenex.sdk.utils.ImgCacheManage;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class MsdadApplication extends Application {
	private MainActivity mMainActivity = null;// MainActivity对象
	/**
	 * Holds every tracked activity except the main one; closeActivity and exitApp poll it until it
	 * is empty.
	 */
	private LinkedList<Activity> mAcyList = new LinkedList<Activity>();

	/**
	 * Stored until it is read once, because getPushmsginfo clears it.
	 */
	CmdRespMetadata_pushmsginfo mPushmsginfo = null;
	private String mDeviceIMEI = "";
	private int mScreenWidth = 0;// 屏幕宽度
	private int mScreenHeight = 0;// 屏幕高度
	private String mUserAgent = "";
	private String mNetName = "";
	private static MsdadApplication instance;
	private DesktopLayout mDesktopLayout;
	private ImgCacheManage mImgCacheManage;

	public static MsdadApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		FileEnv.getInstance().getPGPath(this);

		// Assigned only here, so getInstance returns null until this line runs, including during
		// the FileEnv call above.
		instance = this;
	}

	public void setPushmsginfo(CmdRespMetadata_pushmsginfo _info) {
		mPushmsginfo = _info;
	}

	/**
	 * Take-once read: a second call returns null until setPushmsginfo stores a new message.
	 */
	public CmdRespMetadata_pushmsginfo getPushmsginfo() {
		CmdRespMetadata_pushmsginfo msg = mPushmsginfo;
		mPushmsginfo = null;
		return msg;
	}

	public void setMainActivity(MainActivity mainAct) {
		// Dropped from the list so the main activity is tracked only by mMainActivity;
		// closeActivity then finishes it only when closeMainAct is true.
		removeActivity(mainAct);
		mMainActivity = mainAct;
	}

	public MainActivity getMainActivity() {
		return mMainActivity;
	}

	public String getDeviceIMEI() {
		// The value is cached only once it is non-empty; if getDeviceId returns null or empty, the
		// lookup repeats on the next call.
		if (TextUtils.isEmpty(mDeviceIMEI)) {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			mDeviceIMEI = tm.getDeviceId();
		}
		return mDeviceIMEI;
	}

	public int getScreenWidth() {
		// Both sizes are filled together, so whichever getter runs first caches width and height
		// for the other; a zero value triggers another query.
		if (mScreenWidth <= 0) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			Point outSize = new Point();
			display.getSize(outSize);
			mScreenWidth = outSize.x;
			mScreenHeight = outSize.y;
		}
		return mScreenWidth;
	}

	public int getScreenHeight() {
		if (mScreenHeight <= 0) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			Point outSize = new Point();
			display.getSize(outSize);
			mScreenWidth = outSize.x;
			mScreenHeight = outSize.y;
		}
		return mScreenHeight;
	}

	public String getUserAgent() {
		if (TextUtils.isEmpty(mUserAgent)) {
			// A WebView is built only to read its default user-agent string, and later calls reuse
			// the cached text.
			WebView webView = new WebView(this);
			mUserAgent = webView.getSettings().getUserAgentString();
		}
		return mUserAgent;
	}

	public String getNetName() {
		if (TextUtils.isEmpty(mNetName)) {
			ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
			// With no active network, mNetName stays empty and the lookup repeats on the next
			// call.
			if (networkInfo != null) {
				mNetName = networkInfo.getTypeName();
			}
		}
		return mNetName;
	}

	public String[] getPhoneMemory() {
		// Index 0 receives total memory and index 1 available memory, both as formatted size
		// strings.
		final String[] info = { "", "" };
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		long availableBytes = mi.availMem;
		// 获取总的内存空间
		long mTotal = 0;
		String path = "/proc/meminfo";
		try {
			FileReader fileReader = new FileReader(path);
			BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
			String content = bufferedReader.readLine();
			if (content != null) {
				// The first line of /proc/meminfo looks like "MemTotal:  2048000 kB"; token 1 is
				// the kB count, so the total becomes 2048000 * 1024 = 2097152000 bytes. On
				// IOException the total stays 0.
				mTotal = Integer.valueOf(content.split("\\s+")[1]) * 1024L;
			}
			bufferedReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		info[0] = Formatter.formatFileSize(this, mTotal);
		info[1] = Formatter.formatFileSize(this, availableBytes);
		return info;
	}

	/**
	 * @param _packageName
	 *            要判断应用的包名
	 * @param _activity
	 *            上下文
	 * @return boolean
	 */
	public static boolean isAppForeground(String _packageName, Activity _activity) {
		ActivityManager activityManager = (ActivityManager) _activity.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the topmost running task is requested, so the result is true only when that task's
		// top activity belongs to the given package.
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);

		if (tasksInfo.size() > 0) {
			// 应用程序位于堆栈的顶层
			if (_packageName.equals(tasksInfo.get(0).topActivity.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	public ImgCacheManage getImgCacheManage() {
		// Created on first request and reused after that.
		if (mImgCacheManage == null) {
			mImgCacheManage = new ImgCacheManage();
		}
		return mImgCacheManage;
	}

	public void addActivity(Activity acy) {
		mAcyList.add(acy);
	}

	public void removeActivity(Activity acy) {
		mAcyList.remove(acy);
	}

	public void closeActivity(boolean closeMainAct, Activity acceptAct) {
		try {
			// poll removes each entry as it goes, so the list ends empty; acceptAct is removed
			// from the list but left running.
			while (mAcyList.size() != 0) {
				Activity acy = mAcyList.poll();
				if ((acy != null) && (!acy.isFinishing()) && (acy != acceptAct)) {
					acy.finish();
				}
			}
			if (closeMainAct) {
				if ((mMainActivity != null) && (!mMainActivity.isFinishing())) {
					mMainActivity.finish();
				}
				mMainActivity = null;
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * System.exit(0) sits in finally, so the process ends even if finishing an activity throws.
	 */
	public void exitApp() {
		try {
			while (mAcyList.size() != 0) {
				Activity acy = mAcyList.poll();
				if ((acy != null) && (!acy.isFinishing())) {
					acy.finish();
				}
			}
			if ((mMainActivity != null) && (!mMainActivity.isFinishing())) {
				mMainActivity.finish();
			}
			mMainActivity = null;
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			System.exit(0);
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

}
