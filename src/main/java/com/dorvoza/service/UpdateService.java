/*
 * Installs or downloads an APK update described by a ReleaseInfo in the start intent. If a file
 * for that version already exists under the storage root, it goes straight to AppUtils.installApk
 * along with the release's md5. Otherwise, when external storage is mounted, it registers
 * ApkDownloadReceiver and enqueues a visible download to that same path; with no storage, it shows
 * a toast. The downloading flag lets only one download start per service instance.
 */
package com.dorvoza.service;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.dorvoza.DorvoZaApplication;
import com.dorvoza.R;
import com.dorvoza.model.ReleaseInfo;
import com.dorvoza.storage.StoragePaths;
import com.dorvoza.util.AppUtils;

import java.io.File;

/**
 * <h2>UpdateService类</h2>
 * <p>apk更新服务</p>
 * 
 * <ul>
 * <strong>使用：</strong>
 *      <li>用于更新apk时，使用</li>
 * </ul>
 */
public class UpdateService extends Service {
    /**
     * Files are named prefix, then versionName, then .apk. For version 2.1 that is rootPath
     * followed by Dorvoza-2.1.apk. Install and download use the same name, so a finished file
     * takes the install branch on the next start.
     */
    static String apkPathPrefix = StoragePaths.rootPath+"Dorvoza-";
    static final String logTag = UpdateService.class.getName();
    private ApkDownloadReceiver downloadReceiver;
    /**
     * It is set once and never cleared in this class, so later starts on the same instance skip
     * the download branch even after a download finishes.
     */
    private boolean downloading = false;
    /**
     * Taken from the application object when the field is initialised, before onCreate runs.
     */
    DownloadManager downloadManager = (DownloadManager)DorvoZaApplication.getInstance().getSystemService(DOWNLOAD_SERVICE);
    ReleaseInfo updateInfo;
    @Override
    public IBinder onBind(Intent intent) {
        // Throws for any bind attempt, so the service can only be started.
        throw new UnsupportedOperationException("Not yet implemented");
    }
    
    @Override  
    public void onDestroy() {
        // The receiver exists only if a download was started. The null check avoids unregistering
        // one that was never registered.
        if(this.downloadReceiver != null){
            this.unregisterReceiver(this.downloadReceiver);
        }
        super.onDestroy();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null){
            try{
                // A missing extra gives null and the start does nothing. A Serializable of another
                // type throws ClassCastException, which the catch logs.
                this.updateInfo = (ReleaseInfo)intent.getSerializableExtra("updateApkKey");
                if(this.updateInfo != null){
                    File apkFile = new File(apkPathPrefix+this.updateInfo.getVersionName()+".apk");
                    if(apkFile.exists()){
                        AppUtils.installApk(Uri.fromFile(apkFile), this, this.updateInfo.md5);
                    }else{
                        if(AppUtils.isSdCardMounted()){
                            // 开始下载
                            ReleaseInfo releaseInfo = this.updateInfo;
                            if (!downloading) {
                                downloading = true;
            
                                downloadReceiver = new ApkDownloadReceiver(this);
                                // Registered before enqueue, so the completion broadcast arrives
                                // at a registered receiver.
                                this.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                                Request request = new Request(Uri.parse(releaseInfo.getDownloadUrl()));
                                // Unlike the data archive, either mobile or Wi-Fi is allowed, and
                                // the download shows a system notification.
                                request.setAllowedNetworkTypes(Request.NETWORK_MOBILE | Request.NETWORK_WIFI);
                                request.setTitle(this.getString(R.string.app_name) + '-' + releaseInfo.getVersionName());
                                request.setDescription(this.getString(R.string.kcb_app_update));
                                request.setNotificationVisibility(Request.VISIBILITY_VISIBLE);
                                request.setVisibleInDownloadsUi(true);
                                File downLoadSDirFile = new File(StoragePaths.rootPath);
                                // Creates the storage root if it is absent, so the destination
                                // path has an existing parent directory.
                                if (!downLoadSDirFile.exists()) {
                                    downLoadSDirFile.mkdirs();
                                }
                                request.setDestinationUri(Uri.fromFile(new File(apkPathPrefix + releaseInfo.getVersionName() + ".apk")));
                                this.downloadManager.enqueue(request);
                            }
                        }else{
                            DorvoZaApplication.getInstance().showToast(this.getString(R.string.has_no_sd_card));
                        }
                        
                    }
                }                
            }catch(Exception e){
                Log.w(logTag, "onStartCommand error -->> ",e);
            }
        }
        // The incoming flags are passed through, and the base implementation's sticky result does
        // not depend on them.
        return super.onStartCommand(intent, flags, startId);
    }
    
}
