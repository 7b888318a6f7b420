/*
 * Value holder pairing a numeric value with its unit string.
 */
package com.dorvoza.model;

public final class Measurement {

    public String unit;
    public double value;
}
