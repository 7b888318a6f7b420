package com.dorvoza.home;

/**
 * The station kinds the lists and the map show.
 */
public enum FuelType {
	/**
	 * ActivityConstants numbers these same kinds 1 to 4 in this order.
	 */
	LNG, FUEL, REPAIR, TRADER
}
