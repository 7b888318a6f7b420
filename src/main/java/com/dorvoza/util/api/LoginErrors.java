/*
 * Status-to-message table for throwOnError: 400 is an invalid verification code, 404 a missing
 * account.
 */
package com.dorvoza.util.api;

import android.util.SparseArray;

public final class LoginErrors extends SparseArray {
    final ApiClient apiClient;
    public LoginErrors(ApiClient client) {
        this.apiClient = client;
        put(400, "无效的验证码");
        put(404, "帐号不存在");
    }
}
