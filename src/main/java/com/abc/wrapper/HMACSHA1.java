/*
 * Computes the raw HMAC-SHA1 of data keyed by key, both taken as UTF-8 bytes; any failure returns
 * an empty array rather than throwing.
 */
package com.abc.wrapper;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1 签名
 */
public class HMACSHA1 {
	private static final String HMAC_SHA1 = "HmacSHA1";

	public static byte[] getHmacSHA1(String data, String key) {
		try {
			Mac mac = Mac.getInstance(HMAC_SHA1);
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), HMAC_SHA1));
			return mac.doFinal(data.getBytes("UTF-8"));
		} catch (Exception e) {
			return new byte[0];
		}
	}
}
