/*
 * Callback that receives the tapped bank row view; BankListAdapter tags that view with its bank
 * name.
 */
package com.dorvoza;

import android.view.View;

public interface BankItemClickListener{
     void onItemClick(View itemView);
}
