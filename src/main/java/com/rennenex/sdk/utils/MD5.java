/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.rennenex.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要: 字符串的UTF-8字节求MD5, 输出32位小写十六进制(可直接用作缓存文件名)
 */
public class MD5 {
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	public static String toMD5(String _str) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// 每个Java平台都必须提供MD5
			throw new IllegalStateException(e);
		}
		byte[] digest = md.digest(_str.getBytes(StandardCharsets.UTF_8));
		char[] out = new char[digest.length * 2];
		for (int i = 0; i < digest.length; i++) {
			// The & 0x0f drops the sign-extension bits of the signed byte shift. For example, byte
			// 0xA3 yields 'a' and then '3'.
			out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
			out[i * 2 + 1] = HEX[digest[i] & 0x0f];
		}
		return new String(out);
	}
}
