// Stand-in for the read-only key-to-bytes file database the station stores open (not served by
// any registry). File format, written by tools/datagen: the bytes "KVDB", an int count, then count
// entries of (short key length, key, int value length, value), big-endian.
package com.e.a;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public final class a_2 {
    private final RandomAccessFile file;
    private final Map<ByteBuffer, long[]> entries = new HashMap<>();

    public a_2(String path) throws IOException {
        file = new RandomAccessFile(path, "r");
        byte[] magic = new byte[4];
        file.readFully(magic);
        if (!"KVDB".equals(new String(magic, "ascii"))) {
            file.close();
            throw new IOException("not a KVDB file: " + path);
        }
        int count = file.readInt();
        for (int i = 0; i < count; i++) {
            byte[] key = new byte[file.readUnsignedShort()];
            file.readFully(key);
            int length = file.readInt();
            entries.put(ByteBuffer.wrap(key), new long[] {file.getFilePointer(), length});
            file.seek(file.getFilePointer() + length);
        }
    }

    /** The value stored under key, or null. */
    public synchronized byte[] a(byte[] key) {
        long[] at = entries.get(ByteBuffer.wrap(key));
        if (at == null) {
            return null;
        }
        try {
            byte[] value = new byte[(int) at[1]];
            file.seek(at[0]);
            file.readFully(value);
            return value;
        } catch (IOException e) {
            return null;
        }
    }
}
