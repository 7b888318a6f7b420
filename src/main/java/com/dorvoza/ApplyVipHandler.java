/*
 * Runs the VIP application flow on the main thread from messages posted by other code. A message
 * with what 0 is a failure: it hides progress, shows a toast and resets the submit state. Any
 * other message advances activity.defaultIndex and reports progress until the index equals
 * pendingPaths.length. When that happens it packs the first two paths with the trimmed phone and
 * code fields and starts ApplyVipTask. For example, if the index starts at 0 with two paths, the
 * third such message triggers the submit.
 */
package com.dorvoza;

import android.os.Handler;
import android.os.Message;

import com.dorvoza.model.ContactDetails;

final class ApplyVipHandler extends Handler {
    final ApplyVipActivity activity;

    ApplyVipHandler(ApplyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Failure is checked first, so a failed step never advances defaultIndex.
        if (msg.what == 0) {
            activity.showProgress(false, 0);
            ApplyVipActivity.application.showToast(activity.getString(R.string.commit_failed));
            ApplyVipActivity.resetSubmitState(activity);
        } else if (activity.defaultIndex == activity.pendingPaths.length) {
            // every pending item is done: submit the application
            ContactDetails contactDetails = new ContactDetails();
            // This reads index 0 and 1, so pendingPaths must hold at least two entries when the
            // index reaches its length.
            contactDetails.firstImage = activity.pendingPaths[0];
            contactDetails.secondImage = activity.pendingPaths[1];
            contactDetails.phone = activity.phoneEdit.getText().toString().trim();
            contactDetails.code = activity.codeEdit.getText().toString().trim();
            new ApplyVipTask(activity, (byte) 0).execute(new ContactDetails[]{contactDetails});
        } else {
            ApplyVipActivity applyVipActivity = activity;
            // The index is advanced before progress is reported, so showProgress gets the value
            // from before the increment.
            int i = applyVipActivity.defaultIndex;
            applyVipActivity.defaultIndex = i + 1;
            applyVipActivity.showProgress(true, i);
        }
    }
}
