/*
 * Finishes the data-update downloads started by UpdateDataService: for each completed download it
 * reads the status and URI of the service's current download and matches the URI against the
 * static patchUrl or archiveUrl. A patch is applied to the source archive to give temp.tar, while
 * an archive is gunzipped. Either result is accepted only when its MD5 equals
 * UpdateDataService.accessTokenCache; it then replaces the source archive and is extracted, and an
 * update-data broadcast is sent. A failed patch download, or a patch that yields no file or a
 * mismatch, falls back to downloading the full archive.
 */
package com.dorvoza.service;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import org.apache.commons.compress.utils.IOUtils;

import com.dorvoza.util.AppUtils;
import com.dorvoza.util.Md5Util;
import com.dorvoza.util.data.Patch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.GZIPInputStream;

final class PatchDownloadReceiver extends BroadcastReceiver {

    final UpdateDataService service;

    PatchDownloadReceiver(UpdateDataService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                DownloadManager.Query query = new DownloadManager.Query();
                // Only service.currentDownloadId is queried, not the id carried by the intent, so
                // the status read is that of the download the service last recorded.
                query.setFilterById(service.currentDownloadId);
                Cursor cursor = service.downloadManager.query(query);
                // On an empty cursor the reads below throw, which ends in the catch block.
                cursor.moveToFirst();
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                String downloadUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
                cursor.close();
                Log.i(UpdateDataService.logTag, "the status -->> " + status + "\nthe down load uri -->> " + downloadUri);
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    if (UpdateDataService.patchUrl != null && downloadUri.equals(UpdateDataService.patchUrl)) {
                        File tempPatch = new File(UpdateDataService.downloadDir, "temp.tar");
                        // Builds temp.tar in the download directory from the current source
                        // archive and the downloaded patch file.
                        Patch.apply(UpdateDataService.sourceArchive.getPath(), tempPatch.getPath(), service.patchFile.getPath());
                        if (tempPatch.exists()) {//开始进行MD5校验
                            String checksum = Md5Util.toHexString(Md5Util.hashFile(tempPatch));
                            if (!UpdateDataService.accessTokenCache.equals(checksum)) {//不一样，请求下载全部数据
                                Log.i(UpdateDataService.logTag, "patch failed and down all");
                                // Clears both patch files and patchUrl before requesting the full
                                // archive, so a later completion of that URI no longer matches the
                                // patch branch.
                                service.patchFile.delete();
                                tempPatch.delete();
                                UpdateDataService.patchUrl = null;
                                service.downloadArchive(UpdateDataService.accessTokenCache, UpdateDataService.refreshTokenCache);
                            } else {//一致，进行patch更新
                                Log.i(UpdateDataService.logTag, "patch success");
                                // replaceFile's result decides whether the new tar is extracted.
                                // On failure the temp.tar copy is deleted.
                                boolean renameSuccess = UpdateDataService.replaceFile(UpdateDataService.sourceArchive, tempPatch);
                                Log.i(UpdateDataService.logTag, "rename success");
                                if (renameSuccess) {
                                    AppUtils.extractTar(UpdateDataService.sourceArchive.getPath());
                                    Log.i(UpdateDataService.logTag, "untar success");
                                } else {
                                    tempPatch.delete();
                                }
                                service.patchFile.delete();
                                // The update broadcast is sent even when the rename failed.
                                service.sendBroadcast(new Intent("com.dorvoza.update.data.action"));
                            }
                        } else {
                            // No temp.tar was produced, so the full archive is requested instead.
                            service.downloadArchive(UpdateDataService.accessTokenCache, UpdateDataService.refreshTokenCache);
                        }
                    } else if (UpdateDataService.archiveUrl != null && downloadUri.equals(UpdateDataService.archiveUrl)) {
                        if (service.archiveFile != null && service.archiveFile.exists()) {//解压，校验内容
                            String zipFileString = service.archiveFile.getPath();
                            File zipFile = new File(zipFileString);
                            // Keeps everything up to and including the last "/". Example: for
                            // ".../data.tar.gz" the location is ".../" and the output file below
                            // is "data.tar".
                            String location = zipFileString.substring(0, zipFileString.lastIndexOf("/") + 1);
                            // drops the ".gz" suffix
                            File outputFile = new File(location, zipFile.getName().substring(0, zipFile.getName().length() - 3));
                            GZIPInputStream in = new GZIPInputStream(new FileInputStream(zipFile));
                            FileOutputStream out = new FileOutputStream(outputFile);
                            // The whole decompressed stream is written out before the file is
                            // hashed.
                            IOUtils.copy(in, out);
                            in.close();
                            out.close();
                            Log.i(UpdateDataService.logTag, "un gzip success");
                            String checksum = Md5Util.toHexString(Md5Util.hashFile(outputFile));
                            // On a mismatch the unpacked file is deleted and no broadcast is sent.
                            // The downloaded .gz is deleted in both cases.
                            if (UpdateDataService.accessTokenCache.equals(checksum)) {
                                boolean renameSuccess = UpdateDataService.replaceFile(UpdateDataService.sourceArchive, outputFile);
                                Log.i(UpdateDataService.logTag, "rename success");
                                if (renameSuccess) {
                                    AppUtils.extractTar(UpdateDataService.sourceArchive.getPath());
                                    Log.i(UpdateDataService.logTag, "untar success");
                                } else {
                                    outputFile.delete();
                                }
                                service.sendBroadcast(new Intent("com.dorvoza.update.data.action"));
                            } else {
                                outputFile.delete();
                            }
                            service.archiveFile.delete();
                        }
                    }
                } else if (status == DownloadManager.STATUS_FAILED) {
                    // Only a failed patch download is retried as a full archive; a failed archive
                    // download is left alone.
                    if (UpdateDataService.patchUrl != null && UpdateDataService.patchUrl.equals(downloadUri)) {
                        service.downloadArchive(UpdateDataService.accessTokenCache, UpdateDataService.refreshTokenCache);
                    }
                }
            }
        } catch (Exception e) {
            Log.w(UpdateDataService.logTag, "receive error -->> ", e);
            // On any exception the downloaded patch file, if present, is deleted; the archive file
            // is not.
            if (service.patchFile != null && service.patchFile.exists()) {
                service.patchFile.delete();
            }
        }
    }
}
