package com.dorvoza;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import com.c.a.c.e;
import com.c.a.c.g;
import com.dorvoza.home.FuelType;
import com.dorvoza.model.ReleaseInfo;
import com.dorvoza.model.Token;
import com.dorvoza.util.AppUtils;
import com.dorvoza.util.account.AccountManager;
import com.dorvoza.util.account.UserManager;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds app-wide state in static fields and a single instance that the constructor publishes
 * through getInstance.
 */
public class DorvoZaApplication extends Application {
	private static DorvoZaApplication instance;
	private static final String TAG = DorvoZaApplication.class.getName();

	/**
	 * Holds weak references, so registering an activity does not keep it alive after the system
	 * destroys it.
	 */
	private List activities = new LinkedList();

    public boolean flag = false;

    public Handler handler = new AppHandler(this);

    public DorvoZaApplication() {
        instance = this;
    }

    public static DorvoZaApplication getInstance() {
        return instance;
    }

    public static boolean active = false;

    public boolean enabled = true;

    public ExecutorService imageExecutor = Executors.newFixedThreadPool(1);
    public ExecutorService loadExecutor = Executors.newFixedThreadPool(1);
    public ExecutorService taskExecutor = Executors.newFixedThreadPool(1);

    public static int pendingCount;

    public static String currentTruckId = "";
    public static double latitude = 0.0;
    public static double longitude = 0.0;
    public static String currentCity = null;

	public static String accountId;
	public static String accessToken;
	public static String refreshToken;
	public static FuelType fuelType;

    public static boolean initialized = false;

    public UpdateStatus updateStatus;

    /**
     * The token must exist: its fields are read with no null check.
     */
    public static void loadAccountInfo() {
        accountId = AccountManager.getInstance().getAccountId();
        Token token = UserManager.getInstance().getToken();
        accessToken = token.accessToken;
        refreshToken = token.refreshToken;
    }

	public final void registerActivity(Activity activity) {
		activities.add(new WeakReference(activity));
	}
	
