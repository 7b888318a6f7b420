/*
 * Parses a sale JSON record into a ServiceShop through JsonParser.parseServiceShop. When parsing
 * throws it returns null, so DataStore skips that record.
 */
package com.dorvoza.data;

import com.dorvoza.model.ServiceShop;
import com.dorvoza.util.json.JsonParser;

import org.json.JSONObject;

final class SaleParser implements RecordParser {
	public final Object parse(JSONObject json) {
		return parseSale(json);
	}

	private static ServiceShop parseSale(JSONObject obj) {
		ServiceShop sale = null;
		try {
			sale = JsonParser.parseServiceShop(obj);
		} catch (Exception e) {
			String tag = SaleStore.TAG12;
			sale = null;
		}
		return sale;
	}
}
