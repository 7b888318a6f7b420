package com.dorvoza.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.dorvoza.AppTestBase;
import com.dorvoza.DorvoZaApplication;
import com.dorvoza.data.LngSource;
import com.dorvoza.data.SearchResult;
import com.dorvoza.model.BaseRecord;
import com.dorvoza.storage.StoragePaths;
import com.dorvoza.util.AppUtils;
import com.dorvoza.util.Md5Util;
import com.dorvoza.util.api.HttpClient;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

public class UpdateDataServiceTest extends AppTestBase {
    private static int accounts;
    private final String phone = "1390000" + (1000 + ++accounts);
    private DorvoZaApplication app;
    private int handled;

    @Before
    public void freshInstall() {
        app = DorvoZaApplication.getInstance();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UpdateDataService.sourceArchive.delete();
        AppUtils.deleteRecursively(new File(StoragePaths.internalSourcePath));
        LngSource.reset();
    }

    /** HomeActivity's start of the service, with the tokens of a login at the stand-in server. */
    private void startService() throws Exception {
        String password = Md5Util.toHexString(Md5Util.md5("secret".getBytes()));
        backend.addAccount(phone, password);
        JSONObject session = new JSONObject(HttpClient.postForm(null,
                "https://api.fleetbook.example/v1.7/accounts/session", "phone=" + phone + "&password=" + password).body);
        Intent intent = new Intent("com.dorvoza.update.data.service").setPackage(app.getPackageName())
                .putExtra("accessTokenKey", session.getString("access-token"))
                .putExtra("refreshTokenKey", session.getString("refresh-token"));
        Robolectric.buildService(UpdateDataService.class, intent).create().startCommand(0, 1);
    }

    private static void nextDay() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(24));
    }

    /**
     * DownloadManager's part for each new request: fetch it from the stand-in server (a 404 fails
     * the download), write the destination, report completion; again while the app asks for more.
     * cutPatches: a patch arrives cut short. Returns "patch" or "archive" per download.
     */
    private List<String> runDownloads(boolean cutPatches) throws Exception {
        settle();
        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        List<String> kinds = new ArrayList<>();
        for (; handled < dm.getRequestCount(); handled++) {
            ShadowDownloadManager.ShadowRequest r = shadowOf(dm.getRequest(handled));
            boolean patch = r.getUri().getPath().endsWith(".patch");
            kinds.add(patch ? "patch" : "archive");
            HttpURLConnection c = (HttpURLConnection) new URL(HttpClient.resolve(r.getUri().toString())).openConnection();
            if (c.getResponseCode() == 200) {
                try (InputStream in = c.getInputStream()) {
                    byte[] b = in.readAllBytes();
                    Files.write(new File(r.getDestination().getPath()).toPath(), patch && cutPatches ? Arrays.copyOf(b, 40) : b);
                }
                r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            } else {
                r.setStatus(DownloadManager.STATUS_FAILED);
            }
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, (long) handled));
            shadowOf(Looper.getMainLooper()).idle();
        }
        return kinds;
    }

    /** How often Home was told to reload the stores. */
    private long told() {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.dorvoza.update.data.action".equals(i.getAction())).count();
    }

    /** Whether the LNG store, reopened as Home's receiver does, holds the station only the newer data has. */
    private static boolean hasNewerStation() {
        LngSource.reset();
        SearchResult result = LngSource.getInstance().query(39.6480, 116.0520, 5, null, 20);
        for (Object r : result == null || result.items == null ? List.of() : result.items) {
            if ("中石油京港澳高速LNG加气站".equals(((BaseRecord) r).name)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void firstUpdateByArchiveThenTheNextDayByPatch() throws Exception {
        backend.setDataVersion(0, false);
        startService();
        assertEquals(List.of("archive"), runDownloads(false));
        assertEquals(1, told());
        assertTrue(UpdateDataService.sourceArchive.exists());
        assertFalse(hasNewerStation());

        backend.setDataVersion(1, false);
        nextDay();
        assertEquals(List.of("patch"), runDownloads(false));
        assertEquals(2, told());
        assertTrue(hasNewerStation());
    }

    @Test
    public void wrongChecksumKeepsTheOldData() throws Exception {
        backend.setDataVersion(0, false);
        startService();
        runDownloads(false);
        byte[] installed = Files.readAllBytes(UpdateDataService.sourceArchive.toPath());

        // the patched file fails the check, then the whole archive does
        backend.setDataVersion(1, true);
        nextDay();
        assertEquals(List.of("patch", "archive"), runDownloads(false));
        assertEquals(1, told());
        assertArrayEquals(installed, Files.readAllBytes(UpdateDataService.sourceArchive.toPath()));
        assertFalse(hasNewerStation());
    }

    @Test
    public void failedPatchFallsBackToTheArchive() throws Exception {
        // a local copy of no version the server knows: no patch from it (404)
        UpdateDataService.downloadDir.mkdirs();
        Files.write(UpdateDataService.sourceArchive.toPath(), "本地数据".getBytes("UTF-8"));
        startService();
        assertEquals(List.of("patch", "archive"), runDownloads(false));
        assertEquals(1, told());
        assertTrue(hasNewerStation());

        // a patch that bspatch rejects
        backend.setDataVersion(0, false);
        nextDay();
        assertEquals(List.of("patch", "archive"), runDownloads(true));
        assertEquals(2, told());
        assertFalse(hasNewerStation());
    }
}
