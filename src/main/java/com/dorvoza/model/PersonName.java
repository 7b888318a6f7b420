/*
 * Data holder for a person's first, last and middle name parts.
 */
package com.dorvoza.model;

public final class PersonName {

    public String firstName, lastName, middleName;
}
