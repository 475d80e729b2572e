/*
 * Computes lowercase hex MD5 digests of strings and files and compares them with expected values.
 * Each hashing method is synchronized on the class and puts a fresh digest in the shared static
 * field before using it.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class Md5Utils {

	/**
	 * Replaced with a new instance at the start of every hashing call. The calls are synchronized,
	 * so two threads never update it at once.
	 */
	private static MessageDigest digest;
	private static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	private static void appendHex(byte value, StringBuffer buffer) {
		// The byte is sign-extended to int, but the 0xF0 mask and shift still give 0..15. For
		// example, byte -1 (0xFF) gives "ff".
		buffer.append(HEX_DIGITS[(0xF0 & value) >> 4]).append(
				HEX_DIGITS[(value & 0xF)]);
	}

	private static String toHex(byte[] bs) {
		return toHex(bs, 0, bs.length);
	}

	private static String toHex(byte[] bytes, int offset,
                                int length) {
		StringBuffer buffer = new StringBuffer(2 * length);
		int i = offset;
		while (i < offset + length) {
			appendHex(bytes[i], buffer);
			i += 1;
		}
		return buffer.toString();
	}

	public static boolean checkFileMd5(File file, String md5)
			throws Exception {
		// equals is case-sensitive, so the expected value must be lowercase hex.
		return fileMd5(file).equals(md5);
	}

	public static boolean checkStringMd5(String text, String md5)
			throws Exception {
		return md5(text).equals(md5);
	}

	public static synchronized String fileMd5(File file) throws Exception {
		digest = MessageDigest.getInstance("MD5");
		FileInputStream inputStream = new FileInputStream(file);
		try {
			// The whole file is mapped read-only from offset 0 to its length and fed to the digest
			// in one update.
			MappedByteBuffer mappedBuffer = inputStream
					.getChannel().map(FileChannel.MapMode.READ_ONLY, 0L,
							file.length());
			digest.update(mappedBuffer);
		} finally {
			// Closing the stream closes its channel too.
			inputStream.close();
		}
		return toHex(digest.digest());
	}

	public static String md5OrNull(String text) {
		try {
			// Any exception, including one from a null text, makes this return null.
			return md5(text);
		} catch (Exception e) {
		}
		return null;
	}

	public static synchronized String md5(String text) throws Exception {
		digest = MessageDigest.getInstance("MD5");
		// getBytes encodes with the platform default charset.
		digest.update(text.getBytes());
		return toHex(digest.digest());
	}

}
