/*
 * Status-to-message table for throwOnError: 400 is an invalid verification code, 404 an existing
 * same-name account.
 */
package com.dorvoza.util.api;

import android.util.SparseArray;

public final class RegisterErrors extends SparseArray {
    final ApiClient apiClient;
    public RegisterErrors(ApiClient client) {
        this.apiClient = client;
        put(400, "无效的验证码");
        put(404, "同名帐号已经存在");
    }
}
