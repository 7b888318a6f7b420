/*
 * Status-to-message table for throwOnError: 401 is an invalid authorization code, 404 means the
 * truck to delete was not found.
 */
package com.dorvoza.util.api;

import android.util.SparseArray;

public final class TruckDeleteErrors extends SparseArray {
    final ApiClient apiClient;

    public TruckDeleteErrors(ApiClient client) {
        this.apiClient = client;
        put(401, "无效的授权码");
        put(404, "要删除的卡车没有找到");
    }
}
