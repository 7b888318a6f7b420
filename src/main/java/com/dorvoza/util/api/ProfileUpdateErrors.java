/*
 * Table updatePortrait passes to throwOnError, carrying the same 401 and 404 messages as
 * ProfileErrors.
 */
package com.dorvoza.util.api;

import android.util.SparseArray;

final class ProfileUpdateErrors extends SparseArray {
    final ApiClient apiClient;
    ProfileUpdateErrors(ApiClient client) {
        this.apiClient = client;
        put(401, "无效的授权码");
        put(404, "用户尚未注册");
    }
}
