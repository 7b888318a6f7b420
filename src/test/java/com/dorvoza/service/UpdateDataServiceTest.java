package com.dorvoza.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.dorvoza.DorvoZaApplication;
import com.dorvoza.HomeActivity;
import com.dorvoza.LoggedInTestBase;
import com.dorvoza.data.LngSource;
import com.dorvoza.data.SearchResult;
import com.dorvoza.model.BaseRecord;
import com.dorvoza.storage.StoragePaths;
import com.dorvoza.util.AppUtils;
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

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

public class UpdateDataServiceTest extends LoggedInTestBase {
    private DorvoZaApplication app;
    private ActivityController<HomeActivity> home;
    private int handled;

    @Before
    public void freshInstall() {
        app = DorvoZaApplication.getInstance();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UpdateDataService.sourceArchive.delete();
        AppUtils.deleteRecursively(new File(StoragePaths.internalSourcePath));
        LngSource.reset();
    }

    /** Home as the login leaves it; the host runs the data-update service Home starts by its action. */
    private void startHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if ("com.dorvoza.update.data.service".equals(i.getAction())) {
                Robolectric.buildService(UpdateDataService.class, i).create().startCommand(0, 1);
            }
        }
    }

    /** A day with the app in the background. */
    private void nextDay() {
        home.pause().stop();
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

    /** Whether the LNG store holds the station only the newer data has. */
    private static boolean hasNewerStation() {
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
        LngSource shipped = LngSource.getInstance();
        startHome();
        assertEquals(List.of("archive"), runDownloads(false));
        assertTrue(UpdateDataService.sourceArchive.exists());
        LngSource first = LngSource.getInstance();
        assertNotSame(shipped, first);
        assertFalse(hasNewerStation());

        backend.setDataVersion(1, false);
        nextDay();
        assertEquals(List.of("patch"), runDownloads(false));
        assertNotSame(first, LngSource.getInstance());
        assertTrue(hasNewerStation());
    }

    @Test
    public void wrongChecksumKeepsTheOldData() throws Exception {
        backend.setDataVersion(0, false);
        startHome();
        runDownloads(false);
        byte[] installed = Files.readAllBytes(UpdateDataService.sourceArchive.toPath());
        LngSource loaded = LngSource.getInstance();

        // the patched file fails the check, then the whole archive does
        backend.setDataVersion(1, true);
        nextDay();
        assertEquals(List.of("patch", "archive"), runDownloads(false));
        assertSame(loaded, LngSource.getInstance());
        assertArrayEquals(installed, Files.readAllBytes(UpdateDataService.sourceArchive.toPath()));
        LngSource.reset();
        assertFalse(hasNewerStation());
    }

    @Test
    public void failedPatchFallsBackToTheArchive() throws Exception {
        // a local copy of no version the server knows: no patch from it (404)
        UpdateDataService.downloadDir.mkdirs();
        Files.write(UpdateDataService.sourceArchive.toPath(), "本地数据".getBytes("UTF-8"));
        startHome();
        assertEquals(List.of("patch", "archive"), runDownloads(false));
        assertTrue(hasNewerStation());

        // a patch that bspatch rejects
        backend.setDataVersion(0, false);
        nextDay();
        assertEquals(List.of("patch", "archive"), runDownloads(true));
        assertFalse(hasNewerStation());
    }
}
