package com.dorvoza.util.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvoza.AppTestBase;
import com.dorvoza.DorvoZaApplication;
import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.UpdateStatus;
import com.dorvoza.service.UpdateService;
import com.dorvoza.storage.StoragePaths;
import com.dorvoza.util.api.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

public class UpdateManagerTest extends AppTestBase {
    private final byte[] apk = new byte[3 * 1024 * 1024];
    private DorvoZaApplication app;

    @Before
    public void freshProcessState() throws Exception {
        // What a new process would hold: statics that kept an earlier test's application are reset.
        app = DorvoZaApplication.getInstance();
        UpdateManager.app = app;
        java.lang.reflect.Field main = MainActivity.class.getDeclaredField("app");
        main.setAccessible(true);
        main.set(null, app);
        DorvoZaApplication.updateDialogShowing = false;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Arrays.fill(apk, (byte) 7);
        new File(StoragePaths.rootPath + "Dorvoza-1.1.apk").delete();
    }

    private JSONObject release(int code) throws Exception {
        return new JSONObject().put("code", code).put("version", "1.1").put("message", "新增加气站\n修复问题")
                .put("uri", "http://www.fleetbook.example/download/dorvoza-1.1.apk").put("summary", "新增站点");
    }

    /** The splash's check, then the update broadcast reaching the door screen. */
    private AlertDialog checkOnDoorScreen() {
        Robolectric.buildActivity(MainActivity.class).setup();
        UpdateManager.checkUpdate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The host's part of a download: fetch the file, write it where asked, report completion. */
    private void completeDownloads() throws Exception {
        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        for (long id = 0; id < dm.getRequestCount(); id++) {
            ShadowDownloadManager.ShadowRequest r = shadowOf(dm.getRequest(id));
            File target = new File(r.getDestination().getPath());
            try (InputStream in = new URL(HttpClient.resolve(r.getUri().toString())).openStream();
                 FileOutputStream out = new FileOutputStream(target)) {
                in.transferTo(out);
            }
            r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent runUpdateService() throws Exception {
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("com.dorvoza.update_app.service", start.getAction());
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        completeDownloads();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void newerReleaseShowsTheDialogAndConfirmInstallsTheDownload() throws Exception {
        backend.setRelease(release(2), apk);
        AlertDialog dialog = checkOnDoorScreen();
        assertEquals(UpdateStatus.UPDATE, app.updateStatus);
        assertEquals("版本:1.1", ((TextView) dialog.findViewById(R.id.dialog_version)).getText().toString());
        assertEquals("大小:3MB", ((TextView) dialog.findViewById(R.id.dialog_size)).getText().toString());
        assertEquals("新增加气站\n修复问题", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());

        dialog.findViewById(R.id.dialog_confirm).performClick();
        Intent install = runUpdateService();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).getName().endsWith("1.1.apk"));
    }

    @Test
    public void cancelPostsTheNotificationWhoseButtonDownloads() throws Exception {
        backend.setRelease(release(2), apk);
        checkOnDoorScreen().findViewById(R.id.dialog_cancel).performClick();
        assertFalse(app.updateCheckEnabled);
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1761);
        FrameLayout parent = new FrameLayout(app);
        n.contentView.apply(app, parent).findViewById(R.id.notify_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Intent.ACTION_VIEW, runUpdateService().getAction());
    }

    @Test
    public void wrongMd5IsNotInstalled() throws Exception {
        backend.setRelease(release(2).put("md5", "00000000000000000000000000000000"), apk);
        checkOnDoorScreen().findViewById(R.id.dialog_confirm).performClick();
        assertNull(runUpdateService());
    }

    @Test
    public void noDialogForTheSameVersionOrAReleaseForOtherAccounts() throws Exception {
        backend.setRelease(release(1), apk);
        assertNull(checkOnDoorScreen());
        assertEquals(UpdateStatus.LATEST, app.updateStatus);

        backend.setRelease(release(2).put("debug", new JSONArray().put("13900000000")), apk);
        com.dorvoza.util.store.AccountManager.getInstance().saveAccountId("13800000000");
        assertNull(checkOnDoorScreen());
        assertNull(app.updateStatus);

        backend.setRelease(null, null);
        UpdateManager.checkUpdate();
        assertEquals(UpdateStatus.ERROR, app.updateStatus);
    }
}