	public final void saveCurrentTruckId(String id) {
		SharedPreferences preferences = getSharedPreferences("currentTruck", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("current_truck_id", id);
		editor.apply();

        currentTruckId = id;
	}
	
	public final void savePublicMessageId(String id, String key) {
		SharedPreferences preferences = getSharedPreferences("current_public_message_id", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString(key, id);
		editor.apply();
	}

    public final void saveVersionCode() {
        SharedPreferences preferences = getSharedPreferences("current_version", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putInt("versionCode", AppUtils.getVersionCode());
        editor.apply();
    }
	
	/**
	 * Finishes every activity that is still reachable, then clears the list. Any Throwable falls
	 * back to killing the whole process.
	 */
	public final void exitApp() {
		try {
			for (Iterator iterator = activities.iterator(); iterator.hasNext();) {
				WeakReference weakReference = (WeakReference) iterator.next();
				Activity activity = (Activity) weakReference.get();

				if (activity != null) {
					new StringBuilder("the activity name -->> ").append(activity.getLocalClassName());
					activity.finish();
				}
			}
			active = false;
            com.c.a.b.f_2.a().b();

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

	/**
	 * Only the exact empty string fails, so null and whitespace count as present. On failure a
	 * toast of the field name plus "can not be empty" is shown.
	 */
	public final boolean checkNotEmpty(String element, int resourceId) {
		boolean result = !"".equals(element);
		if (!result)
			showToast(getString(resourceId) + getString(R.string.can_not_be_empty));
		return result;
	}

	/**
	 * A null argument leaves that stored value unchanged instead of clearing it.
	 */
	public final void saveSinceTimes(String sinceLoading, String sinceHome) {
		SharedPreferences preferences = getSharedPreferences("if_modify_since", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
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
		return preferences.getBoolean(key, false);
	}
	
	/**
	 * A missing key gives 0. Long.decode also accepts "0x" and "#" hex and leading-zero octal, and
	 * it throws NumberFormatException on any other malformed text.
	 */
	public final long getPublicMessageId(String key) {
		SharedPreferences preferences = getSharedPreferences("current_public_message_id", Context.MODE_PRIVATE);
		String id = preferences.getString(key, null);
		return id == null ? 0L : Long.decode(id);
	}

    public final long getLatestPrivateMessageId() {
        SharedPreferences preferences = getSharedPreferences("current_private_message_id", Context.MODE_PRIVATE);
        String id = preferences.getString("latest_message_id", null);
        return id == null ? 0L : Long.decode(id);
    }

	public ReleaseInfo releaseInfo;
	
	@Override
	public void onCreate() {
		super.onCreate();

        // image loader setup: display options, then the configuration
        com.c.a.b.e_2 optionsBuilder = new com.c.a.b.e_2();
        optionsBuilder.h = true;
        optionsBuilder.i = false;
        optionsBuilder.a = R.drawable.ic_picture_loading;
        optionsBuilder.g = true;
        com.c.a.b.d_2 options = optionsBuilder.a(Bitmap.Config.RGB_565).a();

        com.c.a.b.i configBuilder = new com.c.a.b.i(this);
        if (configBuilder.e != null || configBuilder.f != null) {
            e.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        configBuilder.i = 2;
        if (configBuilder.e != null || configBuilder.f != null) {
            e.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        configBuilder.j = 5;
        // 3145728 bytes is 3 MiB.
        com.c.a.a.b.a.b_2 memoryCache = new com.c.a.a.b.a.b_2(3145728);
        if (configBuilder.m != 0) {
            e.c("memoryCache() and memoryCacheSize() calls overlap each other");
        }
        configBuilder.p = memoryCache;
        if (configBuilder.p != null) {
            e.c("memoryCache() and memoryCacheSize() calls overlap each other");
        }
        // The size is 13% of the maximum heap, e.g. about 33 MiB with a 256 MiB heap.
        configBuilder.m = (int) (Runtime.getRuntime().maxMemory() * 0.13F);
        configBuilder.c = 160;
        configBuilder.d = 160;
        com.c.a.a.a.a.b_2 diskCache = new com.c.a.a.a.a.b_2(com.c.a.c.h.a(this, true));
        if (configBuilder.n > 0L || configBuilder.o > 0) {
            e.c("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        if (configBuilder.r != null) {
            e.c("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
        }
        configBuilder.q = diskCache;
        if (configBuilder.q != null) {
            e.c("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        // 52428800 bytes is 50 MiB, with at most 100 files on the next line.
        configBuilder.n = 52428800L;
        if (configBuilder.q != null) {
            e.c("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        configBuilder.o = 100;
        com.c.a.a.a.b.b_2 fileNameGenerator = new com.c.a.a.a.b.b_2();
        if (configBuilder.q != null) {
            e.c("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
        }
        configBuilder.r = fileNameGenerator;
        configBuilder.u = options;

        // fill in the defaults for everything not set above
        if (configBuilder.e == null) {
            configBuilder.e = com.c.a.b.a_2.a(configBuilder.i, configBuilder.j, configBuilder.l);
        } else {
            configBuilder.g = true;
        }
        if (configBuilder.f == null) {
            configBuilder.f = com.c.a.b.a_2.a(configBuilder.i, configBuilder.j, configBuilder.l);
        } else {
            configBuilder.h_2 = true;
        }
        if (configBuilder.q == null) {
            if (configBuilder.r == null) {
                configBuilder.r = new com.c.a.a.a.b.b_2();
            }
            configBuilder.q = com.c.a.b.a_2.a(configBuilder.b, configBuilder.r, configBuilder.n, configBuilder.o);
        }
        if (configBuilder.p == null) {
            Context context = configBuilder.b;
            int cacheSize = configBuilder.m;
            // With no size set, the default is an eighth of the memory class in bytes, e.g. 128 MB
            // gives 16 MiB. 0x100000 is the android:largeHeap application flag, which switches the
            // base to the large memory class.
            if (cacheSize == 0) {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                int memoryClass = activityManager.getMemoryClass();
                boolean largeHeap = Build.VERSION.SDK_INT >= 11
                        && (context.getApplicationInfo().flags & 0x100000) != 0;
                cacheSize = (largeHeap ? activityManager.getLargeMemoryClass() : memoryClass) * 1048576 / 8;
            }
            configBuilder.p = new com.c.a.a.b.a.b_2(cacheSize);
        }
        if (configBuilder.k) {
            configBuilder.p = new com.c.a.a.b.a.a_2(configBuilder.p, new g());
        }
        if (configBuilder.s == null) {
            Context context = configBuilder.b;
            configBuilder.s = new com.c.a.b.d.a_2(context);
        }
        if (configBuilder.t == null) {
            boolean decoderFlag = configBuilder.v;
            configBuilder.t = new com.c.a.b.b.a_2(decoderFlag);
        }
        if (configBuilder.u == null) {
            configBuilder.u = new com.c.a.b.e_2().a();
        }
        com.c.a.b.g_2 configuration = new com.c.a.b.g_2(configBuilder, (byte) 0);

        // Must run before any image is loaded through this library.
        com.c.a.b.f_2.a().a(configuration);
	}
}
