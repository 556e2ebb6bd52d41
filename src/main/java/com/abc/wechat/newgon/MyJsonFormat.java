/*
 * format returns its argument unchanged; private helpers cover escapes and indentation.
 */
package com.abc.wechat.newgon;

public class MyJsonFormat {

	private static final boolean isFormat = false;

	private static final String empty = "  ";

	public static String format(String jsonString) {
		return jsonString;
	}

	/**
	 * Counts backslashes running backward from beforei; an even count, zero included, returns
	 * true.
	 */
	private static boolean isDoubleSerialBackslash(char[] jsonca, int beforei) {
		boolean flag = true;
		int defct = 0;
		for (int i = beforei; i > -1; i--) {
			if (jsonca[i] == '\\') {
				defct++;
			} else {
				break;
			}
		}
		if (defct % 2 != 0) {
			flag = false;
		}
		return flag;
	}

	/**
	 * Two spaces per level: len 3 gives six spaces.
	 */
	private static String getEmpty(int len) {
		StringBuilder emptyString = new StringBuilder();
		for (int i = 0; i < len; i++) {
			emptyString.append(empty);
		}
		return emptyString.toString();
	}
}
