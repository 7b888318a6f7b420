package com.dorvoza.model;

import java.io.Serializable;

/**
 * An Alipay account bound to the wallet; any field may be null.
 */
public final class Address2 implements Serializable {

    public String account;

    public String name;

    public String id;
}
