/*
 * Opens the FM list screen for whichever of the three FM buttons was tapped. It passes the list
 * type as the fmKey extra and logs analytics events for two of the buttons.
 */
package com.dorvoza.home;

import com.umeng.analytics.MobclickAgent;
import android.content.Intent;
import android.view.View;

import com.dorvoza.FmListActivity;
import com.dorvoza.R;

final class FmClickListener implements View.OnClickListener {
    final MessageFragment owner;

    FmClickListener(MessageFragment fragment) {
        owner = fragment;
    }

    public final void onClick(View view) {
        int id = view.getId();
        Intent intent = new Intent(owner.getActivity(), FmListActivity.class);
        switch (id) {
            case R.id.fm_system: {
                intent.putExtra("fmKey", "systemFm");
                MobclickAgent.onEvent(owner.getActivity(), "TO_SYSTEM_FM");
            }
                break;
            case R.id.fm_road: {
                // The road list is opened without an analytics event.
                intent.putExtra("fmKey", "roadFm");
            }
                break;
            case R.id.fm_private: {
                intent.putExtra("fmKey", "privateFm");
                MobclickAgent.onEvent(owner.getActivity(), "TO_PRIVATE_FM");
            }
                break;
        }
        // Any other view id still starts FmListActivity, just without an fmKey extra.
        owner.startActivity(intent);
    }
}
