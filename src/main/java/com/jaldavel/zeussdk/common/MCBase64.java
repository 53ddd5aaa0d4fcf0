package com.jaldavel.zeussdk.common;

import android.util.Base64;

/**
 * Standard base64 (RFC 4648, "+" and "/", "=" padding, no line breaks), used to pack request
 * bodies.
 */
public class MCBase64 {

	public static String encode(byte[] data) {
		// NO_WRAP gives one line with no newline; 100 bytes become 136 characters.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
