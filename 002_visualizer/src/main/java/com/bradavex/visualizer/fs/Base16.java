/*
 * Turns bytes into hex text and back, as a high then a low digit per byte.
 */
package com.bradavex.visualizer.fs;

/**
 * Base16 (hex) text of bytes, two upper-case digits a byte.
 */
public class Base16 {

	private static final String DIGITS = "0123456789ABCDEF";

	public static String toString(byte[] bytes) {
		StringBuilder builder = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking drops sign extension, so byte -1 gives 15 twice, "FF".
			builder.append(DIGITS.charAt((b >> 4) & 0xF)).append(DIGITS.charAt(b & 0xF));
		}
		return builder.toString();
	}

	public static byte[] fromString(String text) {
		// An odd length drops the last character.
		byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// parseInt with radix 16 takes either case.
			bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
