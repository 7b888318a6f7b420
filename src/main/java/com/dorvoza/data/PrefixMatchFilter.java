/*
 * Filter that queryByKey builds from a key's list. Each candidate's bytes are compared with each
 * listed array in turn, first by length and then byte by byte, and the first full match accepts
 * the record. An empty list accepts nothing.
 */
package com.dorvoza.data;

import java.util.List;

/** Accepts a record whose raw bytes equal one of the given byte keys. */
final class PrefixMatchFilter implements RecordFilter {
    final IndexedDataStore owner;
    final List keys;

    PrefixMatchFilter(IndexedDataStore owner, List keys) {
        this.owner = owner;
        this.keys = keys;
    }

    @Override
    public final boolean accepts(byte[] source) {
        boolean found = false;
        int cnt = keys.size();
        for (int i = 0; i < cnt; i++) {
            byte[] key = (byte[]) keys.get(i);
            boolean match = true;
            // Arrays of different lengths never match, so a shorter key does not count as a
            // prefix.
            if (source.length != key.length) {
                match = false;
            } else {
                for (int j = 0; j < source.length; j++) {
                    if (source[j] != key[j]) {
                        match = false;
                        break;
                    }
                }
            }
            if (match) {
                found = true;
                break;
            }
        }
        return found;
    }
}
