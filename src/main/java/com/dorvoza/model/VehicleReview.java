/*
 * Serializable vehicle review record. It combines the review status, disabled flag and reason with
 * the applicant's contact and identity details, the vehicle's license data and the record's
 * timestamps.
 */
package com.dorvoza.model;

import java.io.Serializable;
import java.util.Date;

public final class VehicleReview implements Serializable {

    /** 记录编号 */
    public String id;

    /** 审核状态 */
    public String status;

    /** 是否已禁用 */
    public boolean disabled;

    /** 审核未通过的原因描述 */
    public String reason;

    /** 用户的联系电话 */
    public String phone;

    /** 用户的姓名 */
    public String name;

    /** 用户的身份证号码 */
    public String identify;

    /** 车辆的档案编号 */
    public String vehicleLicense;

    /** 车辆的牌照号 */
    public String plateNum;

    /** 车辆的发动机编号 */
    public String engineNum;

    /** 车辆的VIN号码 */
    public String vin;

    /** 车辆档案的发放日期 */
    public Date issueDate;

    /** 该条车辆记录的更新时间 */
    public Date updatedAt;

    /** 该条车辆记录的创建时间 */
    public Date createdAt;

    /**
     * Prints every field in labelled lines, the phone and identity number included; null fields
     * print as "null" and dates use Date.toString.
     */
    @Override
    public final String toString() {
        return "\nid -> " + id + "  status -> " + status + "  disabled -> " + disabled + "  reason -> " + reason +
                "\nname -> " + name + "  phone -> " + phone + "  identify -> " + identify + " \nvehicleLicense -> " + vehicleLicense +
                " plateNum -> " + plateNum + "\nengineNum -> " + engineNum + "  vin -> " + vin + "  issueDate -> " + issueDate +
                "\nupdatedAt -> " + updatedAt + "  createdAt -> " + createdAt;
    }
}
