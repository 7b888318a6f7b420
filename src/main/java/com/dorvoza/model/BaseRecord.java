package com.dorvoza.model;

import java.io.Serializable;

/**
 * Shared fields for records; subclasses must stay Serializable-compatible when fields change.
 */
public class BaseRecord implements Serializable {

    public String uid, note;
    public boolean paid,deleted;
    public double weight, price, total;
    public long timestamp;
}
