package com.dorvoza.model;

import java.io.Serializable;

/**
 * What a VIP application sends: the two photo URLs, the contact phone and its SMS code; every field
 * may be null.
 */
public final class ContactDetails implements Serializable {
    public String firstImage, secondImage, phone, code;
}
