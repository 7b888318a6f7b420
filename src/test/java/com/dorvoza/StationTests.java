package com.dorvoza;

/** What the station tests share: the app-wide position and list filter start unset. */
final class StationTests {
    private StationTests() {
    }

    /**
     * Zero and null mean unset; every station test calls this first.
     */
    static void reset() {
        DorvoZaApplication.latitude = 0;
        DorvoZaApplication.longitude = 0;
        DorvoZaApplication.currentCity = null;
        DorvoZaApplication.fuelType = null;
        DorvoZaApplication.searchRadius = 0;
    }
}
