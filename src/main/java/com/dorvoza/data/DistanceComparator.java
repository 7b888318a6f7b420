package com.dorvoza.data;

import com.dorvoza.model.BaseRecord;

import java.util.Comparator;

/** Orders paid records first, then by relative distance. */
final class DistanceComparator implements Comparator {
	final DataStore store;

	DistanceComparator(DataStore store) {
		this.store = store;
	}

	/**
	 * Each score is 0.5 × (unpaid ? 1 : 0) + 0.5 × share of the pair's summed distance. For 1 km
	 * and 3 km, both unpaid: 0.625 against 0.875. Two zero distances give NaN.
	 */
	public final int compare(Object o1, Object o2) {
		BaseRecord r1 = (BaseRecord) o1;
		BaseRecord r2 = (BaseRecord) o2;
		double rate1 = 0.5D;
		double rate2 = 0.5D;

		double s1 = rate1 * (r1.paid ? 0 : 1) + rate2
				* (r1.distance / (r1.distance + r2.distance));
		double s2 = rate1 * (r2.paid ? 0 : 1) + rate2
				* (r2.distance / (r1.distance + r2.distance));
		return Double.compare(s1, s2);
	}
}
