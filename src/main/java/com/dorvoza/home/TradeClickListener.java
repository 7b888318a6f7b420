/*
 * Opens TradeListActivity for a result when clicked; unlike the other listeners, it does not hide
 * the error banner.
 */
package com.dorvoza.home;

import android.content.Intent;
import android.view.View;

import com.dorvoza.TradeListActivity;

final class TradeClickListener implements View.OnClickListener {

    final HomeFragment homeFragment;

    TradeClickListener(HomeFragment fragment) {
        homeFragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        Intent intent = new Intent(homeFragment.getActivity(), TradeListActivity.class);
        // On success, request code 104 makes HomeFragment publish the trader data URI.
        homeFragment.startActivityForResult(intent, 104);
    }
}
