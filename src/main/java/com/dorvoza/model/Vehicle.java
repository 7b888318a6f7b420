package com.dorvoza.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable vehicle record; id is the server-side number while oid is the vehicle's own number.
 */
public final class Vehicle implements Serializable {

    /**
     * 记录在线服务器上车辆信息的编号 */
    public String id;

    /**
     * 车辆车型 */
    public String model;

    /**
     * 车辆品牌 */
    public String brand;

    /**
     * 车辆的购买日期 */
    public Date boughtDate;

    /**
     * 车辆的牌照号 */
    public String plateNum;

    /**
     * 车辆编号 */
    public String oid;

    /**
     * 车辆所有人 */
    public String owner;

    /**
     * 车辆联系方式*/
    public String contact;

    /**
     * 车辆使用的油品类型*/
    public String fuelType;

    /**
     * 车辆的照片*/
    public String image;

    /**
     * Derived from the account's phone; set when saving, never sent or stored. */
    public String userId;

    @Override
    public final String toString() {
        // Dates print through Date.toString, so the format follows the device's default locale and
        // time zone.
        return "id: " + id + "  model = " + model + "  brand: " + brand + "  boughtDate: "
                + boughtDate + "\nplateNum: " + plateNum + " oid: " + oid + "  owner: " + owner + "\ncontact: "
                + contact + "  fuelType: " + fuelType + "\nimage: " + image;
    }
}
