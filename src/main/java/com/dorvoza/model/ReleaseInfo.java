package com.dorvoza.model;

import java.io.Serializable;

/**
 * The newest release as the update server describes it.
 */
public class ReleaseInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int versionCode;
    public String versionName;
    /** What is new in the release. */
    public String content;
    /** Bytes of the apk. */
    public int size;
    public String downloadUrl;
    /**
     * Hex text; installApk compares such a digest with the file's, ignoring case, and refuses a
     * null one.
     */
    public String md5;
    public String summary;
    /** When set, only these accounts are offered the release. */
    public String[] phones;

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
