package com.dorvoza.model;

import java.io.Serializable;

/**
 * Serializable holder for a postal address; all fields are nullable strings.
 */
public final class AddressDetails implements Serializable {

         public String street, city, state, zip;
}
