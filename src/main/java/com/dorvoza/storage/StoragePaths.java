/*
 * Fixed storage locations, computed once when the interface is first used. They are a dorvoza
 * folder on external storage with source and photo subfolders, the app's internal files/source
 * path and cache directory, and the app-specific external source and cache directories. The
 * remaining constants are aliases: each cache and image path string is the internal cache path,
 * and each cache File, portraitDir included, is the external cache directory. Initialization calls
 * DorvoZaApplication.getInstance(), so it needs the application to exist.
 */
package com.dorvoza.storage;

import android.os.Environment;

import com.dorvoza.DorvoZaApplication;

import java.io.File;

public abstract interface StoragePaths {

    public static final String rootPath = Environment.getExternalStorageDirectory()
            + "/dorvoza/";

    public static final String internalSourcePath = DorvoZaApplication.getInstance()
            .getFilesDir().getPath() + "/source";

    public static final File externalSourceDir = DorvoZaApplication.getInstance()
            .getExternalFilesDir("source");

    public static final File externalCacheDir = DorvoZaApplication.getInstance()
            .getExternalCacheDir();

    public static final String internalCachePath = DorvoZaApplication.getInstance()
            .getCacheDir().toString();

    public static final String sourcePath = rootPath + "source";

    public static final String photoPath = rootPath + "/photo";

    public static final String cacheRoot = internalCachePath;

    public static final File cacheDir = externalCacheDir;

    public static final String cachePath = internalCachePath;

    public static final File cachePathFile = externalCacheDir;

    public static final String imageCachePath = internalCachePath;

    public static final File imageCachePathFile = externalCacheDir;

    /** The user's portrait file's folder: the one AppUtils.loadBitmap/saveBitmap use. */
    public static final File portraitDir = externalCacheDir;
    
}
