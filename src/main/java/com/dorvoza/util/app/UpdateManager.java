/*
 * Checks the server for a newer release and shows the update dialog for it. checkUpdate records an
 * UpdateStatus and the ReleaseInfo on the application object, then signals its handler;
 * showUpdateDialog then runs on the per-context instance. Its confirm button either installs an
 * apk already verified at apkPath or starts a download, and the listener classes share this
 * instance's notification objects and apkPath.
 */
package com.dorvoza.util.app;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dorvoza.DorvoZaApplication;
import com.dorvoza.R;
import com.dorvoza.UpdateStatus;
import com.dorvoza.model.ReleaseInfo;
import com.dorvoza.storage.StoragePaths;
import com.dorvoza.util.AppUtils;
import com.dorvoza.util.Md5Util;
import com.dorvoza.util.store.AccountManager;
import com.dorvoza.util.api.ApiClient;

import java.io.File;

public class UpdateManager {
    private static UpdateManager instance;
    static String TAG = UpdateManager.class.getName();
    static DorvoZaApplication app = DorvoZaApplication.getInstance();
    /**
     * Where the release's apk is downloaded to; showUpdateDialog sets it for the release shown.
     */
    String apkPath;
    NotificationManager notificationManager;
    Notification notification;
    private Context context;

    private UpdateManager(Context c) {
        this.context = c;
        notificationManager = (NotificationManager) app
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // 创建一个Notification
        notification = new Notification();
        // 设置显示在手机最上边的状态栏图标
        notification.icon = R.drawable.icon_notify;
        notification.tickerText = app.getString(R.string.you_have_an_message);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
    }

    /**
     * Keeps one instance per Context: a call with a different Context replaces the held instance
     * and its notification, while listeners made earlier keep pointing at the old one.
     */
    public static UpdateManager getInstance(Context c) {
        if (null == instance) {
            instance = new UpdateManager(c);
        } else if (c != instance.context) {
            instance = new UpdateManager(c);
        }
        return instance;
    }

    /**
     * 校验Apk文件是否已经存在
     *
     * @param f   校验的file
     * @param md5 最新发布版本的MD5
     * @return 如果不存在或校验失败,返回空 反之则返回这个文件
     */
    private static File verifyApkFile(File f, String md5) {
        // Returns f only when it exists and its md5 hex equals the release md5 exactly, case
        // included; a mismatched file is deleted, and a missing file or any exception gives null.
        try {
            if (f.exists()) {
                byte[] byteArray = Md5Util.hashFile(f);
                String fileHash = Md5Util.toHexString(byteArray);
                if (fileHash != null && fileHash.equals(md5)) {

                } else {
                    f.delete();
                    f = null;
                }
            } else {
                f = null;
            }

        } catch (Exception e) {
            f = null;
        }
        return f;
    }

    /**
     * 检查服务器上的最新版本，记录更新状态后发消息给handler
     */
    public static void checkUpdate() {
        // CancelClickListener clears this flag; after that the method returns without fetching or
        // signalling the handler.
        if (app.updateCheckEnabled) {
            ApiClient.getInstance();
            try {
                ReleaseInfo info = ApiClient.fetchReleaseInfo();
                new StringBuilder("the update -->> ").append(info.versionCode);

                if (info.versionCode > AppUtils.getVersionCode()) {
                    // A non-null phones list limits the release to listed accounts; with no
                    // signed-in account the status is ERROR but the release is still stored.
                    if (info.phones != null) {
                        String account = AccountManager.getInstance().getAccountId();
                        if (null == account) {
                            app.updateStatus = UpdateStatus.ERROR;
                            app.releaseInfo = info;
                            return;
                        }
                        // A mismatch sets the status to null and a match sets UPDATE and stops.
                        // With phones [A, B] and account B it ends UPDATE; with no match it ends
                        // null while releaseInfo keeps its earlier value; an empty list changes
                        // neither.
                        for (String phone : info.phones) {
                            new StringBuilder("the phone -->> ").append(phone)
                                    .append(" and the account -->> ").append(account);
                            if (phone.equals(account)) {
                                app.updateStatus = UpdateStatus.UPDATE;
                                app.releaseInfo = info;
                                break;
                            } else {
                                app.updateStatus = null;
                            }
                        }
                    } else {
                        app.updateStatus = UpdateStatus.UPDATE;
                        app.releaseInfo = info;
                    }

                } else {
                    app.updateStatus = UpdateStatus.LATEST;
                    app.releaseInfo = null;
                }
            } catch (Exception e) {
                // Any failure, including a null info from the fetch, ends as ERROR with no
                // release.
                app.updateStatus = UpdateStatus.ERROR;
                app.releaseInfo = null;
            }

            // Message 0 goes out one second later whatever the outcome, as long as checking was
            // enabled.
            app.handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    public final void showUpdateDialog(final ReleaseInfo info) {
        // The static flag is set only after the dialog is built, and while it is true later calls
        // show nothing.
        if (!DorvoZaApplication.updateDialogShowing) {
            // For versionName 2.3 this gives StoragePaths.rootPath + "Dorvoza-2.3.apk";
            // CancelClickListener later checks the same path.
            apkPath = StoragePaths.rootPath + "Dorvoza-" + info.versionName + ".apk";
            new StringBuilder("if has the file -->> ").append(new File(apkPath).exists())
                    .append(" and the apk path -->> ").append(apkPath);

            AlertDialog dialog = new AlertDialog.Builder(context).create();
            // show() comes first because AlertDialog installs its own layout when first shown,
            // which would replace a content view set earlier.
            dialog.show();

            Window window = dialog.getWindow();
            window.setContentView(R.layout.update_dialog_layout);

            TextView versionTv = (TextView) window.findViewById(R.id.dialog_version);
            TextView sizeTv = (TextView) window.findViewById(R.id.dialog_size);
            TextView timeTv = (TextView) window.findViewById(R.id.dialog_update_at);
            timeTv.setVisibility(View.GONE);
            TextView contentTv = (TextView) window.findViewById(R.id.dialog_content);

            Button confirmBtn = (Button) window.findViewById(R.id.dialog_confirm);
            Button cancelBtn = (Button) window.findViewById(R.id.dialog_cancel);

            versionTv.setText("版本:" + info.versionName);
            // The divisor is 1048576; if size is an integer type the quotient is truncated, so
            // 5,500,000 shows as 5MB.
            sizeTv.setText("大小:" + info.size / (1024 * 1024) + "MB");
            contentTv.setText(info.content);
            cancelBtn.setOnClickListener(new CancelClickListener(this, info, dialog));

            File apkFile = verifyApkFile(new File(apkPath), info.md5);
            if (apkFile != null) {
                confirmBtn.setText(context.getString(R.string.install));
                confirmBtn.setOnClickListener(new InstallClickListener(this, dialog, apkFile, info));
            } else {
                confirmBtn.setOnClickListener(new UpdateClickListener(this, dialog, info));
            }

            DorvoZaApplication.updateDialogShowing = true;
        }
    }
}
