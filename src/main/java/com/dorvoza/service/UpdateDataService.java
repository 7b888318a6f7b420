/*
 * Downloads data-update files through the system DownloadManager. A patch is named
 * oldVersion-newVersion.patch and a full archive is named version.tar.gz, and both are saved in
 * the external source directory. onStartCommand takes access and refresh tokens from the intent,
 * or from UserManager's stored token when either extra is missing, and posts them at once to
 * TokenRefreshHandler. scheduleTokenRefresh posts them again a day later. onCreate registers
 * PatchDownloadReceiver for download-complete broadcasts, and each enqueue records its id in
 * currentDownloadId.
 */
package com.dorvoza.service;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.dorvoza.DorvoZaApplication;
import com.dorvoza.R;
import com.dorvoza.model.Token;
import com.dorvoza.storage.StoragePaths;
import com.dorvoza.util.store.UserManager;

import java.io.File;

/**
 * <h2>UpdateDataService类</h2>
 * <p>数据更新服务</p>
 * 
 * <ul>
 * <strong>使用：</strong>
 *      <li>下载数据更新包（patch文件或tar.gz文件）。</li>
 * </ul>
 */
public class UpdateDataService extends Service {
    static final String logTag = UpdateDataService.class.getName();
    private PatchDownloadReceiver downloadReceiver;
    private Handler refreshHandler = new TokenRefreshHandler(this);
    /**
     * These are static, so they keep their values across service instances in the same process.
     * patchUrl and archiveUrl are set by the download methods.
     */
    static String accessTokenCache, refreshTokenCache,patchUrl, archiveUrl;
    static DorvoZaApplication app = DorvoZaApplication.getInstance();
    static File sourceArchive = new File(StoragePaths.externalSourceDir,"source.tar");
    static File downloadDir = StoragePaths.externalSourceDir;   
    File patchFile;
    File archiveFile;
    DownloadManager downloadManager;
    /**
     * Holds the id of the most recent enqueue only, so a second download overwrites it.
     */
    long currentDownloadId;
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    } 

    @Override  
    public void onCreate() {  
        super.onCreate(); 
        this.downloadManager = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
        this.downloadReceiver = new PatchDownloadReceiver(this);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // service.
        this.registerReceiver(this.downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    } 
    
    @Override  
    public void onDestroy() {   
        Log.e(logTag, "doing onDestroy");
        // Drops any queued token message, including one scheduled a day ahead, so it cannot run
        // after the service ends.
        this.refreshHandler.removeCallbacksAndMessages(null);
        this.unregisterReceiver(this.downloadReceiver);
        super.onDestroy();
    }   
    
    /**
     * <p>命令行方法</p>
     * 
     * @param intent
     * @param flags
     * @param startId
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try{
            String accessToken = null, refreshToken = null;
            // A null intent, as on a sticky restart, does nothing, because the stored-token
            // fallback is reached only inside this branch.
            if(intent != null){
                accessToken = intent.getStringExtra("accessTokenKey");
                refreshToken = intent.getStringExtra("refreshTokenKey");
                StringBuilder builder = new StringBuilder("from intent -->> ");
                builder.append("token ->").append(accessToken).append(" and refresh -> ").append(refreshToken);
                // Both extras are needed. With only one present, both values are replaced by the
                // stored token's.
                if(accessToken != null && refreshToken != null){                
                    sendTokenMessage(accessToken, refreshToken, -1l);
                }else{
                    builder = new StringBuilder("from token storange -->> ");
                    builder.append("token ->").append(accessToken).append(" and refresh -> ").append(refreshToken);
                    Token token = UserManager.getInstance().loadToken();
                    accessToken = token.accessToken;
                    refreshToken = token.refreshToken;
                    // The stored token is used only when it has both values; otherwise nothing is
                    // posted.
                    if(accessToken != null && refreshToken != null){                
                        sendTokenMessage(accessToken, refreshToken, -1l);
                    }
                }
            }
            
        }catch(Exception e){
            Log.w(logTag, "onStartCommand error -->> ",e);
        }
       
        // The base implementation returns a sticky result whatever flags are passed.
        return super.onStartCommand(intent, START_STICKY, startId);
    }
    
    /**
     * 一天后再次发送token消息
     * 
     * @param accessToken
     * @param refreshToken
     */
    void scheduleTokenRefresh(String accessToken, String refreshToken) {
        // 86400000 ms is 24 hours. sendTokenMessage first removes any pending token message, so
        // only one refresh stays queued.
        sendTokenMessage(accessToken, refreshToken, 86400000L);
    }
    
    /**
     * 下载patch文件
     * 
     * @param oldVersion
     * @param newVersion
     * @param baseUrl
     */
    void downloadPatch(String oldVersion, String newVersion, String baseUrl) {
        if(!downloadDir.exists()){
            downloadDir.mkdirs();
        }
        // Example: versions 3 and 4 give the file 3-4.patch, fetched from baseUrl followed
        // directly by that name, so any separator must already end baseUrl.
        String patchName = oldVersion + "-" + newVersion + ".patch";
        this.patchFile = new File(downloadDir, patchName);
        patchUrl = baseUrl + patchName;
        // 3 is NETWORK_MOBILE | NETWORK_WIFI (1 | 2), so a patch may download over either network.
        startDownload(this.patchFile, patchUrl, 3);
    }
    
    /**
     * 下载完整数据包
     * 
     * @param version
     * @param baseUrl
     */
    void downloadArchive(String version, String baseUrl) {
        if(!downloadDir.exists()){
            downloadDir.mkdirs();
        }
        // Example: version 5 gives 5.tar.gz in the same directory.
        String archiveName = version + ".tar.gz";
        this.archiveFile = new File(downloadDir, archiveName);
        archiveUrl = baseUrl + archiveName;
        // 2 is NETWORK_WIFI alone, so the full archive downloads only over Wi-Fi.
        startDownload(this.archiveFile, archiveUrl, 2);
    }
    
    /**
     * 开始下载
     * @param filePath
     * @param Url
     * @param networkLimit
     */
    private void startDownload(File filePath, String Url, int networkLimit){
        StringBuilder builder = new StringBuilder("the init down manager file ");
        builder.append(filePath).append(" the uri -->> ").append(Url);
        Boolean deleteFile = false;
        // A leftover file at the target is deleted first. If that delete fails, nothing is
        // enqueued and only an error is logged.
        if(filePath.exists()){
            deleteFile = !filePath.delete();
        }
        if(deleteFile){
            Log.e(logTag, "the file has exits and can not delete");
        }else{
            Request request = new Request(Uri.parse(Url));
            request.setAllowedNetworkTypes(networkLimit);
            // Roaming is not allowed and the progress notification is hidden, but the entry still
            // appears in the Downloads app.
            request.setAllowedOverRoaming(false);
            request.setTitle(getString(R.string.app_name));
            request.setDescription(getString(R.string.app_name)+"数据更新");
            request.setNotificationVisibility(Request.VISIBILITY_HIDDEN);
            request.setVisibleInDownloadsUi(true);
            request.setDestinationUri(Uri.fromFile(filePath));
            // enqueue returns the id that the completion broadcast carries, so a receiver can
            // compare the two.
            currentDownloadId = this.downloadManager.enqueue(request);
            builder = new StringBuilder("the currentDownId -->> ");
            builder.append(currentDownloadId);
            
        }       
    }
    
    /**
     * 创建并发送message
     * 
     * @param accessToken
     * @param refreshToken
     * @param delay 延迟毫秒数，-1表示立即发送
     */
    private void sendTokenMessage(String accessToken, String refreshToken ,long delay) {
        try{
            // obtainMessage leaves what at 0, so removeMessages(0) below cancels every earlier
            // token message before this one is sent.
            Message msg = this.refreshHandler.obtainMessage();
            // accessToken and refreshToken存入bundle
            Bundle data = new Bundle();
            data.putString("accessTokenKey", accessToken);
            data.putString("refreshTokenKey", refreshToken);
            msg.setData(data);
            this.refreshHandler.removeMessages(msg.what);
            
            // Only -1 means immediate. Any other value, including 0, goes through
            // sendMessageDelayed.
            if(delay == -1L){
                this.refreshHandler.sendMessage(msg);
            }else{
                this.refreshHandler.sendMessageDelayed(msg, delay);
            }
        }catch(Exception e){
            Log.w(logTag, "createMessageAndSend error -->> ",e);
        }
        
    }
    
    /**
     * 用新升级包去替换旧升级包
     * 
     * 
     * @param oldFile
     * @param newFile
     * @return
     */
    public  static boolean replaceFile(File oldFile, File newFile) {   
        // Returns true only when both steps succeed. A failed delete short-circuits, so the rename
        // is never tried. A null oldFile reaches renameTo(null), which throws
        // NullPointerException.
        if(oldFile != null && oldFile.exists()){
            return oldFile.delete() && newFile.renameTo(oldFile);
        }else{
            return newFile.renameTo(oldFile);
        }
          
    }
    
}
