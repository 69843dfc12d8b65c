/*
 * Builds the standard Base64 alphabet as a 64-byte UTF-8 array, ready for encoding lookups by
 * 6-bit value.
 */
package app.io;

import app.cast.MediaParser;
import okio.ByteString;

public
abstract class Base64Alphabets {

	public static final byte[] STANDARD_ENCODE_MAP;

	static
	{
		ByteString empty = ByteString.EMPTY;
		STANDARD_ENCODE_MAP = ByteString.encodeUtf8(
				"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/")
				.toByteArray();
		// URL-safe alphabet; the result is not kept
		ByteString.encodeUtf8(
				"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
	}
}
