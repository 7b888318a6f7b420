package com.dorvoza.model;

import java.io.Serializable;

/**
 * Serializable holder for contact fields; every field may be null.
 */
public final class ContactDetails implements Serializable {
    public String name, phone, email;
}
