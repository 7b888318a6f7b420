/*
 * Status-to-message table for throwOnError: 401 is an invalid authorization code, 404 an
 * unregistered user.
 */
package com.dorvoza.util.api;

import android.util.SparseArray;

public final class PortraitErrors extends SparseArray {
    final ApiClient apiClient;
    public PortraitErrors(ApiClient client) {
        this.apiClient = client;
        put(401, "无效的授权码");
        put(404, "用户尚未注册");
    }
}
