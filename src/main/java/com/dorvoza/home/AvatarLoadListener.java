package com.dorvoza.home;

import android.graphics.Bitmap;

import com.dorvoza.DorvoZaApplication;
import com.dorvoza.util.AppUtils;
import com.dorvoza.util.Md5Util;

/**
 * Called once the remote avatar has loaded; caches it on disk under the same MD5-named key
 * loadAvatar reads, then shows it cropped round.
 */
final class AvatarLoadListener extends com.c.a.b.f.d {
    final UserFragment owner;

    AvatarLoadListener(UserFragment fragment) {
        owner = fragment;
    }

    public final void a(Bitmap bitmap) {
        AppUtils.saveBitmap(bitmap, Md5Util.toHexString(Md5Util.md5(DorvoZaApplication.accountId.getBytes())));
        owner.avatarBitmap = bitmap;
        owner.portrait.setImageBitmap(AppUtils.toCircleBitmap(bitmap));
    }
}
