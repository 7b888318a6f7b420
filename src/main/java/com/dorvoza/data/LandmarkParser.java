/*
 * Decodes the byte entries of the dictionary that LandmarkSearcher opens into Landmark objects: a
 * name, then longitude and latitude floats.
 */
package com.dorvoza.data;

import com.dorvoza.model.Landmark;
import com.dorvoza.util.data.ByteDecoder;

final class LandmarkParser implements ByteDecoder {
	final LandmarkSearcher owner;

	LandmarkParser(LandmarkSearcher owner) {
		this.owner = owner;
	}

	public final Object decode(byte[] data) {
		return parseLandmark(data);
	}

	// layout: name length byte, utf-8 name, then two big-endian floats
	private static Landmark parseLandmark(byte[] source) {
		Landmark dest = new Landmark();
		int nameLength = source[0];
		byte[] aname = new byte[nameLength];
		for (int j = 0; j < aname.length; j++) {
			aname[j] = source[j + 1];
		}
		// ix now points at the first float, just past the name.
		int ix = nameLength + 1;
		int klat = 0;
		int klon = 0;

		int j;
		j = ix + 4;
		for (; ix < j; ix++) {
			// Bytes are shifted in most significant first; for example 3F 80 00 00 gives
			// 0x3F800000, which intBitsToFloat turns into 1.0.
			klon |= (source[ix] & 0xff) << 8 * (j - ix - 1);
		}
		dest.longitude = Float.intBitsToFloat(klon);
		j += 4;
		for (; ix < j; ix++) {
			klat |= (source[ix] & 0xff) << 8 * (j - ix - 1);
		}
		dest.latitude = Float.intBitsToFloat(klat);
		// If the name cannot be decoded, the whole landmark is dropped as null.
		try {
			dest.name = new String(aname, "utf-8");
		} catch (Exception e) {
			String tag = LandmarkSearcher.TAG;
			dest = null;
		}
		return dest;
	}
}
