/*
 * Callback that lets the caller adjust the share parameters for each platform before sharing.
 */
package com.torvonix.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
	
}
