package com.dorvoza.model;

import java.io.Serializable;
import java.util.List;

/**
 * A repair station.
 */
public class RepairShop extends BaseRecord implements Serializable {

    /**
     * Two separate fields, so a station can list up to two numbers.
     */
    public String phone1, phone2;
    public String service;
    public String manager;
    public String image;
    /** The truck brands it serves. */
    public List brands;
}
