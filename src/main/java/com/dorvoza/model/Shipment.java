package com.dorvoza.model;

import java.io.Serializable;
import java.util.List;

/**
 * An LNG station.
 */
public final class Shipment extends BaseRecord implements Serializable {

    public String[] phones, contacts;
    public String post;
    public String type;
    public String owner;
    /** Promotion text, several separated by ";". */
    public String sale;
    public String discount;
    public List facilities;
    public List images;
    /** The latest price and its unit from the fuel price messages. */
    public String price, priceUnit;
}
