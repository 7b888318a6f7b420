/*
 * Table updateTruck passes to throwOnError: 401 is an invalid authorization code, 404 means the
 * truck to update was not found.
 */
package com.dorvoza.util.api;

import android.util.SparseArray;

final class TruckUpdateErrors extends SparseArray {
    final ApiClient apiClient;
    TruckUpdateErrors(ApiClient apiClient) {
        this.apiClient = apiClient;
        put(401, "无效的授权码");
        put(404, "要更新的卡车没有找到");
    }
}
