/*
 * Prepares the app's bundled station data behind the splash screen. In the background it first
 * deletes old data source directories when the cdsk value in the ds preferences is missing or
 * below 1768. It then gets the gas, LNG, repair and sale store instances, publishing steps so the
 * splash label names each stage, and saves 1768 as the new cdsk value. When done it either goes to
 * the next screen, if the activity's loadDone is set, or tells the activity the data is ready.
 */
package com.dorvoza;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;

import com.dorvoza.data.GasDataStore;
import com.dorvoza.data.GasVisibleDataStore;
import com.dorvoza.data.LngSource;
import com.dorvoza.data.RepairStore;
import com.dorvoza.data.SaleStore;
import com.dorvoza.storage.StoragePaths;
import com.dorvoza.util.AppUtils;

import java.io.File;

final class SplashDataCopyTask extends AsyncTask<Void, Integer, Boolean> {
    private long startTime;

    final SplashActivity activity;

    private SplashDataCopyTask(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    SplashDataCopyTask(SplashActivity activity, byte ignored) {
        this(activity);
    }

    /**
     * Returns true once every store call and the version write succeed. Any exception returns
     * false and leaves the old cdsk value, so the cleanup and setup run again on the next launch.
     */
    private Boolean copyDataFiles() {
        startTime = System.currentTimeMillis();
        try {
            long start = System.currentTimeMillis();
            new StringBuilder("the copy time = ").append((start - startTime) / 1000L);
            SharedPreferences sp = SplashActivity.app.getSharedPreferences("ds", 0);
            // A missing key reads as -1, so a first install also takes the cleanup path: a stored
            // 1700 cleans, while a stored 1768 skips.
            int oldVersion = sp.getInt("cdsk", -1);
            // drop data sources left by an older data version
            if (oldVersion < 0 || oldVersion < 1768) {
                // The external directory is touched only while external storage is mounted; the
                // two internal paths are checked either way.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File sdSource = new File(StoragePaths.externalSourceDir.getPath());
                    if (sdSource.exists()) {
                        AppUtils.deleteRecursively(sdSource);
                        new StringBuilder("the sd source -->> ").append(sdSource.getPath());
                    }
                }
                File dataSource = new File(StoragePaths.internalSourcePath);
                if (dataSource.exists()) {
                    AppUtils.deleteRecursively(dataSource);
                    new StringBuilder("the data source -->> ").append(dataSource.getPath());
                }
                File kcbSource = new File(StoragePaths.sourcePath);
                if (kcbSource.exists()) {
                    AppUtils.deleteRecursively(kcbSource);
                    new StringBuilder("the kcb source -->> ").append(kcbSource.getPath());
                }
            }
            // Steps 1, 2 and 3 are published before the gas, LNG and repair stores;
            // onProgressUpdate turns them into labels on the UI thread.
            publishProgress(1);
            // The returned instances are discarded; these calls are made here, on the background
            // thread, for their effect alone.
            GasDataStore.getInstance();
            GasVisibleDataStore.getInstance();
            new StringBuilder("the gas source instance time = ")
                    .append((System.currentTimeMillis() - start) / 1000L);
            publishProgress(2);
            LngSource.getInstance();
            new StringBuilder("the lng source instance time = ")
                    .append((System.currentTimeMillis() - start) / 1000L);
            publishProgress(3);
            RepairStore.getInstance();
            new StringBuilder("the repair source instance time = ")
                    .append((System.currentTimeMillis() - start) / 1000L);
            SaleStore.getInstance();
            new StringBuilder("the sale source instance time = ")
                    .append((System.currentTimeMillis() - start) / 1000L);
            
            // save the data version
            SharedPreferences.Editor editor = SplashActivity.app.getSharedPreferences("ds", 0).edit();
            editor.putInt("cdsk", 1768);
            // apply writes asynchronously; the next launch reads the value back in the check
            // above.
            editor.apply();
            new StringBuilder("the source instance time = ")
                    .append((System.currentTimeMillis() - start) / 1000L);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        return copyDataFiles();
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        // The result value is not consulted, so a failed setup takes the same path as a successful
        // one.
        if (activity.loadDone) {
            SplashActivity.app.saveVersionCode();
            activity.goToNextScreen();
        } else {
            activity.onDataReady();
        }
    }

    @Override
    protected final void onProgressUpdate(Integer... progress) {
        // A null label view makes updates do nothing, and values other than 1 to 4 leave the text
        // unchanged.
        if (activity.progressDescription != null) {
            switch (progress[0]) {
            case 1:
                activity.progressDescription.setText("加油站数据");
                break;
            case 2:
                activity.progressDescription.setText("Lng数据");
                break;
            case 3:
                activity.progressDescription.setText("维修站数据");
                break;
            case 4:
                activity.progressDescription.setText("汽贸数据");
                break;
            }
        }
    }
}
