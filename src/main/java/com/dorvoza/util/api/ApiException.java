/*
 * Checked exception that carries the HTTP status in a public code field alongside the message.
 */
package com.dorvoza.util.api;

public final class ApiException extends Exception {
    public int code;

    public ApiException(int code, String reason) {
        super(reason);
        this.code = code;
    }
}
