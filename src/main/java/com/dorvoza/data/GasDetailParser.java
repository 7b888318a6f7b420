/*
 * Parses a gas station JSON record into an Order through JsonParser.parseGasStation. When parsing
 * throws it returns null instead, and DataStore then skips the record.
 */
package com.dorvoza.data;

import com.dorvoza.model.Order;
import com.dorvoza.util.json.JsonParser;

import org.json.JSONObject;

final class GasDetailParser implements RecordParser {
	@Override
	public final Object parse(JSONObject obj) {
		return parseGasDetail(obj);
	}

	private static Order parseGasDetail(JSONObject obj) {
		Order result = null;
		try {
			result = JsonParser.parseGasStation(obj);
		} catch (Exception e) {
			String tag = GasDataStore.TAG8;
			result = null;
		}
		return result;
	}
}
