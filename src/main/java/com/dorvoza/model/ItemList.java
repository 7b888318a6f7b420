/*
 * Holder pairing a title with a raw, untyped List of items.
 */
package com.dorvoza.model;

import java.util.List;

public final class ItemList {

   public String title;
    public List items;
}
