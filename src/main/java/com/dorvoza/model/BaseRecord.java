package com.dorvoza.model;

import java.io.Serializable;

/**
 * A station record from the local data stores; subclasses must stay Serializable-compatible when
 * fields change.
 */
public class BaseRecord implements Serializable {

    /** The record's key ("uuid"); fuel price messages refer to it. */
    public String uid;
    public String name, province, city, district, address;
    public double latitude, longitude;
    /** A cooperating station ("partner"); listed before the others. */
    public boolean paid;
    public boolean advertiser;
    /** Kilometres from the query position, set by the store. */
    public double distance;
    /** The record's location index key, set by the store. */
    public long timestamp;
}
