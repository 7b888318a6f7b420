/*
 * Computes MD5 digests of files or byte arrays and formats a digest as lowercase hex. A file is
 * read through the digest in 512-byte chunks and then closed; any failure yields null rather than
 * an exception.
 */
package com.dorvoza.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.MessageDigest;

public final class Md5Util {

	public static byte[] hashFile(File inputFile) {
		byte[] b = null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(inputFile);
			// Null here means reading failed; finally still closes the stream.
			b = digestStream(in);
		} catch (FileNotFoundException e) {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e2) {
				}
			}
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e2) {
				}
			}
		}
		return b;
	}

	private static byte[] digestStream(InputStream in) {
		try {
			MessageDigest digester = MessageDigest.getInstance("MD5");
			byte[] bytes = new byte[512];
			int byteCount;
			// Only the byteCount bytes actually read are hashed, so a short final chunk is handled
			// correctly.
			while ((byteCount = in.read(bytes)) != -1) {
				digester.update(bytes, 0, byteCount);
			}
			return digester.digest();
		} catch (Exception e) {
			try {
				in.close();
			} catch (Exception ex) {
			}
		}
		return null;
	}

	public static byte[] md5(byte[] data) {
		byte[] buf = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(data);
			buf = md5.digest();
		} catch (Exception e) {
		}
		return buf;
	}

	public static String toHexString(byte[] b) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		String str = null;
		try {
			int j = 0; 
			char str1[] = new char[32];
			// Expects exactly 16 bytes, the MD5 length; a shorter or null array throws and null is
			// returned.
			for (int i = 0; i < 16; i++) {
				byte byte0 = b[i]; 
				str1[j++] = hexDigits[byte0 >>> 4 & 0xf];
				str1[j++] = hexDigits[byte0 & 0xf];
			}
			str = new String(str1);
		} catch (Exception e) {
		}
		return str;
	}
}
