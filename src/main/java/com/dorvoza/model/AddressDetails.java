package com.dorvoza.model;

import java.io.Serializable;

/**
 * A bank card bound to the wallet; all fields are nullable strings.
 */
public final class AddressDetails implements Serializable {

         public String id, bank, cardNumber, owner;
}
