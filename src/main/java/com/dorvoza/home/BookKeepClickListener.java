/*
 * Handles a tap on the home bookkeeping tile: it logs the "GO_IN_BOOK_KEEP" analytics event, then
 * opens BookKeepListActivity.
 */
package com.dorvoza.home;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.dorvoza.BookKeepListActivity;

final class BookKeepClickListener implements View.OnClickListener {

    final HomeFragment homeFragment;

    BookKeepClickListener(HomeFragment fragment) {
        homeFragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        MobclickAgent.onEvent(homeFragment.getActivity(), "GO_IN_BOOK_KEEP");
        Intent intent = new Intent(homeFragment.getActivity(), BookKeepListActivity.class);
        // No request code is used, so HomeFragment.onActivityResult gets no result from this
        // screen.
        homeFragment.startActivity(intent);
    }
}
