/*
 * Background service that syncs payment and income transaction records in both directions between
 * a per-account local store and the server. onStartCommand reads the account key and access token
 * from the intent, opens that account's AppDatabase and launches a SyncTask on the application's
 * loadExecutor. The task copies its store and token into the fields syncStore and accessToken,
 * then runs fetch, delete, insert and update for each type. The helpers read those fields, so they
 * may run only after the task has set them. Each helper catches its own errors; an ApiException
 * with code 401 calls stopSelf, and other failures are only logged.
 */
package com.dorvoza.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.dorvoza.DorvoZaApplication;
import com.dorvoza.model.Transaction;
import com.dorvoza.util.AppUtils;
import com.dorvoza.util.cache.AppDatabase;
import com.dorvoza.util.api.ApiClient;
import com.dorvoza.util.api.ApiException;

import java.util.List;

public class BookKeepService extends Service {
    final String tag = BookKeepService.class.getName();
    /**
     * Overwritten by every start intent that is not null.
     */
    private String accountKey, refreshToken;
    private DorvoZaApplication application = DorvoZaApplication.getInstance();
    /**
     * Written by SyncTask before any helper runs, so they hold the values of the task that began
     * most recently.
     */
    AppDatabase syncStore;
    String accessToken;

    public BookKeepService() {
        Log.e(tag, "constructor");
    }

    /** Pulls records changed on the server since the last sync into the local store. */
    private void syncFetch(String type) {
        // The stored last sync time sets the range. Null means the type was never synced, so
        // everything since the epoch is requested; the string "0" skips fetching entirely.
        String syncAt = syncStore.getLastSyncTime(type);
        new StringBuilder("the syncFetch ").append(type).append(" syncAt -->> ").append(syncAt);
        if (syncAt == null) {
            // Parses and reformats the epoch so the value takes the form AppUtils.formatDateTime
            // produces.
            syncAt = AppUtils.formatDateTime(AppUtils.parseDateTime("1970-1-1 00:00:00"));
        } else if ("0".equals(syncAt)) {
            return;
        }
        try {
            List<Transaction> records;
            // Any type other than "payment" takes the income path.
            if ("payment".equals(type)) {
                records = ApiClient.getInstance().fetchOutgoings(accessToken, syncAt);
                for (Transaction record : records) {
                    // Server records flagged deleted are removed locally by id; all others are
                    // inserted into the store.
                    if (!record.deleted) {
                        syncStore.insertPayment(record, true);
                    } else {
                        syncStore.deleteRecord(record.id, type);
                    }
                }
            } else {
                records = ApiClient.getInstance().fetchIncomes(accessToken, syncAt);
                for (Transaction record : records) {
                    if (!record.deleted) {
                        syncStore.insertIncome(record, true);
                    } else {
                        syncStore.deleteRecord(record.id, type);
                    }
                }
            }
            new StringBuilder("the syncFetch list -->> ").append(records);
        } catch (ApiException e) {
            Log.w(tag, "syncFetch error", e);
            // A 401 from the server calls stopSelf; other API codes are only logged.
            if (e.code == 401) {
                stopSelf();
            }
        } catch (Exception e) {
            Log.w(tag, "syncFetch error", e);
        }
    }

    /** Sends locally deleted records to the server and then purges them locally. */
    private void syncDeleted(String type) {
        try {
            List<Transaction> records = syncStore.queryByFlags(type, true, true, false);
            new StringBuilder("the deleted ").append(type).append(" list -->> ").append(records);
            // A null result skips the server call; an empty list still reaches the API.
            if (records != null) {
                if ("payment".equals(type)) {
                    ApiClient.getInstance().deleteOutgoings(accessToken, records);
                } else {
                    ApiClient.getInstance().deleteIncomes(accessToken, records);
                }
                // Records are marked clean only after the server delete returns without throwing,
                // and purgeDeleted then removes them. If the API call throws, nothing local
                // changes.
                for (Transaction record : records) {
                    syncStore.markClean(type, record.id);
                }
                syncStore.purgeDeleted(type);
            }
        } catch (ApiException e) {
            Log.w(tag, "syncDeleted error -->> ", e);
            if (e.code == 401) {
                stopSelf();
            }
        } catch (Exception e) {
            Log.w(tag, "syncDeleted error -->> ", e);
        }
    }

