/*
 * Table updateTruckImage passes to throwOnError: 401 is an invalid authorization code, 404 means
 * no matching truck.
 */
package com.dorvoza.util.api;

import android.util.SparseArray;

final class TruckImageErrors extends SparseArray {
    final ApiClient apiClient;
    TruckImageErrors(ApiClient client) {
        this.apiClient = client;
        put(401, "无效的授权码");
        put(404, "对应的卡车没有找到");
    }
}
