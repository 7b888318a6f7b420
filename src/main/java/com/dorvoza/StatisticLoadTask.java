package com.dorvoza;

import android.os.AsyncTask;

import com.dorvoza.util.cache.AppDatabase;

/**
 * Loads payment and income sums off the main thread, then refreshes both lists and the totals.
 */
final class StatisticLoadTask extends AsyncTask<Object, Object, Object> {
    private String queryKey;
    private String userId;
    final PaymentStatisticActivity activity;

    public StatisticLoadTask(PaymentStatisticActivity activity, String userId, String queryKey) {
        super();
        this.activity = activity;
        this.userId = userId;
        this.queryKey = queryKey;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // A non-null queryKey groups the sums by that key; null uses the since-based query
        // instead.
        if (queryKey != null) {
            // The lists are assigned on the background thread and read by the adapters only after
            // onPostExecute notifies them.
            activity.paymentRecords = AppDatabase.getInstance(DorvoZaApplication.accountId)
                    .sumByType(queryKey, userId, "payment");
            activity.incomeRecords = AppDatabase.getInstance(DorvoZaApplication.accountId)
                    .sumByType(queryKey, userId, "income");
        } else {
            activity.paymentRecords = AppDatabase.getInstance(DorvoZaApplication.accountId)
                    .sumSince(userId, "payment");
            activity.incomeRecords = AppDatabase.getInstance(DorvoZaApplication.accountId)
                    .sumSince(userId, "income");
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Runs on the main thread, so the adapters and totals may be updated here.
        activity.paymentAdapter.notifyDataSetChanged();
        activity.incomeAdapter.notifyDataSetChanged();
        PaymentStatisticActivity.showSum(activity);
    }
}
