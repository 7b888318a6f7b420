package com.dorvoza.model;

import java.io.Serializable;

/**
 * Serializable invoice; quantity defaults to 0 and every string to null.
 */
public final class Invoice implements Serializable {

    public String ownerName, plateNumber, contact, address, brand, model, color, description;
    public int quantity;
    public String invoiceId;

    public Invoice() {

    }

    /**
     * A banner placeholder: the id doubles as the image key ("default1", "default2") that the
     * slider reads from description; all other fields stay at their defaults.
     */
    public Invoice(String invoiceId) {
        this.invoiceId = invoiceId;
        this.description = invoiceId;
    }
}
