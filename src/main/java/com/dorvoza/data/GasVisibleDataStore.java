/*
 * Lazily created singleton store like GasDataStore, but it reads gas-vis.gt and gas-vis.db and
 * parses with GasVisibleParser. Its double-checked creation locks on GasDataStore.class. reset
 * makes the next getInstance rebuild it.
 */
package com.dorvoza.data;

public class GasVisibleDataStore extends DataStore {
	public static final String TAG9 = GasVisibleDataStore.class.getName();

	private static volatile GasVisibleDataStore instance = null;

	private GasVisibleDataStore() {
		super(new GasVisibleParser());
		super.loadIndex("gas-vis.gt");
		super.openDatabase("gas-vis.db");
	}

	public static GasVisibleDataStore getInstance() {
		if (instance == null) {
			synchronized (GasDataStore.class) {
				if (instance == null)
					instance = new GasVisibleDataStore();
			}
		}
		return instance;
	}

	public static void reset() {
		instance = null;
	}
}
