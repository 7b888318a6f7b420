/*
 * NodeReader for the dictionary's char tree: keys are unsigned 16-bit char codes and values are
 * boxed Shorts, both read at absolute positions; length is ignored.
 */
package com.dorvoza.util.data;

import java.nio.MappedByteBuffer;

final class ShortNodeReader implements NodeReader {
  final DictionaryReader dictionary;
  
  ShortNodeReader(DictionaryReader r){
    this.dictionary=r;
  }
  
  @Override
  public final long readKey(MappedByteBuffer buffer, int position) {
    return buffer.getShort(position) & 0xFFFF;
  }
  
  @Override
  public final Object readValue(MappedByteBuffer buffer, int position, int length) {
    return  buffer.getShort(position) ;
  }
}
