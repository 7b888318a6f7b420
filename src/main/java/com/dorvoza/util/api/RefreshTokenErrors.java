/*
 * Table refreshTokens passes to throwOnError; only 404, an invalid refresh token, is mapped.
 */
package com.dorvoza.util.api;

import android.util.SparseArray;

final class RefreshTokenErrors extends SparseArray {
    final ApiClient apiClient;
    RefreshTokenErrors(ApiClient client) {
        this.apiClient = client;
        put(404, "无效的 refresh token");
    }
}
