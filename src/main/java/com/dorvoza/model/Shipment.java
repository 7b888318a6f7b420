package com.dorvoza.model;

import java.io.Serializable;
import java.util.List;

/**
 * Shipment record that adds identity, timestamps as strings and history to BaseRecord.
 */
public final class Shipment extends BaseRecord implements Serializable {

    /** 货物的标题 */
    public String title;

    public String reason;

    /**
     * Timestamps are kept as strings, unlike the Date fields in FuelReceipt.
     */
    public String createdAt, updatedAt, deletedAt;
    public String owner;
    public String id;
    public String code; /* 货物编号 */
    public String description; /* 货物详细的描述 */
    public List history, events; /* 货物状态的变化历史记录 */
    public String[] photos, attachments; /* 货物照片和其他附件 */
    public String remark; /* 用户的备注信息 */
    public String status; /* 货物当前状态 */

}
