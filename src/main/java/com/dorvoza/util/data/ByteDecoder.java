/*
 * Converts a value record's bytes into the object that DictionaryReader.lookup returns.
 */
package com.dorvoza.util.data;

public interface ByteDecoder {
  
  public Object decode(byte data[]);
  
}
