/*
 * Serializes a Transaction or a Token into a JSONObject whose keys match the ones JsonParser reads
 * back, so a key renamed here must be renamed there too.
 */
package com.dorvoza.util.json;

import com.dorvoza.model.Token;
import com.dorvoza.model.Transaction;
import com.dorvoza.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonEncoder {

	private static final String TAG = JsonEncoder.class.getName();

	/**
	 * amount is written as "summary", category as "type" and date as the ISO "traded_at".
	 * createdAt is held as a string, so it is reparsed with parseDateTime before being formatted.
	 */
	public static JSONObject transactionToJson(Transaction transaction)
			throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("id", transaction.id);
		jsonObject.put("summary", transaction.amount);
		jsonObject.put("type", transaction.category);
		jsonObject.put("traded_at",
				AppUtils.formatIsoDateTime(transaction.date));
		jsonObject.put("regular", transaction.regular);
		jsonObject.put("way", transaction.way);
		jsonObject.put("description", transaction.description);
		jsonObject.put(
				"created_at",
				AppUtils.formatIsoDateTime(AppUtils
						.parseDateTime(transaction.createdAt)));

		return jsonObject;
	}

	public static JSONObject tokenToJson(Token token) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("access-token", token.accessToken);
		jsonObject.put("refresh-token", token.refreshToken);
		jsonObject.put("expires-in", token.expiresIn);
		return jsonObject;
	}

}
