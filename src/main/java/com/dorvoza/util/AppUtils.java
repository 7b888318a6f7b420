package com.dorvoza.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dorvoza.DorvoZaApplication;
import com.dorvoza.storage.StoragePaths;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.compress.utils.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens, tasks and services: app version, device state, dates,
 * bitmaps and files.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Null when the package manager fails; the callers below then fall back to 0 or an empty name.
     */
    private static PackageInfo packageInfo() {
        DorvoZaApplication app = DorvoZaApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        // 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        // Empty when the package info cannot be read.
        return info == null ? "" : info.versionName;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) DorvoZaApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is still connecting does not count.
        return info != null && info.isConnected();
    }

    public static boolean isSdCardMounted() {
        // Only fully mounted storage counts; MEDIA_MOUNTED_READ_ONLY does not.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        // The width in the current orientation, in pixels.
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Without a focused view there is no window token and nothing to hide.
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private static String format(String pattern, Date date) {
        // A new SimpleDateFormat per call, because a SimpleDateFormat keeps state while working
        // and must not be shared between threads. Locale.CHINA keeps the output the same whatever
        // the device locale; a null date gives null.
        return date == null ? null : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Null when the text is null or not in the pattern. */
    private static Date parse(String pattern, String text) {
        if (text == null) {
            return null;
        }
        try {
            // Lenient by default, so an out-of-range month or day rolls over instead of failing;
            // text after a full match is ignored, not rejected.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatDate(Date date) {
        return format("yyyy-MM-dd", date);
    }

    public static Date parseDate(String text) {
        return parse("yyyy-MM-dd", text);
    }

    public static String formatDateTime(Date date) {
        return format("yyyy-MM-dd HH:mm:ss", date);
    }

    public static Date parseDateTime(String text) {
        return parse("yyyy-MM-dd HH:mm:ss", text);
    }

    public static String formatIsoDateTime(Date date) {
        // Z writes the offset as RFC 822 digits, e.g. +0800, with no colon.
        return format("yyyy-MM-dd'T'HH:mm:ssZ", date);
    }

    /** Reads the server's ISO 8601 times, with a zone offset or a 'Z'. */
    public static Date parseIsoDateTime(String text) {
        return parse("yyyy-MM-dd'T'HH:mm:ssX", text);
    }

    public static Date parseIsoMinute(String text) {
        // Minute precision with no zone, so the text is read in the device's time zone.
        return parse("yyyy-MM-dd'T'HH:mm", text);
    }

    public static String nullIfEmpty(String text) {
        // Lets callers treat empty and absent text alike.
        return text == null || text.length() == 0 ? null : text;
    }

    /** The text a station is shared with, by SMS or WeChat. */
    public static String buildStationMessage(boolean cooperative, String name, String phone,
            String address) {
        StringBuilder message = new StringBuilder();
        // A null or empty phone or address is left out together with its label. Example: name "A",
        // phone null, address "B" gives "A，地址：B".
        if (cooperative) {
            message.append("【合作站】");
        }
        message.append(name);
        if (phone != null && phone.length() > 0) {
            message.append("，电话：").append(phone);
        }
        if (address != null && address.length() > 0) {
            message.append("，地址：").append(address);
        }
        return message.toString();
    }

    public static Bitmap toCircleBitmap(Bitmap source) {
        // Crops to the shorter side, centred: a 200x300 source gives a 200x200 circle with 50
        // pixels cut off at the top and bottom.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN keeps the source's pixels only where the circle was drawn, so the circle must be
        // drawn first.
        paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        // A negative offset centres the longer side.
        canvas.drawBitmap(source, (size - source.getWidth()) / 2f, (size - source.getHeight()) / 2f, paint);
        return output;
    }

    public static Bitmap rotateBitmap90(Bitmap source) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        // Width and height swap; filter true smooths the rotated pixels.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 gives the largest, least lossy JPEG.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /**
     * Decodes a picture file scaled down to about width x height; quality is the longest side
     * in pixels below which no scaling is done. Null when the file can't be decoded.
     */
    public static Bitmap decodeSampledBitmap(String path, int width, int height, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Halves while the next halving stays at or above both the wanted size and quality.
        // Example: 4000x3000 with 1280, 1280, 1280: 2000 and 1500 pass, 1000 fails, so the sample
        // is 2 and the result is 2000x1500. An unreadable file leaves the sample at 1.
        while (options.outWidth / (sample * 2) >= Math.max(width, quality)
                && options.outHeight / (sample * 2) >= Math.max(height, quality)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // inSampleSize works in powers of two, which the loop keeps.
        return BitmapFactory.decodeFile(path, options);
    }

    /** A picture file as JPEG bytes for upload, scaled to at most 1280 pixels a side. */
    public static byte[] readCompressedImage(String path) {
        Bitmap bitmap = decodeSampledBitmap(path, 1280, 1280, 1280);
        // Null when the file cannot be decoded.
        return bitmap == null ? null : bitmapToJpegBytes(bitmap);
    }

    private static File bitmapFile(String name) {
        return new File(StoragePaths.externalCacheDir, name);
    }

    /** A bitmap cached by saveBitmap under that name, or null. */
    public static Bitmap loadBitmap(String name, int width, int height) {
        File file = bitmapFile(name);
        // Quality 0 lets only width and height limit the scaling.
        return file.exists() ? decodeSampledBitmap(file.getPath(), width, height, 0) : null;
    }

    public static void saveBitmap(Bitmap bitmap, String name) {
        File file = bitmapFile(name);
        // The cache folder is created on demand.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write leaves no partial file behind.
            file.delete();
        }
    }

    public static byte[] readFileBytes(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return IOUtils.toByteArray(in);
        } catch (IOException e) {
            // Null on any read failure, a missing file included.
            return null;
        }
    }

    public static void writeStringToFile(String path, String content) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // Written in UTF-8 whatever the device's default charset.
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            // A failed write leaves no partial file behind.
            file.delete();
        }
    }

    public static void deleteRecursively(File file) {
        // listFiles is null for a plain file or an unreadable folder, so those go straight to
        // delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because File.delete cannot remove a non-empty directory.
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /** Copies the asset of that name to the file once; false when there is no such asset. */
    private static boolean copyAsset(String name, File file) {
        // An existing file wins: an updated copy, or one copied earlier, is kept, and the asset is
        // not read again.
        if (file.exists()) {
            return true;
        }
        file.getParentFile().mkdirs();
        try (InputStream in = DorvoZaApplication.getInstance().getAssets().open(name);
             OutputStream out = new FileOutputStream(file)) {
            IOUtils.copy(in, out);
            return true;
        } catch (IOException e) {
            // The half-copied file is removed; otherwise the exists check would keep it as
            // complete next time.
            file.delete();
            return false;
        }
    }

    /** A station-data file: the updated copy when there is one, else the one the app ships. */
    public static File getSourceFile(String name) {
        File file = new File(StoragePaths.internalSourcePath, name);
        // The first use copies the shipped asset into the source folder, where extractTar later
        // writes updates.
        return copyAsset(name, file) ? file : null;
    }

    /** A data file that only ships with the app and is never updated. */
    public static File getAssetSourceFile(String name) {
        // Kept apart from the source folder, so extractTar never replaces it.
        File file = new File(StoragePaths.internalCachePath + "/assets", name);
        return copyAsset(name, file) ? file : null;
    }

    /** Unpacks a .tar (or .tar.gz) archive of station data over the source files. */
    public static void extractTar(String path) throws IOException {
        File target = new File(StoragePaths.internalSourcePath);
        // Only a name ending in .gz is gunzipped; every other name is read as a plain tar.
        try (TarArchiveInputStream in = new TarArchiveInputStream(path.endsWith(".gz")
                ? new GzipCompressorInputStream(new FileInputStream(path)) : new FileInputStream(path))) {
            TarArchiveEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Entry paths are cut to their last name, so every file lands flat in the source
                // folder and same-named entries overwrite each other.
                File file = new File(target, new File(entry.getName()).getName());
                if (entry.isDirectory()) {
                    // Directories are skipped, since flattening leaves nothing to create.
                    continue;
                }
                // Made only once a file entry arrives, so an archive of only directories creates
                // no folder.
                target.mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // Copies just this entry, because the tar stream ends at the entry's end.
                    IOUtils.copy(in, out);
                }
            }
        }
    }

    /** Starts the installer for the downloaded apk when its md5 matches the release's. */
    public static boolean installApk(Uri apk, Context context, String md5) {
        // Hashes the file at the Uri's path, so apk must be a file Uri.
        String actual = Md5Util.toHexString(Md5Util.hashFile(new File(apk.getPath())));
        // A null expected md5 refuses the install; case is ignored because hex digests may be
        // written in either case.
        if (md5 == null || !md5.equalsIgnoreCase(actual)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apk, "application/vnd.android.package-archive");
        // NEW_TASK lets a context that is not an activity start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // true means the installer was started, not that the install finished.
        return true;
    }
}
