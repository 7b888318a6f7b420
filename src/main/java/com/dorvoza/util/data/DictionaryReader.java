/*
 * Looks up words in a double-array trie held in one memory-mapped file and lists the words under a
 * prefix. Each char is first turned into a small code through a MappedTreeIndex keyed by char;
 * readBase and readCheck then follow transitions through 8-byte base/check records. A negative
 * base marks a leaf whose absolute value is the offset of a tail record, and code 1 ends a word.
 * Every read moves the shared buffer's position.
 */
package com.dorvoza.util.data;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Double-array trie dictionary read from a memory-mapped file.
 */
public class DictionaryReader {
  
  public static final String className = DictionaryReader.class.getName();
  private static int recordSize = 8;
  private int size;
  private int tableOffset;
  private int trieOffset;
  private MappedTreeIndex trie;
  private MappedByteBuffer buffer;
  private ByteDecoder decoder;
  private char[] charTable;
  
  private DictionaryReader(MappedByteBuffer buf, int size, int tableOffset, int trieOffset, ByteDecoder decoder) {
    this.buffer = buf;
    this.size = size;
    this.tableOffset = tableOffset;
    this.trieOffset = trieOffset;
    trie = new MappedTreeIndex(buf, trieOffset, new ShortNodeReader(this));
    this.decoder = decoder;
  }
  
  private int charIndex(char ch) {
    int index = 0;
    TreeNode node = trie.find(ch);
    // A char absent from the tree gets code 0.
    if (node != null)
      index = ((Short) node.value).shortValue();
    return index;
  }
  
