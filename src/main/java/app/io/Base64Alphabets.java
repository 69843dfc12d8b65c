package app.io;

import app.cast.MediaParser;

public
abstract class Base64Alphabets {

	public static final byte[] STANDARD_ENCODE_MAP;

	static
	{
		ByteString empty = ByteString.EMPTY;
		// Index is the 6-bit value: 0 gives 'A', 26 gives 'a', 63 gives '/'.
		STANDARD_ENCODE_MAP = MediaParser.encodeUtf8(
				"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/")
				.kind;
		// URL-safe alphabet; the result is not kept
		MediaParser.encodeUtf8(
				"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
	}
}
