/*
 * For each message, reads the access and refresh tokens from the message's data bundle and starts
 * a GetUpdateDataTask with them on UpdateDataService.app.imageExecutor. It then calls
 * scheduleTokenRefresh with the same tokens. A missing bundle key gives a null token, and the task
 * then fetches nothing, though scheduling still happens.
 */
package com.dorvoza.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class TokenRefreshHandler extends Handler {

    final UpdateDataService service;

    TokenRefreshHandler(UpdateDataService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            Bundle bundle = message.getData();
            String accessToken = bundle.getString("accessTokenKey");
            String refreshToken = bundle.getString("refreshTokenKey");
            new GetUpdateDataTask(service, accessToken, refreshToken).executeOnExecutor(UpdateDataService.app.imageExecutor);
            service.scheduleTokenRefresh(accessToken, refreshToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