  public static DictionaryReader open(File input, ByteDecoder decoder) {
    DictionaryReader reader = null;
    RandomAccessFile raf = null;
    try {
      raf = new RandomAccessFile(input, "r");
      byte header[] = new byte[4];
      if (raf.read(header) == 4) {
        byte version = header[3];
        // Needs the three signature bytes shown and version 1, else null is returned; the file's
        // last four bytes point to a trailer of size, tableOffset and trieOffset.
        if (header[0] == (byte) 0xDA && (header[1] == (byte) 0x72 & header[2] == (byte) 0x1E && version == 1)) {
          raf.seek(raf.length() - 4);
          long offset = raf.readInt();
          raf.seek(offset);
          int size = raf.readInt();
          int tableOffset = raf.readInt();
          int trieOffset = raf.readInt();
          FileChannel channel = raf.getChannel();
          MappedByteBuffer buf = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
          reader = new DictionaryReader(buf, size, tableOffset, trieOffset, decoder);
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
    return reader;
  }
  
  private char[] loadCharTable() {
    if (charTable == null) {
      // Slot 0 is unused; slots 1..n take the tree's chars in ascending order, walked from
      // ceiling(0) by next.
      charTable = new char[trie.countNodes(trie.readNode(0, 0, 0)) + 1];
      TreeNode node = trie.ceiling(0);
      int count = 1;
      while (node != null) {
        charTable[count] = (char) node.key;
        node = trie.next(node);
        count++;
      }
    }
    return charTable;
  }
  
  private Object readValue(int offset) {
    Object object = null;
    try {
      ((Buffer) buffer).position(offset);
      short base = buffer.getShort();
      ((Buffer) buffer).position(base + offset + 2);
      byte buf[] = new byte[buffer.getShort()];
      buffer.get(buf);
      object = decoder.decode(buf);
    }
    catch (Exception ex) {
    }
    return object;
  }
  
  public final int readBase(int index) {
    // Record i starts at tableOffset + 8*i, with base first and check four bytes after it; e.g.
    // tableOffset 64 and index 3 give 88. A read outside the buffer gives 0.
    int pos = this.tableOffset + (recordSize * index);
    int value = 0;
    try {
      ((Buffer) buffer).position(pos);
      value = buffer.getInt();
    }
    catch (Exception ex) {
    }
    return value;
  }
  
  public final int readCheck(int index) {
    int pos = tableOffset + (recordSize * index) + 4;
    int value = 0;
    try {
      ((Buffer) buffer).position(pos);
      value = buffer.getInt();
    }
    catch (Exception ex) {
    }
    return value;
  }
  
  public final String readString(int offset) {
    String value = null;
    try {
      ((Buffer) buffer).position(offset);
      short length = buffer.getShort();
      byte buf[] = new byte[length];
      buffer.get(buf);
      short shorts[] = new short[length / 2];
      for (int count = 0; count < shorts.length; count++) {
        int pos = count * 2;
        // Each big-endian byte pair is one char-table code; an odd last byte is ignored, and
        // terminator code 1 adds no char.
        shorts[count] = (short) ((((short) buf[pos]) << 8) + (((short) buf[pos + 1]) & 0xff));
      }
      StringBuilder sb = new StringBuilder();
      for (int loop = 0; loop < shorts.length; loop++) {
        if (shorts[loop] != 0x0001)
          sb.append(loadCharTable()[shorts[loop]]);
      }
      value = sb.toString();
    }
    catch (Exception ex) {
    }
    return value;
  }
  
  /**
   * Appends the words under node index, each prefixed by head, in char-table order until
   * state.limit is reached, counting on from cnt. state.stack must already hold a start code at
   * position level; it keeps the code visited at each level so a later call resumes there.
   */
  public final int collectWords(int index, int level, String head, int cnt, SearchState state) {
    int countOfWords = cnt;
    int start = ((Integer) state.stack.get(level)).intValue();
    int counterLimit = loadCharTable().length;
    for (int count = start; count < counterLimit && countOfWords < state.limit; count++) {
      int charIndex = charIndex(loadCharTable()[count]);
      int truth = readBase(index) + charIndex;
      if (readCheck(truth) == index) {
        if (readBase(truth) < 0) {
          String clip;
          if (count == 1) {
            clip = head + readString(-readBase(truth));
          } else {
            clip = head + loadCharTable()[count] + readString(-readBase(truth));
          }
          state.results.add(clip);
          state.stack.set(level, count);
          countOfWords++;
          if (countOfWords >= state.limit) {
            state.complete = true;
            // Storing count + 1 makes a resumed search start after this word.
            state.stack.set(level, count + 1);
            break;
          }
        } else if (readBase(truth) > 0) {
          // The parent keeps this child's code so a resumed call re-enters the same branch; a new
          // level starts at code 1.
          state.stack.set(level, count);
          if (state.stack.size() < level + 1 + 1)
            state.stack.add(Integer.valueOf(1));
          countOfWords = collectWords(truth, level + 1, head + loadCharTable()[count], countOfWords, state);
        }
      }
    }
    // A finished level drops its entry, so after completion the stack holds only the resume path.
    if (!state.complete)
      state.stack.remove(level);
    return countOfWords;
  }
  
  public final Object lookup(String word) {
    Object result = null;
    // Node 1 is the root, and the codes end with terminator 1.
    int index = 1;
    int charCodes[] = new int[word.length() + 1];
    charCodes[word.length()] = 1;
    mapChars(word, charCodes);
    for (int pos = 0; pos < charCodes.length; pos++) {
      int t = readBase(index) + charCodes[pos];
      if (readCheck(t) == index) {
        // A non-negative base is an inner node. A leaf matches at the terminator, or when the word
        // after this char equals the stored tail; e.g. "ab" reaching a leaf on 'a' needs tail "b".
        if (readBase(t) >= 0) {
          index = t;
          continue;
        } else if (word.length() == pos)
          result = readValue(-readBase(t));
        else if (word.substring(pos + 1).equals(readString(-readBase(t))))
          result = readValue(-readBase(t));
      }
      // Any failed transition or tail mismatch ends the walk with null.
      break;
    }
    return result;
  }
  
  public final void mapChars(String value, int charCodes[]) {
    int len = value.length();
    for (int loop = 0; loop < len; loop++)
      charCodes[loop] = charIndex(value.charAt(loop));
  }
}
