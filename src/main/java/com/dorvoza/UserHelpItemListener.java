/*
 * Opens UserHelpInfoActivity for a tapped help item. The help text passed under "userHelpInfoKey"
 * is the string resource chosen by the clicked view's id.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;

final class UserHelpItemListener implements View.OnClickListener {
    final UserHelpActivity activity;

    UserHelpItemListener(UserHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = new Intent(activity, UserHelpInfoActivity.class);
        // Each listed id maps to one help text; the extra is read by the detail screen under the
        // same key.
        switch (id) {
            case R.id.user_help_to_vip:
                intent.putExtra("userHelpInfoKey", activity.getString(R.string.how_to_apply_to_vip));
                break;
            case R.id.user_help_binding_card:
                intent.putExtra("userHelpInfoKey", activity.getString(R.string.how_to_bind_bank_card));
                break;
            case R.id.user_help_access_weixin:
                intent.putExtra("userHelpInfoKey", activity.getString(R.string.how_to_access_weixin_get_cash));
                break;
            case R.id.user_help_invite:
                intent.putExtra("userHelpInfoKey", activity.getString(R.string.how_to_invite_friend_to_kcb));
                break;
            case R.id.user_help_upload_receipt:
                intent.putExtra("userHelpInfoKey", activity.getString(R.string.how_to_upload_receipt));
                break;
            case R.id.user_help_access_phone_fare:
                intent.putExtra("userHelpInfoKey", activity.getString(R.string.how_to_access_phone_fare_get_cash));
                break;
            case R.id.user_help_binding_zhifubao:
                intent.putExtra("userHelpInfoKey", activity.getString(R.string.how_to_bind_zhifubao));
                break;

        }
        // An id outside the listed cases still opens the detail screen, but with no help text
        // extra.
        activity.startActivity(intent);
    }
}
