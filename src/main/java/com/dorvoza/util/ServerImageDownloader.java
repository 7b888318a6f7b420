package com.dorvoza.util;

import android.content.Context;

import com.dorvoza.util.api.HttpClient;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

/** Fetches images from the server the dorvoza.server setting names, when it is set. */
public final class ServerImageDownloader extends BaseImageDownloader {

    public ServerImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        return super.getStreamFromNetwork(HttpClient.resolve(imageUri), extra);
    }
}
