package com.dorvoza.model;

import java.io.Serializable;

/**
 * A home banner advertisement, with the server's keys as LoadingAd has them; rank defaults to 0
 * and every string to null.
 */
public final class Invoice implements Serializable {

    public String title, station, action, expiresIn, publishedAt, createdAt, updatedAt, image;
    public int rank;
    public String id;

    public Invoice() {

    }

    /**
     * A banner placeholder: the id doubles as the image key ("default1", "default2") that the
     * slider reads; all other fields stay at their defaults.
     */
    public Invoice(String id) {
        this.id = id;
        this.image = id;
    }
}
