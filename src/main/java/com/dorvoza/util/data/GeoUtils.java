/*
 * Spherical-earth helpers for distances and angle conversions, plus a packing of a
 * latitude/longitude pair into one long that interleaves the bits of the two scaled coordinates.
 * openGeoIndex loads a MappedTreeIndex keyed by such longs. encodeLocation and decodeLocation are
 * inverses up to rounding to a millionth of a degree.
 */
package com.dorvoza.util.data;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class GeoUtils {
  
  private static String className = GeoUtils.class.getName();
  private static double EARTH_RADIUS = 6368500;
  
  public static double arcToDegrees(double value){
    // Arc length over the radius gives radians; about 111,150 units of arc make one degree.
    return value/EARTH_RADIUS*180/Math.PI;
  }
  
  public static double distance(double lat1, double lng1, double lat2, double lng2) {
    double radLat1 = (lat1 * Math.PI / 180.0);
    double radLat2 = (lat2 * Math.PI / 180.0);
    double a = Math.sin(radLat1) * Math.sin(radLat2);
    double b = Math.cos(radLat1) * Math.cos(radLat2) * Math.cos((lng2 * Math.PI / 180.0) - (lng1 * Math.PI / 180.0));
    // Spherical law of cosines; clamping to [-1, 1] stops rounding error from making acos return
    // NaN.
    return Math.acos(Math.max(-1.0, Math.min(1.0, a + b))) * EARTH_RADIUS;
  }
  
  // Interleaves the bits of latitude (even bits) and longitude (odd bits)
  public static long encodeLocation(double lat, double lng) {
    // Coordinates are shifted to be non-negative and scaled by a million, and values below -90 or
    // -180 clamp to 0. Lat bit i goes to bit 2i and lng bit i to bit 2i+1; e.g. latInt 1 and
    // lngInt 2 give 9.
    int latInt = Math.max(0, Integer.valueOf((int) Math.round((lat + 90) * 1e6)));
    long lngInt = Math.max(0, Integer.valueOf((int) Math.round((lng + 180) * 1e6)));
    long result = 0;
    int pos = 32;
    while (pos-- > 0) {
      long mask = 1 << pos;
      result |= (((latInt & mask) >>> pos) | (((lngInt & mask) >>> pos) << 1)) << (pos * 2);
    }
    return result;
  }
  
  public static MappedTreeIndex openGeoIndex(File input) {
    MappedTreeIndex trie = null;
    RandomAccessFile raf = null;
    try {
      raf = new RandomAccessFile(input, "r");
      byte header[] = new byte[4];
      if (raf.read(header) == 4) {
        byte version = header[3];
        if (header[0] == (byte) 0x87 && (header[1] == (byte) 0x72 & header[2] == (byte) 0xEE && version == 3)) {
          FileChannel channel = raf.getChannel();
          // The four header bytes are left out of the mapping, so the tree header sits at buffer
          // offset 0. A wrong signature, a version other than 3 or an I/O error gives null.
          MappedByteBuffer buf = channel.map(FileChannel.MapMode.READ_ONLY, 4, channel.size() - 4);
          trie = new MappedTreeIndex(buf, 0, new LongNodeReader());
        }
      }
    }
    catch (Exception ex) {
      if (raf != null) {
        try {
          raf.close();
        }
        catch (Exception ex2) {
        }
      }
    }
    return trie;
  }
  
  public static double[] decodeLocation(long encoded) {
    double result[] = { 0, 0 };
    long latInt = 0;
    long lngInt = 0;
    int pos = 0;
    while (pos < 32) {
      latInt |= (((1L << pos * 2) & encoded) >>> pos * 2) << pos;
      lngInt |= (((1L << pos * 2 + 1) & encoded) >>> pos * 2 + 1) << pos;
      pos++;
    }
    result[0] = latInt / 1000000D - 90;
    result[1] = lngInt / 1000000D - 180;
    return result;
  }
  
  public static double longitudeSpan(double sourceLat, double distance) {
    // Result is in degrees; where the asin argument exceeds 1, near the poles or for large
    // distances, Math.asin returns NaN.
    return 2 * Math.asin(Math.sin(distance / (2 * EARTH_RADIUS)) / Math.cos(sourceLat * Math.PI / 180)) * 180 / Math.PI;
  }
  
}
