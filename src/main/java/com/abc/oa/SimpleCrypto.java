/*
 * Skips the two-character prefix and turns each following pair of hex digits into one byte, e.g.
 * "41" into 65, then decodes the bytes as UTF-8. An odd last digit is dropped by the halving. A
 * non-hex pair throws NumberFormatException, and content shorter than two characters throws.
 */
package com.abc.oa;

import java.io.UnsupportedEncodingException;

/**
 * 二维码内容的解码：两位类型前缀（A3 代老师登录，B1 老师号）之后是 UTF-8 文本的十六进制串。
 */
public class SimpleCrypto {
	public static String myDecrypt(String content) throws UnsupportedEncodingException {
		String hex = content.substring(2);
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(b, "UTF-8");
	}
}
