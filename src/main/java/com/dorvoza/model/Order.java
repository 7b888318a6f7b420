package com.dorvoza.model;

import java.io.Serializable;
import java.util.List;

/**
 * Order record inheriting uid, payment flags and amounts from BaseRecord.
 */
public final class Order extends BaseRecord implements Serializable {

    public String createdBy;
    public String customerName, customerPhone, orderDate;
    /**
     * Raw lists, so element types are not enforced at compile time.
     */
    public List items, history;
    public String orderId;
    public String remark;
    public String status;
    public String updatedBy;
    public String[] tags, photos;
}
