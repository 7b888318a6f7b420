/*
 * Opens the screen behind a tapped VIP home menu item. VIP info is passed the activity's vipInfo
 * as "vm". My receipts also logs an analytics event. The bank card and zhifubao items open the
 * same card list.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class VipHomeMenuListener implements View.OnClickListener {
    final VipHomeActivity activity;

    VipHomeMenuListener(VipHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.vip_home_vip_info:
                intent = new Intent(activity, VipActivity.class);
                intent.putExtra("vm", activity.vipInfo);
                break;
            case R.id.vip_home_my_receipt:
                intent = new Intent(activity, MyReceiptActivity.class);
                MobclickAgent.onEvent(activity, "GO_IN_MY_RECEIPT_FROM_VIP_HOME");
                break;
            case R.id.vip_home_bank_card:
                intent = new Intent(activity, BankCardListActivity.class);
                // Both card items open BankCardListActivity, told apart only by the cardTypeKey
                // value.
                intent.putExtra("cardTypeKey", "bankCardKey");
                break;
            case R.id.vip_home_zhifubao:
                intent = new Intent(activity, BankCardListActivity.class);
                intent.putExtra("cardTypeKey", "zhifubaoKey");
                break;
        }
        activity.startActivity(intent);
    }


}
