/*
 * Maps FmType values to switch case numbers, indexed by value minus one: SYSTEM to 1, PRIVATE to
 * 2, all others 0.
 */
package com.dorvoza.home;

final class FmTypeSwitchMap {
    static final int[] ordinalMap = new int[FmType.values().length];

    static {
        try {
            ordinalMap[FmType.SYSTEM - 1] = 1;
        } catch (NoSuchFieldError e) {
            ;
        }

        try {
            ordinalMap[FmType.PRIVATE - 1] = 2;
        } catch (NoSuchFieldError e) {
            ;
        }
    }
}
