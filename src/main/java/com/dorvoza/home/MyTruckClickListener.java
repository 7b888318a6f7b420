/*
 * Handles a tap on the my-truck tile: it hides the home error banner and opens
 * MyTruckListActivity.
 */
package com.dorvoza.home;

import android.content.Intent;
import android.view.View;

import com.dorvoza.MyTruckListActivity;

final class MyTruckClickListener implements View.OnClickListener {

    final HomeFragment homeFragment;

    MyTruckClickListener(HomeFragment fragment) {
        homeFragment = fragment;
    }

    @Override
    public final void onClick(final View v) {

        homeFragment.showError(false, null);
        Intent intent = new Intent(homeFragment.getActivity(), MyTruckListActivity.class);
        // Started without a request code, so HomeFragment.onActivityResult receives nothing from
        // it.
        homeFragment.startActivity(intent);
    }
}
