/*
 * Decides from a record's raw index bytes whether queryFiltered decodes and returns it.
 */
package com.dorvoza.data;

public abstract interface RecordFilter {
	boolean accepts(byte[] data);
}
