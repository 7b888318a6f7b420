/*
 * Handles a tap on the repair tile: it hides the home error banner and opens StationListActivity
 * for a result.
 */
package com.dorvoza.home;

import android.content.Intent;
import android.view.View;

import com.dorvoza.StationListActivity;

final class RepairClickListener implements View.OnClickListener {

    final HomeFragment homeFragment;

    RepairClickListener(HomeFragment fragment) {
        homeFragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        homeFragment.showError(false, null);
        Intent intent = new Intent(homeFragment.getActivity(), StationListActivity.class);
        // On success, request code 103 makes HomeFragment publish the repair data URI and its tag.
        homeFragment.startActivityForResult(intent, 103);
    }
}
