/*
 * Handles a tap on the fuel tile: it hides the home error banner and opens FuelListActivity for a
 * result.
 */
package com.dorvoza.home;

import android.content.Intent;
import android.view.View;

import com.dorvoza.FuelListActivity;

final class FuelClickListener implements View.OnClickListener {

    final HomeFragment homeFragment;

    FuelClickListener(HomeFragment fragment) {
        homeFragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        homeFragment.showError(false, null);
        Intent intent = new Intent(homeFragment.getActivity(), FuelListActivity.class);
        // HomeFragment.onActivityResult matches request code 102 and then publishes the fuel data
        // URI.
        homeFragment.startActivityForResult(intent, 102);
    }
}
