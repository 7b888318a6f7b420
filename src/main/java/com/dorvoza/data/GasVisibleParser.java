/*
 * Parses a gas station JSON record into an Order through JsonParser.parseGasStation. When parsing
 * throws it returns null, so DataStore skips that record.
 */
package com.dorvoza.data;

import com.dorvoza.model.Order;
import com.dorvoza.util.json.JsonParser;

import org.json.JSONObject;

final class GasVisibleParser implements RecordParser {
	@Override
	public final Object parse(JSONObject obj) {
		return parseGasVisible(obj);
	}

	private static Order parseGasVisible(JSONObject obj) {
		Order result = null;
		try {
			result = JsonParser.parseGasStation(obj);
		} catch (Exception e) {
			String tag = GasVisibleDataStore.TAG9;
			result = null;
		}
		return result;
	}
}
