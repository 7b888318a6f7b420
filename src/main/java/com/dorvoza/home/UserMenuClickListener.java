/*
 * Opens the screen for whichever user-page menu row was tapped, chosen by view id, and starts it
 * from the owning UserFragment.
 */
package com.dorvoza.home;

import com.umeng.analytics.MobclickAgent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.dorvoza.IntegralActivity;
import com.dorvoza.InviteActivity;
import com.dorvoza.R;
import com.dorvoza.SettingActivity;
import com.dorvoza.UserHelpActivity;
import com.dorvoza.VIPCardActivity;
import com.dorvoza.VipHomeActivity;

final class UserMenuClickListener implements View.OnClickListener {
    final UserFragment owner;

    UserMenuClickListener(UserFragment fragment) {
        owner = fragment;
    }

    public final void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            // The integral, wallet, settings and help rows only open their activity; the wallet
            // row opens VIPCardActivity.
            case R.id.user_integral_layout: {
                intent = new Intent(owner.getActivity(), IntegralActivity.class);
            }
                break;
            case R.id.user_wallet_layout: {
                intent = new Intent(owner.getActivity(), VIPCardActivity.class);
            }
                break;
            case R.id.user_vip_home_layout: {
                // Writes true under "uvhnk" in the "unf" preferences; UserFragment.onResume hides
                // the red point when app.isUnf("uvhnk") is true.
                SharedPreferences.Editor spEditor = UserFragment.app.getSharedPreferences("unf", 0).edit();
                spEditor.putBoolean("uvhnk", true);
                // apply writes to disk asynchronously, so the click does not wait on storage.
                spEditor.apply();
                intent = new Intent(owner.getActivity(), VipHomeActivity.class);
                // Only the VIP home and invite rows log analytics events.
                MobclickAgent.onEvent(owner.getActivity(), "GO_IN_VIP_HOME");
            }
                break;
            case R.id.user_invite_layout: {
                MobclickAgent.onEvent(owner.getActivity(), "GO_IN_INVITE_PAGE");
                intent = new Intent(owner.getActivity(), InviteActivity.class);
            }
                break;
            case R.id.user_setting_layout: {
                intent = new Intent(owner.getActivity(), SettingActivity.class);
            }
                break;
            case R.id.user_help_layout: {
                intent = new Intent(owner.getActivity(), UserHelpActivity.class);
            }
        }
        owner.startActivity(intent);
    }
}
