package com.dorvoza;

/**
 * The bottom tabs of HomeActivity, numbered from 1.
 */
final class HomeTab {
	/**
	 * Numbering starts at 1, so HomeTabSwitchMap.tabOrdinal is read at tab number - 1.
	 */
	static final int HOME = 1;
	static final int NEARBY = 2;
	static final int FM = 3;
	static final int USER = 4;

	private HomeTab() {
	}
}
