/*
 * Lazily created singleton store for gas station records, using gas.gt as the location index,
 * gas.db as the records and GasDetailParser to parse them. getInstance uses double-checked locking
 * on the volatile instance. reset drops the instance so the next getInstance rebuilds the store
 * from the files.
 */
package com.dorvoza.data;

public class GasDataStore extends DataStore {

    public static final String TAG8 = GasDataStore.class.getName();

    private static volatile GasDataStore instance = null;

    private GasDataStore() {
        super(new GasDetailParser());
        super.loadIndex("gas.gt");
        super.openDatabase("gas.db");
    }

    public static GasDataStore getInstance() {
        new StringBuilder().append("1  the instance -->> ").append(instance);
        if (instance == null) {
            synchronized (GasDataStore.class) {
                new StringBuilder().append("2  the instance -->> ").append(instance);
                if (instance == null)
                    instance = new GasDataStore();
            }
        }
        new StringBuilder().append("3  the instance -->> ").append(instance);
        return instance;
    }

    public static void reset() {
        instance = null;
    }
}
