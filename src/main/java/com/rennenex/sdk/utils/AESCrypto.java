/*
 * Encrypts and decrypts text with AES-256 in CBC mode, using a key made by hashing a text key with
 * SHA-256. encrypt outputs Base64 of a fresh random IV followed by the ciphertext, and decrypt
 * splits that same layout apart again. Both methods must keep the same makeKey and IV_LEN.
 */
package com.rennenex.sdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密, 文本进文本出.
 * <p>
 * 密钥: 字符串密钥UTF-8字节的SHA-256摘要(AES-256); 模式: AES/CBC/PKCS5Padding, 每次随机16字节IV;
 * 密文: Base64(NO_WRAP)编码的 IV+密文, 只含ASCII字符, 可直接放进&lt;REQ&gt;/&lt;DATA&gt;或缓存文件.
 * 服务端若使用TYPE 0/1须按同样方式处理.
 */
public class AESCrypto {
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LEN = 16;

	/**
	 * Hashing turns key text of any length into exactly 32 bytes, so AES-256 is used whatever the
	 * key length.
	 */
	private static SecretKeySpec makeKey(String _key) throws Exception {
		byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(_key.getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(keyBytes, "AES");
	}

	/**
	 * 加密
	 * @param _key 密钥
	 * @param _plain 明文
	 * @return Base64文本
	 */
	public static String encrypt(String _key, String _plain) throws Exception {
		byte[] iv = new byte[IV_LEN];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, makeKey(_key), new IvParameterSpec(iv));
		byte[] enc = cipher.doFinal(_plain.getBytes(StandardCharsets.UTF_8));
		// The layout is the IV, then the ciphertext. A 5-byte plaintext pads to 16 cipher bytes,
		// which gives 32 bytes in total and 44 Base64 characters.
		byte[] out = new byte[IV_LEN + enc.length];
		System.arraycopy(iv, 0, out, 0, IV_LEN);
		System.arraycopy(enc, 0, out, IV_LEN, enc.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	/**
	 * 解密
	 * @param _key 密钥
	 * @param _cipherText encrypt得到的Base64文本
	 * @return 明文
	 */
	public static String decrypt(String _key, String _cipherText) throws Exception {
		byte[] data = Base64.decode(_cipherText, Base64.DEFAULT);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// The first IV_LEN bytes are the IV. Decoded input shorter than that makes the
		// IvParameterSpec constructor throw.
		cipher.init(Cipher.DECRYPT_MODE, makeKey(_key), new IvParameterSpec(data, 0, IV_LEN));
		byte[] plain = cipher.doFinal(data, IV_LEN, data.length - IV_LEN);
		return new String(plain, StandardCharsets.UTF_8);
	}
}
