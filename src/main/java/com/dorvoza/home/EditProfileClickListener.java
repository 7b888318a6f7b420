/*
 * Opens the profile editor from the user page, or shows a network-error toast when no profile has
 * been loaded yet.
 */
package com.dorvoza.home;

import android.content.Intent;
import android.view.View;

import com.dorvoza.EditUserActivity;
import com.dorvoza.R;

final class EditProfileClickListener implements View.OnClickListener {
    final UserFragment owner;

    EditProfileClickListener(UserFragment fragment) {
        owner = fragment;
    }

    public final void onClick(View view) {
        if (owner.profile == null) {
            UserFragment.app.showToast(owner.getString(R.string.network_is_error_can_not_get_profile));
        } else {
            Intent intent = new Intent(owner.getActivity(), EditUserActivity.class);
            intent.putExtra("userKey", owner.profile);
            // UserFragment.onActivityResult checks for request code 100 to refresh the profile on
            // return.
            owner.startActivityForResult(intent, 100);
        }
    }
}
