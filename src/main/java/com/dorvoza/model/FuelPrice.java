package com.dorvoza.model;

import java.io.Serializable;

/**
 * One price of a station: type (e.g. "LNG", "0#", "92#"), the price text, and for fuel stations
 * the group, "diesel" or "petrol".
 */
public final class FuelPrice implements Serializable {

    public String type;
    /**
     * Kept as the text given, not as a number.
     */
    public String price;
    public String fuelType;
}
