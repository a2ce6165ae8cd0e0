/*
 * Hashes a string to its MD5 digest written as lowercase hex, and rethrows the checked algorithm
 * and encoding exceptions as unchecked ones.
 */
package com.solritra.wordsi.core;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具
 */
public class DesUtils {
	/**
	 * 字符串的MD5值，32位小写十六进制
	 */
	public static String MD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				// Masking with 0xff turns the signed byte into 0 to 255, and %02x pads it to two
				// digits: -1 gives ff and 10 gives 0a, so the 16 digest bytes always make 32
				// characters.
				builder.append(String.format("%02x", digest[i] & 0xff));
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
