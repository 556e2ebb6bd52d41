package com.abc.activity.notice.diandao;

import java.security.MessageDigest;

/** MD5 of a string as 32 lower-case hex digits (the userpic signature). */
public class Md5Utils {

	public static String encrypt(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
