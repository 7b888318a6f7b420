package com.dorvoza.model;

import java.io.Serializable;

/**
 * A pushed message (table message) or a station's fuel price (table fuel_price).
 */
public class FmItem implements Serializable {
    /**
     * Fixed, so serialized instances still read after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public String content;
    public String channel;
    public String priority;
    public boolean unread;
    public String traderId;
    public String minPrice;
    /** The price unit for the fuel price's channel and content. */
    public String priceType;
}
