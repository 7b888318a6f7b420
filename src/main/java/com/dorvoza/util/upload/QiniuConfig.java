package com.dorvoza.util.upload;

import com.dorvoza.util.api.HttpClient;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.utils.UrlSafeBase64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's Qiniu settings: the upload token and the upload manager that sends files to the upload
 * host, or to the server of the dorvoza.server setting when it is set.
 */
public final class QiniuConfig {
    private static final QiniuConfig instance = new QiniuConfig();

    // No keys ship with the code; the stand-in upload server only checks that a token is sent.
    private static final String ACCESS_KEY = "dorvoza";
    private static final String SECRET_KEY = "dorvoza";
    private static final String BUCKET = "dorvoza";
    /**
     * The deadline is in Unix seconds, one hour after the token is made.
     */
    private static final long TOKEN_LIFE_SECONDS = 3600;

    private UploadManager uploadManager;
    private String uploadHost;

    private QiniuConfig() {
    }

    public static QiniuConfig getInstance() {
        return instance;
    }

    /** A form-upload token for the bucket: access key, signature and policy, as Qiniu reads it. */
    public String getUploadToken() throws JSONException, GeneralSecurityException {
        JSONObject policy = new JSONObject().put("scope", BUCKET)
                .put("deadline", System.currentTimeMillis() / 1000 + TOKEN_LIFE_SECONDS);
        // The policy JSON is URL-safe Base64 encoded, and that encoded text is what gets signed.
        String encodedPolicy = UrlSafeBase64.encodeToString(policy.toString());
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(SECRET_KEY.getBytes(), "HmacSHA1"));
        String sign = UrlSafeBase64.encodeToString(mac.doFinal(encodedPolicy.getBytes()));
        // The format is access key, signature and encoded policy, joined by colons.
        return ACCESS_KEY + ":" + sign + ":" + encodedPolicy;
    }

    /**
     * Synchronized so that uploadManager and uploadHost always change together.
     */
    public synchronized UploadManager getUploadManager() {
        String host = HttpClient.resolve(Zone.zone0.up.address.toString());
        // The manager is rebuilt only when the resolved host changes, so a new dorvoza.server
        // value takes effect on the next call.
        if (uploadManager == null || !host.equals(uploadHost)) {
            // With no rewrite, the library's default configuration is used.
            if (host.equals(Zone.zone0.up.address.toString())) {
                uploadManager = new UploadManager();
            } else {
                ServiceAddress address = new ServiceAddress(host);
                uploadManager = new UploadManager(new Configuration.Builder()
                        .zone(new Zone(address, address)).dns(null).build());
            }
            uploadHost = host;
        }
        return uploadManager;
    }
}
