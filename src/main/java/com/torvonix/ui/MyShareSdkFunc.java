/*
 * Holds one static helper for sharing, which copies a raw image resource to internal storage once
 * and hands back its path.
 */
package com.torvonix.ui;

import android.content.Context;
import android.content.res.Resources;

import com.torvonix.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * ShareSDK 分享的公共方法
 */
public class MyShareSdkFunc {

	/**
	 * 默认分享图片：R.raw.icon_share 第一次用时复制到应用私有目录，返回其绝对路径；复制不成时返回 null。
	 */
	public static String getShareSdkDefaultShareImagePath(Context context) {
		File file = new File(context.getFilesDir(), "icon_share.png");
		// Once the file exists, later calls return it at once without reading the resource again.
		if (file.exists())
			return file.getAbsolutePath();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getResources().openRawResource(R.raw.icon_share);
			out = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int n;
			// Copies in 4096-byte blocks until read signals the end of the stream.
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return file.getAbsolutePath();
		} catch (IOException | Resources.NotFoundException e) {
			// The partial file is deleted, so the next call tries the copy again instead of
			// returning a damaged file.
			file.delete();
			return null;
		} finally {
			// The streams are closed whatever happens; a failure to close is only logged and does
			// not change the value already chosen.
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
