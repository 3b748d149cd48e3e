/*
 * Wraps android.util.Log so messages go out only for tags that isOutput allows. With DEBUG false,
 * isOutput returns false for every tag and each wrapper returns 0 without logging. With DEBUG
 * true, only SDK_UTILS and SDK_DATASERVICE can log, each gated by its OF_ flag.
 */
package com.rennenex.sdk.utils;

import android.util.Log;

public class MyLoger {
	public static final String SDK_UTILS = "SDK_UTILS";
	public static final boolean OF_SDK_UTILS = true;
	
	public static final String SDK_DATASERVICE = "SDK_DATASERVICE";
	public static final boolean OF_SDK_DATASERVICE = true;
	
	public static final boolean DEBUG = false;
	
	//开关
	public static boolean isOutput(String TAG){
		if(DEBUG){
			if(TAG != null && TAG.equals(SDK_UTILS)){
				return OF_SDK_UTILS;
			}
			
			if(TAG != null && TAG.equals(SDK_DATASERVICE)){
				return OF_SDK_DATASERVICE;
			}
			
			return false;
		}else{
			return false;
		}
	}
	
	// Verbose
	public static int v(String tag, String msg) {
		return isOutput(tag) ? Log.v(tag, msg) : 0;
	}
	
	// Debug
	public static int d(String tag, String msg) {
		return isOutput(tag) ? Log.d(tag, msg) : 0;
	}

	// Info
	public static int i(String tag, String msg) {
		return isOutput(tag) ? Log.i(tag, msg) : 0;
	}
	
	// Warn
	public static int w(String tag, String msg) {
		return isOutput(tag) ? Log.w(tag, msg) : 0;
	}

	// Error
	public static int e(String tag, String msg) {
		return isOutput(tag) ? Log.e(tag, msg) : 0;
	}
}
