/*
 * Orders string keys by the Double each one maps to in values, smallest first. A key missing from
 * values makes the unboxing throw a NullPointerException.
 */
package com.dorvoza.data;

import java.util.Comparator;
import java.util.Map;

final class ValueMapComparator implements Comparator {
    Map values;
    final DataStore store;

    ValueMapComparator(DataStore store) {
        this.store = store;
    }

    public final int compare(Object o1, Object o2) {
        String k1 = (String) o1;
        String k2 = (String) o2;
        Double d1 = (Double) values.get(k1);
        Double d2 = (Double) values.get(k2);
        return Double.compare(d1.doubleValue(), d2.doubleValue());
    }
}
