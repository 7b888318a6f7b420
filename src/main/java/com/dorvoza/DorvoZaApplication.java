/*
 * Holds process-wide state for the app: a static singleton reference set in the constructor,
 * static session, location and filter fields that any class can read and write, and three
 * single-thread executors. Small helpers write values to private SharedPreferences files (truck
 * id, message ids, version code, since-times) and read some back, parsing message ids as longs.
 * Activities register through weak references, so exitApp can finish every one still alive and
 * then clear the image memory cache. onCreate configures the global ImageLoader once, which must
 * happen before any code uses ImageLoader.getInstance() to display images or clear caches.
 */
package com.dorvoza;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.dorvoza.home.FuelType;
import com.dorvoza.model.ReleaseInfo;
import com.dorvoza.model.Token;
import com.dorvoza.util.AppUtils;
import com.dorvoza.util.ServerImageDownloader;
import com.dorvoza.util.store.AccountManager;
import com.dorvoza.util.store.UserManager;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DorvoZaApplication extends Application {
	private static DorvoZaApplication instance;
	private static final String TAG = DorvoZaApplication.class.getName();

	/**
	 * Weak references to registered activities, so this list never keeps a destroyed activity from
	 * being collected; entries are removed only in bulk, by exitApp.
	 */
	private List activities = new LinkedList();

    public boolean flag = false;

    public Handler handler = new AppUpdateHandler(this);

    /**
     * Publishes this object as the static instance during construction, before onCreate runs, so
     * getInstance works as soon as the platform has built the Application and returns null before
     * that.
     */
    public DorvoZaApplication() {
        instance = this;
    }

    public static DorvoZaApplication getInstance() {
        return instance;
    }

    /**
     * Cleared by exitApp after the registered activities are finished.
     */
    public static boolean active = false;

    public boolean enabled = true;

    /**
     * Each pool has a single worker thread, so tasks given to the same executor run one after
     * another in submission order.
     */
    public ExecutorService imageExecutor = Executors.newFixedThreadPool(1);
    public ExecutorService loadExecutor = Executors.newFixedThreadPool(1);
    public ExecutorService taskExecutor = Executors.newFixedThreadPool(1);

    public static int pendingCount;

    /**
     * Mirrors the value last passed to saveCurrentTruckId and stays empty until that is called in
     * this process.
     */
    public static String currentTruckId = "";
    public static double latitude = 0.0;
    public static double longitude = 0.0;
    public static String currentCity = null;

	public static String accountId;
	public static String accessToken;
	public static String refreshToken;
	public static FuelType fuelType;
	/** The list filter's radius (or sort) value; 0 when reset. */
	public static int searchRadius;
	/** Set when the VIP state changed elsewhere, so VIP home reloads it. */
	public static boolean vipChanged;
	public static boolean updateDialogShowing;
	public boolean updateCheckEnabled = true;

    public static boolean initialized = false;

    public UpdateStatus updateStatus;

    /**
     * With no stored session (a first run) the tokens stay null.
     */
    public static void loadAccountInfo() {
        // accountId is always overwritten, but the tokens change only when a stored token is
        // found, so tokens loaded earlier in the process survive a later call that finds none.
        accountId = AccountManager.getInstance().getAccountId();
        Token token = UserManager.getInstance().loadToken();
        if (token != null) {
            accessToken = token.accessToken;
            refreshToken = token.refreshToken;
        }
    }

	public final void registerActivity(Activity activity) {
		// Each call adds a new entry, so registering the same activity twice gives two entries and
		// exitApp calls finish on it twice.
		activities.add(new WeakReference(activity));
	}
	
	public final void saveCurrentTruckId(String id) {
		// apply() writes to disk in the background, so the static field is set as well, letting
		// code in this process see the new id at once.
		SharedPreferences preferences = getSharedPreferences("currentTruck", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("current_truck_id", id);
		editor.apply();

        currentTruckId = id;
	}
	
	public final void savePublicMessageId(String id, String key) {
		SharedPreferences preferences = getSharedPreferences("current_public_message_id", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// The id is stored as a string under the caller's key, and getPublicMessageId parses it
		// back with Long.decode, so it must be in a form decode accepts.
		editor.putString(key, id);
		editor.apply();
	}

    public final void saveVersionCode() {
        SharedPreferences preferences = getSharedPreferences("current_version", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putInt("versionCode", AppUtils.getVersionCode());
        editor.apply();
    }
	
	public final void exitApp() {
		try {
			// Finishes each activity whose weak reference still holds it and skips references that
			// have already been cleared.
			for (Iterator iterator = activities.iterator(); iterator.hasNext();) {
				WeakReference weakReference = (WeakReference) iterator.next();
				Activity activity = (Activity) weakReference.get();

				if (activity != null) {
					new StringBuilder("the activity name -->> ").append(activity.getLocalClassName());
					activity.finish();
				}
			}
			active = false;
            ImageLoader.getInstance().clearMemoryCache();

			// Emptying the list drops the finished activities, so later registerActivity calls
			// start from an empty list.
			activities.clear();
			System.gc();
		} catch (Throwable e) {
			new StringBuilder("error").append(e.getLocalizedMessage());
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	public final void showToast(String alert) {
		Toast.makeText(this, alert, Toast.LENGTH_LONG).show();
	}

	public final boolean checkNotEmpty(String element, int resourceId) {
		// Only the empty string fails. null passes, because "".equals(null) is false, and "  "
		// passes too. On failure the toast shows the label resource followed by the
		// can_not_be_empty string.
		boolean result = !"".equals(element);
		if (!result)
			showToast(getString(resourceId) + getString(R.string.can_not_be_empty));
		return result;
	}

	public final void saveSinceTimes(String sinceLoading, String sinceHome) {
		SharedPreferences preferences = getSharedPreferences("if_modify_since", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// A null argument leaves the stored value for that key unchanged: saveSinceTimes(null,
		// "x") rewrites only since_home.
		if (sinceLoading != null) {
			editor.putString("since_loading", sinceLoading);
		}
		if (sinceHome != null) {
			editor.putString("since_home", sinceHome);
		}
		editor.apply();
	}
	
	public final boolean isUnf(String key) {
		SharedPreferences preferences = getSharedPreferences("unf", Context.MODE_PRIVATE);
		// Returns false for a key that was never stored.
		return preferences.getBoolean(key, false);
	}
	
	public final long getPublicMessageId(String key) {
		SharedPreferences preferences = getSharedPreferences("current_public_message_id", Context.MODE_PRIVATE);
		String id = preferences.getString(key, null);
		// A missing id reads as 0. Long.decode accepts decimal, 0x or # hex, and leading-zero
		// octal, so a stored "0123" yields 83 and "0x1F" yields 31; a non-numeric string throws
		// NumberFormatException.
		return id == null ? 0L : Long.decode(id);
	}

    public final long getLatestPrivateMessageId() {
        SharedPreferences preferences = getSharedPreferences("current_private_message_id", Context.MODE_PRIVATE);
        String id = preferences.getString("latest_message_id", null);
        // Parses the same way as getPublicMessageId, reading the latest_message_id key of a
        // separate file that this class never writes.
        return id == null ? 0L : Long.decode(id);
    }

	public ReleaseInfo releaseInfo;
	
	/**
	 * The default display options cache decoded images in memory but not on disk, so the disk
	 * cache configured below serves only requests whose own options turn it on. RGB_565 bitmaps
	 * use 2 bytes per pixel instead of 4, and memoryCacheExtraOptions caps cached bitmaps at 160
	 * by 160 pixels. With a 64 MiB heap, the memoryCacheSize cast gives 8,724,152 bytes.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

        // image loader setup: display options, then the configuration
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .showImageOnLoading(R.drawable.ic_picture_loading)
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // 3145728 bytes is 3 MiB; the memory cache size below is 13% of the maximum heap.
        // 52428800 bytes is 50 MiB, with at most 100 files.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(2)
                .threadPriority(5)
                .memoryCache(new LruMemoryCache(3145728))
                .memoryCacheSize((int) (Runtime.getRuntime().maxMemory() * 0.13F))
                .memoryCacheExtraOptions(160, 160)
                .diskCache(new UnlimitedDiskCache(StorageUtils.getCacheDirectory(this, true)))
                .diskCacheSize(52428800)
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .defaultDisplayImageOptions(options)
                .imageDownloader(new ServerImageDownloader(this))
                .build();

        // Must run before any ImageLoader display or cache call, including clearMemoryCache in
        // exitApp. ServerImageDownloader fetches the images, and HashCodeFileNameGenerator names
        // disk files after the hash code of the image URI.
        ImageLoader.getInstance().init(configuration);
	}
}
