package com.dorvoza.base;

/**
 * The list screens' categories, logged when a list opens the map.
 */
public interface ActivityConstants {
	/**
	 * Numbered 1 to 4 in FuelType's order, one above each FuelType ordinal.
	 */
	int LNG = 1;
	int FUEL = 2;
	int REPAIR = 3;
	int TRADER = 4;
}
