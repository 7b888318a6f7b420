package com.dorvoza.data;

/**
 * Lazy singleton for LNG station records, opened from lng.gt and lng.db.
 */
public class LngSource extends DataStore {

    public static final String TAG = LngSource.class.getName();

    /**
     * volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile LngSource instance = null;

    private LngSource() {
        super(new ServiceParser());
        super.loadIndex("lng.gt");
        super.openDatabase("lng.db");
    }

    public static LngSource getInstance() {
        if (instance == null) {
            synchronized (LngSource.class) {
                if (instance == null)
                    instance = new LngSource();
            }
        }
        return instance;
    }

    /**
     * After reset, the next getInstance opens the files again.
     */
    public static void reset() {
        // Instances already handed out are not touched here; only later getInstance calls build a
        // new one.
        instance = null;
    }
}
