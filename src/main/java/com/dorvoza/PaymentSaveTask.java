/*
 * Saves one transaction off the main thread and then closes the calling screen. savePayment picks
 * the database call by two flags: a key equal to paymentKey selects the payment methods and any
 * other key the income ones, while showDetail selects update over insert. onPostExecute runs on
 * the main thread and sets RESULT_OK and finishes only on success; a failed save leaves the screen
 * open.
 */
package com.dorvoza;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.dorvoza.model.Transaction;
import com.dorvoza.util.cache.AppDatabase;

public final class PaymentSaveTask extends AsyncTask
{
    /**
     * True when editing an existing record; it also decides which result Intent is returned.
     */
    private boolean showDetail;

    private Transaction payment;

    private String key;

    final BasePaymentActivity activity;

    public PaymentSaveTask(BasePaymentActivity activity, String key, Transaction result, boolean showDetail)
    {
        this.activity = activity;
        this.key = key;
        payment = result;
        this.showDetail = showDetail;
    }

    private Boolean savePayment()
    {
        AppDatabase database = AppDatabase.getInstance(DorvoZaApplication.accountId);
        Boolean isSuccess;
        try
        {
            if ("paymentKey".equals(key))
            {
                if (showDetail)
                {
                    isSuccess = database.updatePayment(payment);
                }
                else
                {
                    isSuccess = database.insertPayment(payment, false);
                }
            }
            else
            {
                if (showDetail)
                {
                    isSuccess = database.updateIncome(payment);
                }
                else
                {
                    isSuccess = database.insertIncome(payment, false);
                }
            }


        }
        catch (Exception e)
        {
            // Any exception counts as a failed save instead of ending the background work with an
            // error.
            isSuccess = false;
            activity.getClass().getName();
        }

        return isSuccess;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return savePayment();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        boolean isSuccess = (Boolean) result;

        if (isSuccess)
        {
            if (showDetail)
            {
                Intent intent = new Intent(activity, PaymentDetailActivity.class);
                // The saved transaction goes back under the same key, so the detail screen can
                // show the edited record.
                intent.putExtra(key, payment);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
            else
            {
                // The insert path returns an Intent that carries no extras.
                Intent intent = new Intent(activity, BookKeepListActivity.class);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }

}
