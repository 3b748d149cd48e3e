/*
 * Callback that receives share data keyed by platform, each entry holding named parameter values.
 */
package com.torvonix.onekeyshare;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public interface ThemeShareCallback {
	
	
	public void doShare(HashMap<Platform, HashMap<String, Object>> shareDatas);
	
}
