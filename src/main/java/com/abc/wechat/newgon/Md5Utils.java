/*
 * Hex-encodes the MD5 digest of a string's UTF-8 bytes; any exception gives an empty string
 * instead.
 */
package com.abc.wechat.newgon;

import java.security.MessageDigest;

public class Md5Utils {
	/** 字符串的MD5（32位小写十六进制） */
	public static String encrypt(String str) {
		try {
			byte[] b = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				// Masking keeps negative bytes from printing sign-extended, and %02x pads each
				// byte, e.g. 10 becomes "0a".
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
