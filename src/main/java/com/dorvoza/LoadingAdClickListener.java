/*
 * Opens a splash ad in the in-app web screen when its image is tapped. The ad's action, title and
 * image go along as extras, and the splash activity is then told the ad was clicked.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;

import com.dorvoza.model.LoadingAd;

final class LoadingAdClickListener implements View.OnClickListener {
    final LoadingAdTask task;
    final LoadingAd ad;

    LoadingAdClickListener(LoadingAdTask task, LoadingAd ad) {
        this.task = task;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        // An ad without an action ignores the tap, and the splash countdown keeps running.
        if (ad.action != null) {
            // Message 0 is the one the countdown handler reposts each second, so removing it stops
            // the splash from moving on by itself while the ad is open.
            if (SplashActivity.handler.hasMessages(0)) {
                SplashActivity.handler.removeMessages(0);
            }
            Intent intent = new Intent(task.activity, WebActivity.class);
            intent.putExtra("webContentKey", ad.action);
            intent.putExtra("webTitleKey", ad.title);
            intent.putExtra("webIconKey", ad.image);
            task.activity.startActivity(intent);
            task.activity.onAdClicked();
        }
    }
}
