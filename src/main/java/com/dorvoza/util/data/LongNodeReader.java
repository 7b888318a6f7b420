/*
 * NodeReader for trees keyed by 8-byte longs: the value is a copy of the length bytes at the value
 * offset, and both reads move the buffer's position.
 */
package com.dorvoza.util.data;

import java.nio.Buffer;
import java.nio.MappedByteBuffer;

final class LongNodeReader implements NodeReader {
  
  @Override
  public final long readKey(MappedByteBuffer buffer, int position) {
    ((Buffer) buffer).position(position);
    return buffer.getLong();
  }
  
  @Override
  public final Object readValue(MappedByteBuffer buffer, int position, int length) {
    byte bytes[] = new byte[length];
    ((Buffer) buffer).position(position);
    buffer.get(bytes);
    return bytes;
  }
}
