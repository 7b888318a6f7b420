/*
 * Decrypts a byte array under a given key. decrypt expands the key into a 44-word round-key table,
 * feeds the data through decryptBlock 16 bytes at a time, and trims trailing padding from the
 * output. Words are read and written little-endian.
 */
package com.dorvoza.util.data;

/**
 * RC6-style block decryption with 32-bit words and 20 rounds.
 */
public final class KeyedBlockCipher {
  
  private static int WORD_BITS = 32;
  private static int ROUNDS = 20;
  private static int RC6_a = 0xB7E15163;
  private static int RC6_k = 0x9E3779B9;
  
  private static int rotateLeft(int val, int nbits) {
    // Java masks shift distances to 0..31, so any nbits works: 0 returns val unchanged and 37
    // rotates by 5.
    return (val << nbits) | (val >>> (WORD_BITS - nbits));
  }
  
  public static byte[] decrypt(byte[] data, byte[] k) {
    byte result[] = new byte[data.length];
    byte chunk[] = new byte[16];
    int ex = k.length % 4;
    if (ex > 0) {
      byte wideKey[] = new byte[k.length + ex];
      for (int loop = 0; loop < ex; loop++) {
        wideKey[k.length + loop] = 0;
      }
      System.arraycopy(k, 0, wideKey, 0, k.length);
      k = wideKey;
    }
    int w = WORD_BITS / 8;
    int c = k.length / w;
    int r = ROUNDS;
    int b = 2 * r + 4;
    int key[] = new int[c];
    for (int loop = 0; loop < c; loop++) {
      key[loop] = 0;
    }
    int i = 0;
    int ii = 0;
    // Key bytes become little-endian words; e.g. 01 02 03 04 gives 0x04030201.
    while (i < c) {
      int ik = (k[ii++] & 0xFF);
      ik |= (k[ii++] & 0xFF) << 8;
      ik |= (k[ii++] & 0xFF) << 16;
      ik |= (k[ii++] & 0xFF) << 24;
      key[i++] = ik;
    }
    int d[] = new int[b];
    d[0] = RC6_a;
    // Table of b = 44 words, each one the previous plus the step constant.
    for (int loop = 1; loop < b; loop++) {
      d[loop] = d[loop - 1] + RC6_k;
    }
    // Mixing makes three passes over the longer of the two arrays, e.g. 132 steps for a 16-byte
    // key, and rewrites both in place.
    int iterations = 3 * Math.max(c, b);
    int ix = 0;
    int iy = 0;
    int x = 0;
    int y = 0;
    for (int loop = 0; loop < iterations; loop++) {
      x = d[ix] = rotateLeft(d[ix] + x + y, 3);
      y = key[iy] = rotateLeft(key[iy] + x + y, x + y);
      ix++;
      ix = ix % (b);
      iy++;
      iy = iy % (c);
    }
    int blocks = 0;
    for (blocks = 0; blocks < data.length; blocks++) {
      // At each 16-byte boundary the completed chunk is decrypted and copied to its own place in
      // result; the last chunk is handled after the loop, so data is expected in whole blocks.
      if (blocks > 0 && blocks % 16 == 0) {
        chunk = decryptBlock(d, chunk);
        System.arraycopy(chunk, 0, result, blocks - 16, chunk.length);
      }
      if (blocks < data.length) {
        chunk[blocks % 16] = data[blocks];
      }
    }
    chunk = decryptBlock(d, chunk);
    System.arraycopy(chunk, 0, result, blocks - 16, chunk.length);
    int padding = 0;
    int loop = result.length - 1;
    // Counts trailing zero bytes and then also drops the last nonzero byte before them; e.g. an
    // ending of 41 80 00 00 gives padding 2 and removes 80 00 00. Result must contain a nonzero
    // byte.
    while (result[loop--] == 0) {
      padding++;
    }
    byte kept[] = new byte[result.length - padding - 1];
    System.arraycopy(result, 0, kept, 0, kept.length);
    return kept;
  }
  
  private static byte[] decryptBlock(int sKey[], byte[] block) {
    byte result[] = new byte[block.length];
    int blk[] = new int[block.length / 4];
    for (int loop = 0; loop < blk.length; loop++) {
      blk[loop] = 0;
    }
    int i = 0;
    int ii = 0;
    while (i < blk.length) {
      int ix = block[ii++] & 0xFF;
      ix |= (block[ii++] & 0xFF) << 8;
      ix |= (block[ii++] & 0xFF) << 16;
      ix |= (block[ii++] & 0xFF) << 24;
      blk[i++] = ix;
    }
    int tempx = 0;
    int tempy = 0;
    int tempz = 0;
    int varA = blk[0];
    int varB = blk[1];
    int varC = blk[2];
    int varD = blk[3];
    int s = KeyedBlockCipher.ROUNDS;
    // Undoes the final additions to C and A, runs the rounds from 20 down to 1 while rotating the
    // registers by one word each time, then undoes the initial additions to D and B.
    varC = varC - sKey[2 * s + 3];
    varA = varA - sKey[2 * s + 2];
    while (s > 0) {
      tempx = varD;
      varD = varC;
      varC = varB;
      varB = varA;
      varA = tempx;
      tempy = rotateLeft((varB * (2 * varB + 1)), 5);
      tempz = rotateLeft((varD * (2 * varD + 1)), 5);
      varC = rotateRight(varC - sKey[2 * s + 1], tempy) ^ tempz;
      varA = rotateRight(varA - sKey[2 * s], tempz) ^ tempy;
      s = s - 1;
    }
    varD = varD - sKey[1];
    varB = varB - sKey[0];
    blk[0] = varA;
    blk[1] = varB;
    blk[2] = varC;
    blk[3] = varD;
    for (int loop = 0; loop < result.length; loop++) {
      result[loop] = (byte) ((blk[loop / 4] >>> (loop % 4) * 8) & 0xff);
    }
    return result;
  }
  
  private static int rotateRight(int val, int nbits) {
    return (val >>> nbits) | (val << (WORD_BITS - nbits));
  }
}