    /** Uploads newly created local records. */
    private void syncInsert(String type) {
        try {
            // Selects the new records with a different flag combination from syncDeleted and
            // syncUpdate.
            List<Transaction> records = syncStore.queryByFlags(type, false, false, true);
            new StringBuilder("the insert ").append(type).append(" list -->> ").append(records);
            if (records != null) {
                String syncedAt;
                if ("payment".equals(type)) {
                    syncedAt = ApiClient.getInstance().uploadOutgoings(accessToken, records);
                } else {
                    syncedAt = ApiClient.getInstance().uploadIncomes(accessToken, records);
                }
                // Each uploaded record is stamped with the server's returned sync time only when
                // that time is non-null; otherwise nothing is marked.
                if (syncedAt != null) {
                    for (Transaction record : records) {
                        syncStore.markSynced(type, record.id, syncedAt);
                    }
                }
            }
        } catch (ApiException e) {
            Log.w(tag, "syncInsert error -->> ", e);
            if (e.code == 401) {
                stopSelf();
            }
        } catch (Exception e) {
            Log.w(tag, "syncInsert error -->> ", e);
        }
    }

    /** Uploads locally modified records. */
    private void syncUpdate(String type) {
        try {
            List<Transaction> records = syncStore.queryByFlags(type, true, false, false);
            new StringBuilder("the update ").append(type).append(" list -->> ").append(records);
            if (records != null) {
                String syncedAt;
                if ("payment".equals(type)) {
                    syncedAt = ApiClient.getInstance().updateOutgoings(accessToken, records);
                } else {
                    syncedAt = ApiClient.getInstance().updateIncomes(accessToken, records);
                }
                if (syncedAt != null) {
                    for (Transaction record : records) {
                        // Updated records are both marked clean and stamped, whereas inserted
                        // records are only stamped.
                        syncStore.markClean(type, record.id);
                        syncStore.markSynced(type, record.id, syncedAt);
                    }
                }
            }
        } catch (ApiException e) {
            Log.w(tag, "syncUpdate error -->> ", e);
            if (e.code == 401) {
                stopSelf();
            }
        } catch (Exception e) {
            Log.w(tag, "syncUpdate error -->> ", e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        Log.e(tag, "doing onCreate");
        super.onCreate();
    }

    /**
     * Holds the store and token captured at launch, so each task syncs the account named by its
     * own start intent.
     */
    private class SyncTask extends AsyncTask<Void, Integer, Void> {
        private final AppDatabase store;
        private final String token;

        SyncTask(AppDatabase store, String token) {
            this.store = store;
            this.token = token;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Publishes the store and token into the service fields the helpers read, which must
            // happen before the loop.
            syncStore = store;
            accessToken = token;
            // Payments sync fully before incomes. Within each type, server changes are pulled
            // first, then local deletes, inserts and updates are sent up.
            for (String type : new String[]{"payment", "income"}) {
                syncFetch(type);
                syncDeleted(type);
                syncInsert(type);
                syncUpdate(type);
            }
            return null;
        }
    }

    @Override
    public void onDestroy() {
        Log.e(tag, "doing on destroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String incomeSyncAt = null, paymentSyncAt = null;
        // A null intent skips syncing and leaves the earlier account fields as they were.
        if (intent != null) {
            accountKey = intent.getStringExtra("accountKey");
            String token = intent.getStringExtra("accessTokenKey");
            refreshToken = intent.getStringExtra("refreshTokenKey");
            new StringBuilder("doing onStartCommand and the account -->> ").append(accountKey).append(" and the token -->> ")
                    .append(token);
            // Syncing starts only when both the account key and the access token are present; a
            // missing refresh token does not block it.
            if (null != accountKey && null != token) {
                // The store is per account, so the task's store always matches the account from this
                // intent.
                AppDatabase store = AppDatabase.getInstance(accountKey);
                paymentSyncAt = store.getLastSyncTime("payment");
                incomeSyncAt = store.getLastSyncTime("income");
                // Each start command launches a new task; loadExecutor runs them one at a time.
                new SyncTask(store, token).executeOnExecutor(application.loadExecutor);

            }
            new StringBuilder("the paymentSyncAt -->> ").append(paymentSyncAt).append(" and the incomeSyncAt -->> ").append(incomeSyncAt);
        }

        // Passes 1 in place of the received flags; the return value comes from Service's default
        // implementation.
        return super.onStartCommand(intent, 1, startId);
    }
}
