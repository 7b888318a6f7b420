/*
 * Table fetchProfile passes to throwOnError: 401 is an invalid authorization code, 404 an
 * unregistered user.
 */
package com.dorvoza.util.api;

import android.util.SparseArray;

final class ProfileErrors extends SparseArray {
    final ApiClient apiClient;

    ProfileErrors(ApiClient apiClient) {
        this.apiClient = apiClient;
        put(401, "无效的授权码");
        put(404, "用户尚未注册");
    }
}
