/*
 * Loads per-type payment and income totals for one user off the main thread and hands them to the
 * statistics screen. With a queryKey it asks AppDatabase.sumByType for that key; without one it
 * calls sumSince. Both lists are kept in fields until onPostExecute copies them to the activity,
 * refreshes both adapters and calls showSum.
 */
package com.dorvoza;

import android.os.AsyncTask;

import com.dorvoza.util.cache.AppDatabase;

import java.util.List;

final class StatisticLoadTask extends AsyncTask<Object, Object, Object> {
    private String queryKey;
    private String userId;
    private List paymentRecords;
    private List incomeRecords;
    final PaymentStatisticActivity activity;

    public StatisticLoadTask(PaymentStatisticActivity activity, String userId, String queryKey) {
        super();
        this.activity = activity;
        this.userId = userId;
        this.queryKey = queryKey;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // A null queryKey selects sumSince, which takes only the user and the record kind.
        if (queryKey != null) {
            // The lists are handed to the adapters in onPostExecute, on the main thread.
            paymentRecords = AppDatabase.getInstance(DorvoZaApplication.accountId)
                    .sumByType(queryKey, userId, "payment");
            incomeRecords = AppDatabase.getInstance(DorvoZaApplication.accountId)
                    .sumByType(queryKey, userId, "income");
        } else {
            paymentRecords = AppDatabase.getInstance(DorvoZaApplication.accountId)
                    .sumSince(userId, "payment");
            incomeRecords = AppDatabase.getInstance(DorvoZaApplication.accountId)
                    .sumSince(userId, "income");
        }
        // Results travel through the fields rather than the return value, so null is returned.
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The activity's lists are replaced before notifyDataSetChanged because both adapters read
        // those fields on every call.
        activity.paymentRecords = paymentRecords;
        activity.incomeRecords = incomeRecords;
        activity.paymentAdapter.notifyDataSetChanged();
        activity.incomeAdapter.notifyDataSetChanged();
        PaymentStatisticActivity.showSum(activity);
    }
}
