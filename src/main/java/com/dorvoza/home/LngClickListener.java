package com.dorvoza.home;

import android.content.Intent;
import android.view.View;

import com.dorvoza.LNGListActivity;

/**
 * Opens the LNG list for request code 101, which onActivityResult maps to lngDataKey.
 */
final class LngClickListener implements View.OnClickListener {

    final HomeFragment homeFragment;

    LngClickListener(HomeFragment fragment) {
        homeFragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        homeFragment.showError(false, null);
        Intent intent = new Intent(homeFragment.getActivity(), LNGListActivity.class);
        homeFragment.startActivityForResult(intent, 101);
    }
}
