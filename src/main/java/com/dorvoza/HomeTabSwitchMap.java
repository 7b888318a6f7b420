package com.dorvoza;

/**
 * HomeActivity's switch tables: tab number - 1 to its case, UpdateStatus ordinal to its case
 * (0 = nothing to do).
 */
final class HomeTabSwitchMap {
	static final int[] tabOrdinal = { 1, 2, 3, 4 };
	static final int[] updateStatusSwitchMap = new int[UpdateStatus.values().length];

	static {
		// Ordinals not set here stay 0, so every other UpdateStatus does nothing; ERROR maps to
		// case 3.
		updateStatusSwitchMap[UpdateStatus.UPDATE.ordinal()] = 1;
		updateStatusSwitchMap[UpdateStatus.ERROR.ordinal()] = 3;
	}

	private HomeTabSwitchMap() {
	}
}
