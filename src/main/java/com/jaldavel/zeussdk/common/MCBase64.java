package com.jaldavel.zeussdk.common;

/**
 * Standard base64 (RFC 4648, "+" and "/", "=" padding, no line breaks), used to pack request
 * bodies.
 */
public class MCBase64 {
	private static final char[] TABLE =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	public static String encode(byte[] data) {
		StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
		int i = 0;
		// Every whole group of three bytes becomes four characters.
		for (; i + 2 < data.length; i += 3) {
			int n = ((data[i] & 0xff) << 16) | ((data[i + 1] & 0xff) << 8) | (data[i + 2] & 0xff);
			sb.append(TABLE[(n >> 18) & 0x3f]).append(TABLE[(n >> 12) & 0x3f])
					.append(TABLE[(n >> 6) & 0x3f]).append(TABLE[n & 0x3f]);
		}
		// One or two bytes left over are padded with "=".
		int rest = data.length - i;
		if (rest == 1) {
			int n = (data[i] & 0xff) << 16;
			sb.append(TABLE[(n >> 18) & 0x3f]).append(TABLE[(n >> 12) & 0x3f]).append("==");
		} else if (rest == 2) {
			int n = ((data[i] & 0xff) << 16) | ((data[i + 1] & 0xff) << 8);
			sb.append(TABLE[(n >> 18) & 0x3f]).append(TABLE[(n >> 12) & 0x3f])
					.append(TABLE[(n >> 6) & 0x3f]).append('=');
		}
		return sb.toString();
	}
}
