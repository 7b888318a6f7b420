package com.dorvoza.model;

import java.io.Serializable;

/**
 * A named place: a hot city, a map search result or a history entry.
 */
public final class Landmark implements Serializable {

    public String name;
    /** The word it is found under in landmark.dt. */
    public String key;
    public String region;
    public double latitude, longitude;

    /**
     * For filling fields one by one, as from parsed data.
     */
    public Landmark() {
    }

    /**
     * key is left null.
     */
    public Landmark(String name, String region, double latitude, double longitude) {
        this.name = name;
        this.region = region;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
