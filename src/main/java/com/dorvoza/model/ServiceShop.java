package com.dorvoza.model;

import java.io.Serializable;

/**
 * A truck dealer (trade station); its record has the repair station's fields.
 */
public final class ServiceShop extends RepairShop implements Serializable {
}
