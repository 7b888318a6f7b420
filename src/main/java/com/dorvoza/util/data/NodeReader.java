/*
 * Decodes a node's key and value at a buffer position for MappedTreeIndex; key 0 means empty.
 */
package com.dorvoza.util.data;

import java.nio.MappedByteBuffer;

public interface NodeReader {
  
  public long readKey(MappedByteBuffer buffer, int position);
  
  public Object readValue(MappedByteBuffer buffer, int position, int length);
  
}
