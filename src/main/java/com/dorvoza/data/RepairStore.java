/*
 * Lazily created singleton IndexedDataStore for repair shops, built from repair.gt, repair.db and
 * the repair.mk key map and parsed by RepairParser. reset makes the next getInstance rebuild it
 * from these files.
 */
package com.dorvoza.data;

public class RepairStore extends IndexedDataStore {
	public static final String TAG11 = RepairStore.class.getName();

	private static volatile RepairStore instance = null;

	private RepairStore() {
		super(new RepairParser());
		super.loadIndex("repair.gt");
		super.openDatabase("repair.db");
		super.loadMap("repair.mk");
	}

	public static RepairStore getInstance() {
		if (instance == null) {
			synchronized (RepairStore.class) {
				if (instance == null) {
					instance = new RepairStore();
				}
			}
		}
		return instance;
	}

	public static void reset() {
		instance = null;
	}
}
