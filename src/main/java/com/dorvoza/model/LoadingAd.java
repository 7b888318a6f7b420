package com.dorvoza.model;

/**
 * The splash advertisement, with the server's keys (image is the picture URL, action the page the
 * tap opens).
 */
public final class LoadingAd {

    /**
     * All times are kept as the server's strings, unparsed.
     */
    public String id, title, image, action, expiresIn, createdAt, updatedAt, publishedAt, station;
    public int rank;
}
