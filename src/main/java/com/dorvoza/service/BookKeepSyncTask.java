/*
 * Runs the bookkeeping sync for BookKeepService on a background thread and stops that service once
 * it ends. Records, fuel details, fuel views and media are synced in that order, each for
 * "payment" and then "income". All eight calls share one try, so an exception skips every later
 * step.
 */
package com.dorvoza.service;

import android.os.AsyncTask;
import android.util.Log;

final class BookKeepSyncTask extends AsyncTask<Object, Object, Object> {
    
    final BookKeepService service;
    
    BookKeepSyncTask(BookKeepService service) {
        this.service = service;
    }
    
    private Void syncBookKeep() {
        try {
            // 同步支出和收入
            this.service.syncBookKeep("payment");
            this.service.syncBookKeep("income");
            
            this.service.syncBookKeepFuelDetail("payment");
            this.service.syncBookKeepFuelDetail("income");
            
            this.service.syncBookKeepFuelView("payment");
            this.service.syncBookKeepFuelView("income");
            
            this.service.syncBookKeepMedia("payment");
            this.service.syncBookKeepMedia("income");
            
        } catch (Exception e) {
            Log.w(this.service.tag, "sync task error -->> ", e);
        }
        return null;
    }
    
    @Override
    protected final Object doInBackground(Object[] params) {
        return this.syncBookKeep();
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        // Runs on the main thread after doInBackground returns, even when a step failed, because
        // the exception is caught and null is still returned.
        this.service.stopSelf();
    }
    
}
