/*
 * Stand-in for ShareSDK's entry point (cn.sharesdk.framework.ShareSDK, ShareSDK by MOB).
 * No share service: it keeps the application context for Platform.share, which hands the share
 * on to Android's ACTION_SEND.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
	static Context context;

	public static void initSDK(Context context) {
		// Keeps the context only, whereas ShareSDK proper also loads its app key and platform
		// configuration here.
		ShareSDK.context = context.getApplicationContext();
	}

	public static Platform getPlatform(String name) {
		if (SinaWeibo.NAME.equals(name))
			return new SinaWeibo();
		if (QQ.NAME.equals(name))
			return new QQ();
		if (Wechat.NAME.equals(name))
			return new Wechat();
		if (WechatMoments.NAME.equals(name))
			return new WechatMoments();
		return null;
	}

	public static void stopSDK() {
		context = null;
	}
}
