/*
 * Plain data holder for a driver's id, license number and name.
 */
package com.dorvoza.model;

public final class Driver {

    public String id;
    public String licenseNo;

    /** 司机的名字 */
    public String name;

}
