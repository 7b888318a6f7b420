/*
 * Single-method listener that receives a Uri through onUriPicked.
 */
package com.dorvoza.callback;

import android.net.Uri;

public interface UriCallback {

    void onUriPicked(Uri uri);
}
