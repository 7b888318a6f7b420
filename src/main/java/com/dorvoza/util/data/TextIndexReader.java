/*
 * Loads an index file into a map from UTF-8 keys to lists of 16-byte entries, with the same body
 * layout as BinaryIndexReader behind a two-byte signature. Version byte 1 is required; any other
 * version, a bad signature or a read error gives null.
 */
package com.dorvoza.util.data;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextIndexReader {

    private static String className = TextIndexReader.class.getName();

    private static List<byte[]> readEntryList(RandomAccessFile raf, int offset) throws IOException {
        raf.seek(offset);
        // The int is the list length in bytes; e.g. 32 gives two entries.
        int listLength = raf.readInt() / 16;
        List<byte[]> list = new ArrayList<>(listLength);
        for (int i = 0; i < listLength; i++) {
            byte entry[] = new byte[16];
            raf.read(entry, 0, 16);
            list.add(entry);
        }
        return list;
    }

    public static Map<String, List<byte[]>> readIndexFile(File input) {
        Map<String, List<byte[]>> map = null;
        int version = 0;
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(input, "r");
            byte header[] = new byte[2];
            if (raf.read(header) == 2) {
                byte versionFlag = header[0];
                byte signature = header[1];
                if (versionFlag == ':' && signature == 'N')
                    version = raf.readUnsignedByte();
            }
            if (version == 1)
                map = readEntryMap(raf);
        } catch (Exception ex) {
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e) {
                }
            }
        }
        return map;
    }

    private static Map<String, List<byte[]>> readEntryMap(RandomAccessFile raf) throws IOException {
        Map<String, List<byte[]>> map = new HashMap<>();
        // The trailer int points at the first key record; each record is an unsigned short length,
        // the key bytes and an int offset of its entry list, and records run until the trailer.
        long endOfData = raf.length() - 4;
        raf.seek(endOfData);
        long location = raf.readInt();
        while (location < endOfData) {
            raf.seek(location);
            int keyLength = raf.readUnsignedShort();
            byte keyBytes[] = new byte[keyLength];
            raf.read(keyBytes, 0, keyLength);
            int prevLocation = raf.readInt();
            // Saved before readEntryList seeks to the entry list.
            location = raf.getFilePointer();
            List<byte[]> list = readEntryList(raf, prevLocation);
            try {
                String key = new String(keyBytes, "utf-8");
                // Duplicate keys keep the last list.
                map.put(key, list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
