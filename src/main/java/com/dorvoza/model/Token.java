/*
 * Holds an access token, a refresh token and an expiry string; toString prints all three.
 */
package com.dorvoza.model;

public final class Token {

    public String accessToken;
    public String refreshToken;
    public String expiresIn;

    @Override
    public final String toString() {
        return "Token(accessToken=" + accessToken + ", refreshToken=" + refreshToken + ", expiresIn=" + expiresIn + ")";
    }
}
