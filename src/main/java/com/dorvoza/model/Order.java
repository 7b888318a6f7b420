package com.dorvoza.model;

import java.io.Serializable;
import java.util.List;

/**
 * A fuel station.
 */
public final class Order extends BaseRecord implements Serializable {

    /** Read for partners only. */
    public String[] phones;
    public String[] contacts;
    public String owner;
    /** Promotion text, several separated by ";". */
    public String sale;
    public String discount;
    public List facilities;
    public List images;
    /** The latest price from the fuel price messages. */
    public String price;
}
