/*
 * Handles a tap on the receipt tile: it hides any earlier error, logs an analytics event, then
 * starts MemberCheckTask, which picks the screen to open.
 */
package com.dorvoza.home;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class ReceiptClickListener implements View.OnClickListener {

    final HomeFragment homeFragment;

    ReceiptClickListener(HomeFragment fragment) {
        homeFragment = fragment;
    }

    @Override
    public final void onClick(final View v) {

        homeFragment.showError(false, null);

        MobclickAgent.onEvent(homeFragment.getActivity(), "GO_IN_MY_RECEIPT_FROM_HOME_PAGE");

        // A new task is made for each tap, since an AsyncTask instance can only be executed once.
        new MemberCheckTask(homeFragment, (byte) 0).execute();
    }
}
