/*
 * Receives a downloaded avatar, saves it to a local file and gives it to the owning UserFragment.
 */
package com.dorvoza.home;

import android.graphics.Bitmap;
import android.view.View;

import com.dorvoza.DorvoZaApplication;
import com.dorvoza.util.AppUtils;
import com.dorvoza.util.Md5Util;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class AvatarLoadListener extends SimpleImageLoadingListener {
    final UserFragment owner;

    AvatarLoadListener(UserFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // The file name is the MD5 hex of the account id bytes. UserFragment.loadAvatar reads the
        // same name, so later loads use the file and skip the download.
        AppUtils.saveBitmap(bitmap, Md5Util.toHexString(Md5Util.md5(DorvoZaApplication.accountId.getBytes())));
        owner.avatarBitmap = bitmap;
        owner.portrait.setImageBitmap(AppUtils.toCircleBitmap(bitmap));
    }
}
