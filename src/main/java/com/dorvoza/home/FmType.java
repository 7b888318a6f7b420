package com.dorvoza.home;

/**
 * The message rows of the messages tab that show an unread count.
 */
public enum FmType {
    /**
     * PUBLIC picks the system row's badge, PRIVATE the private row's.
     */
    PUBLIC, PRIVATE
}
