/*
 * Static HTTP helpers over HttpURLConnection: GET for images, form POST for commands, and ranged
 * GET for size probes and partial downloads. Each method opens its own connection through
 * getHttpURLConnection and sets 30-second connect and read timeouts. It then either reads the
 * whole body into memory with readStream or hands back the open stream. Unaccepted status codes
 * give null, or -1 for the size probe, and I/O errors propagate as Exception.
 */
package com.rennenex.sdk.utils;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetDataUtils {
	public static HttpURLConnection getHttpURLConnection(String _strUrl)
			throws Exception {
		URL url = new URL(_strUrl);
		// The cast holds for http and https URLs; other schemes give a non-HTTP connection and a
		// ClassCastException.
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		return conn;
	}

	/**
	 * Reads until -1 and closes the given input stream, so callers must not read it afterwards.
	 */
	public static byte[] readStream(InputStream _inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = _inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		_inStream.close();
		return outStream.toByteArray();
	}

	public static byte[] getImage(String _strImgUrl) throws Exception {
		HttpURLConnection conn = getHttpURLConnection(_strImgUrl);
		conn.setConnectTimeout(30 * 1000);
		conn.setReadTimeout(30 * 1000);
		conn.setRequestMethod("GET");
		InputStream inStream = conn.getInputStream();
		if (conn.getResponseCode() == 200) {
			return readStream(inStream);
		} else {
			inStream.close();
			return null;
		}
	}

	/**
	 * On 200 the stream is returned open; the caller reads it to the end and closes it.
	 */
	public static InputStream getImageStream(String _strImgUrl)
			throws Exception {
		HttpURLConnection conn = getHttpURLConnection(_strImgUrl);
		conn.setConnectTimeout(30 * 1000);
		conn.setReadTimeout(30 * 1000);
		conn.setRequestMethod("GET");
		InputStream inStream = conn.getInputStream();
		if (conn.getResponseCode() == 200) {
			return inStream;
		} else {
			inStream.close();
			return null;
		}

	}

	/**
	 * The body is the UTF-8 bytes of _strCmdData as given, so callers must supply already
	 * form-encoded text.
	 */
	public static byte[] getCmd(String _strCmdUrl, String _strCmdData)
			throws Exception {
		HttpURLConnection conn = getHttpURLConnection(_strCmdUrl);
		conn.setConnectTimeout(30 * 1000);
		conn.setReadTimeout(30 * 1000);
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setRequestMethod("POST");
		conn.setUseCaches(false);
		conn.setInstanceFollowRedirects(true);
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.connect();
		// The output is closed before the response is requested, which completes sending the
		// request body.
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		out.write(_strCmdData.getBytes("utf-8"));
		out.flush();
		out.close();

		InputStream inStream = conn.getInputStream();
		if (conn.getResponseCode() == 200) {
			return readStream(inStream);
		} else {
			inStream.close();
			return null;
		}
	}

	public static InputStream getCmdStream(String _strCmdUrl,
			String _strCmdData) throws Exception {
		HttpURLConnection conn = getHttpURLConnection(_strCmdUrl);
		conn.setConnectTimeout(30 * 1000);
		conn.setReadTimeout(30 * 1000);
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setRequestMethod("POST");
		conn.setUseCaches(false);
		conn.setInstanceFollowRedirects(true);
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.connect();
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		out.write(_strCmdData.getBytes("utf-8"));
		out.flush();
		out.close();

		// The status is checked before opening the input stream, and on 200 that stream is
		// returned open for the caller to close.
		if (conn.getResponseCode() == 200) {
			return conn.getInputStream();
		} else {
			return null;
		}
	}

	public static long getFileDataSize(String _strUrl) throws Exception {
		HttpURLConnection conn = getHttpURLConnection(_strUrl);
		conn.setConnectTimeout(30 * 1000);
		conn.setReadTimeout(30 * 1000);
		conn.setDoInput(true);
		conn.setRequestMethod("GET");
		conn.setInstanceFollowRedirects(true);
		// Asking for only byte 0 makes a range-aware server answer with a Content-Range that
		// carries the total. For example, "bytes 0-0/5120" split on "/" gives 5120. A 200 reply
		// without that header leaves -1, and a non-numeric total makes Long.valueOf throw
		// NumberFormatException.
		conn.setRequestProperty("Range", "bytes=0-0");
		conn.connect();

		long size = -1;
		if (conn.getResponseCode() == 206 || conn.getResponseCode() == 200) {
			String range = conn.getHeaderField("Content-Range");
			if (!TextUtils.isEmpty(range)) {
				// Content-Range: bytes 0-0/<total size>
				String[] strPos = range.split("/");
				if (strPos != null && strPos.length == 2) {
					size = Long.valueOf(strPos[1]);
				}
			}
		}
		conn.disconnect();
		return size;
	}

	public static byte[] getFileData(String _strUrl, long _startPos,
			long _endPos) throws Exception {
		HttpURLConnection conn = getHttpURLConnection(_strUrl);
		conn.setConnectTimeout(30 * 1000);
		conn.setReadTimeout(30 * 1000);
		conn.setDoInput(true);
		conn.setRequestMethod("GET");
		conn.setInstanceFollowRedirects(true);

		// Both ends are inclusive: start 100 and end 199 give "bytes=100-199", which is 100 bytes.
		StringBuffer range = new StringBuffer("bytes=");
		range.append(_startPos);
		range.append("-");
		range.append(_endPos);

		conn.setRequestProperty("Range", range.toString());

		InputStream inStream = conn.getInputStream();
		// A 200 status means the server sent the whole resource instead of the requested range, which
		// fits only a range from 0.
		if (conn.getResponseCode() == 206 || (conn.getResponseCode() == 200 && _startPos == 0)) {
			return readStream(inStream);
		} else {
			inStream.close();
			return null;
		}
	}
}
