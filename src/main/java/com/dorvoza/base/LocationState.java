package com.dorvoza.base;

/**
 * States of the location bar on the lists and the map.
 */
public interface LocationState {
	int LOCATING = 1;
	int LOCATED = 2;
	/** A position without an address. */
	int NO_LOCATION_INFO = 3;
	/**
	 * No position at all, unlike NO_LOCATION_INFO.
	 */
	int NO_LOCATION = 4;
	/** The provider was switched off while locating. */
	int DISABLED = 5;
}
