/*
 * Lazily created singleton IndexedDataStore for sale records, built from sale.gt, sale.db and the
 * sale.mk key map and parsed by SaleParser. reset makes the next getInstance rebuild it.
 */
package com.dorvoza.data;

public class SaleStore extends IndexedDataStore {
	public static final String TAG12 = SaleStore.class.getName();

	private static volatile SaleStore instance = null;

	private SaleStore() {
		super(new SaleParser());
		super.loadIndex("sale.gt");
		super.openDatabase("sale.db");
		super.loadMap("sale.mk");
	}

	public static SaleStore getInstance() {
		if (instance == null) {
			synchronized (SaleStore.class) {
				if (instance == null)
					instance = new SaleStore();
			}
		}
		return instance;
	}

	public static void reset() {
		instance = null;
	}
}
