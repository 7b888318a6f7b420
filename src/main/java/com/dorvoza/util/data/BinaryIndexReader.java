/*
 * Loads a keyed index file into a map from UTF-8 key strings to lists of 16-byte entries.
 * readIndexFile checks a four-byte signature and a version byte, then readEntryMap walks the key
 * records and calls readEntryList for each key's entries. A short or mismatched header, a version
 * other than 1 or any read failure yields null instead of an exception.
 */
package com.dorvoza.util.data;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryIndexReader {
  
  private static String className = BinaryIndexReader.class.getName();
  
  private static List readEntryList(RandomAccessFile raf, int offset)
      throws IOException {
    raf.seek(offset);
    // The stored int is the list's size in bytes; e.g. 48 gives three 16-byte entries, and a
    // remainder below 16 is skipped.
    int listLength = raf.readInt() / 16;
    List list = new ArrayList(listLength);
    for (int i = 0; i < listLength; i++) {
      byte entry[] = new byte[16];
      raf.read(entry, 0, 16);
      list.add(entry);
    }
    return list;
  }
  
  public static Map readIndexFile(File input) {
    Map map = null;
    int version = 0;
    RandomAccessFile raf = null;
    try {
      raf = new RandomAccessFile(input, "r");
      byte header[] = new byte[4];
      if (raf.read(header) == 4) {
        byte versionFlag1 = header[0];
        byte versionFlag2 = header[1];
        byte versionFlag3 = header[2];
        byte versionFlag4 = header[3];
        if (versionFlag1 == (byte) 0x01 && versionFlag2 == (byte) 0xCA
            && versionFlag3 == (byte) 0x8C && versionFlag4 == (byte) 0xAD)
          version = raf.readUnsignedByte();
      }
      if (version == 1)
        map = readEntryMap(raf);
    }
    catch (Exception ex) {
    }
    finally {
      if (raf != null) {
        try {
          raf.close();
        }
        catch (Exception e) {
        }
      }
    }
    return map;
  }
  
  private static Map readEntryMap(RandomAccessFile raf) throws IOException {
    Map map = new HashMap();
    // The last four bytes of the file hold the offset of the first key record, and key records run
    // back to back up to that trailer.
    long endOfData = raf.length() - 4;
    raf.seek(endOfData);
    long location = raf.readInt();
    while (location < endOfData) {
      raf.seek(location);
      int keyLength = raf.readUnsignedShort();
      byte keyBytes[] = new byte[keyLength];
      raf.read(keyBytes, 0, keyLength);
      int prevLocation = raf.readInt();
      // The next record's position must be saved here, before readEntryList seeks away to the
      // entry list.
      location = raf.getFilePointer();
      List list = readEntryList(raf, prevLocation);
      try {
        String key = new String(keyBytes, "utf-8");
        // A repeated key replaces the list stored earlier.
        map.put(key, list);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    return map;
  }
}
