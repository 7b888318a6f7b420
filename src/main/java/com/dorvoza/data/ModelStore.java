/*
 * Lazily created singleton holding a model index and a database. BinaryIndexReader reads model.1c
 * into the public models map, and the database is opened from model.db; both files come from
 * AppUtils.getAssetSourceFile. Either stays null when its file is missing, and the database also
 * stays null when opening it throws. getInstance uses double-checked locking on the volatile
 * instance.
 */
package com.dorvoza.data;

import com.dorvoza.util.AppUtils;
import com.dorvoza.util.data.BinaryIndexReader;

import java.io.File;
import java.util.Map;

public class ModelStore {

	public static final String TAG = ModelStore.class.getName();

	@SuppressWarnings("rawtypes")
	public Map models;

	private com.e.a.a_2 database;

	private static volatile ModelStore instance = null;

	private ModelStore() {
		File dbFile = AppUtils.getAssetSourceFile("model.db");
		if (dbFile != null) {
			try {
				database = new com.e.a.a_2(dbFile.getPath());
			} catch (Exception e) {
			}
		}
		File idxFile = AppUtils.getAssetSourceFile("model.1c");
		if (idxFile != null) {
			models = BinaryIndexReader.readIndexFile(idxFile);
		}
	}

	public static ModelStore getInstance() {
		if (instance == null) {
			synchronized (ModelStore.class) {
				if (instance == null) {
					instance = new ModelStore();
				}
			}
		}
		return instance;
	}
}
