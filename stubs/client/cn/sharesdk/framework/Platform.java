/*
 * Stand-in for ShareSDK's share platform (cn.sharesdk.framework.Platform, ShareSDK by MOB).
 * share() hands the title, text and link on to Android's ACTION_SEND through a chooser.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;

public abstract class Platform {
	public static final int SHARE_WEBPAGE = 4;

	/**
	 * Every platform opens the same Android share chooser, unlike ShareSDK, which shares straight
	 * to the chosen platform's app or service.
	 */
	public void share(ShareParams params) {
		Context context = ShareSDK.context;
		if (context == null)
			return;
		String link = params.url != null ? params.url : params.titleUrl;
		String text = params.text != null ? params.text : "";
		if (link != null && !text.contains(link))
			text = text.length() == 0 ? link : text + "\n" + link;
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, params.title);
		send.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(send, params.title);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

	public static class ShareParams {
		String title;
		String titleUrl;
		String text;
		String url;
		int shareType;
		String imagePath;

		public ShareParams() {
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		/** 只有网页分享：链接总是放进文字 */
		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		/** ACTION_SEND 只带文字，图片不转交 */
		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
