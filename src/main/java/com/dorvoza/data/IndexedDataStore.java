/*
 * DataStore with a text key map, read by loadMap, from each key to a list of byte arrays.
 * queryByKey runs a normal radius query but accepts only records whose index bytes equal one of
 * the key's entries. An unknown key or a map that was never loaded gives an empty list, which
 * matches no record.
 */
package com.dorvoza.data;

import com.dorvoza.util.AppUtils;
import com.dorvoza.util.data.TextIndexReader;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public	abstract class IndexedDataStore extends DataStore {
	@SuppressWarnings("rawtypes")
	protected Map listsByKey;
	public static final String TAG10 = IndexedDataStore.class.getName();

	protected IndexedDataStore(RecordParser parser) {
		super(parser);
	}

	public final SearchResult queryByKey(double lat, double lng,
			int radiusKm, String key, SearchResult last, int limit) {
		@SuppressWarnings("unchecked")
		List<byte[]> prefixes = listsByKey == null ? null
				: (List<byte[]>) listsByKey.get(key);
		if (prefixes == null) {
			prefixes = Collections.emptyList();
		}
		return super.queryFiltered(lat, lng, radiusKm, new PrefixMatchFilter(
				this, prefixes), last, limit);
	}

	protected final void loadMap(String fileName) {
		File file = AppUtils.getSourceFile(fileName);
		if (file != null) {
			listsByKey = TextIndexReader.readIndexFile(file);
		}
	}

	/**
	 * Returns null, not an empty array, when no map was loaded.
	 */
	public final String[] keys() {
		return listsByKey == null ? null
				: (String[]) listsByKey.keySet().toArray(
						new String[listsByKey.size()]);
	}
}
