package com.dorvoza.model;

import java.io.Serializable;

/**
 * Region names at three levels; any may be null.
 */
public final class Address2 implements Serializable {

    /** 城市名字 */
    public String city;

    /** 区域名字 */
    public String district;

    /** 省份名字 */
    public String province;
}
