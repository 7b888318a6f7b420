/*
 * Parses a repair shop JSON record into a RepairShop through JsonParser.parseRepairShop. When
 * parsing throws it returns null, so DataStore skips that record.
 */
package com.dorvoza.data;

import com.dorvoza.model.RepairShop;
import com.dorvoza.util.json.JsonParser;

import org.json.JSONObject;

final class RepairParser implements RecordParser {
	public final Object parse(JSONObject json) {
		return parseRepair(json);
	}

	private static RepairShop parseRepair(JSONObject obj) {
		RepairShop repair = null;
		try {
			repair = JsonParser.parseRepairShop(obj);
		} catch (Exception e) {
			String tag = RepairStore.TAG11;
			repair = null;
		}
		return repair;
	}
}
