/*
 * Turns a decrypted JSON record into a model object; DataStore drops a record when this returns
 * null.
 */
package com.dorvoza.data;

import org.json.JSONObject;

public abstract interface RecordParser {
	public abstract Object parse(JSONObject json);
}
